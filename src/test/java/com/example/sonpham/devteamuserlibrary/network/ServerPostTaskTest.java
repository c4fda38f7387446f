/*
 * Tests two parts of ServerPostTask: the MD5 hex digest used for its date key, and how
 * handleResult turns a server reply into the connected flags kept in AppPreferences. Each call
 * builds a fresh task, but the flags live in the app's shared preferences, so every reply in a
 * test adds to the same state.
 */
package com.example.sonpham.devteamuserlibrary.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.sonpham.devteamuserlibrary.callback.ResponseListener;
import com.example.sonpham.devteamuserlibrary.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerPostTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a task with an empty address and a listener that ignores both callbacks, so
     * handleResult can be fed replies directly.
     */
    private ServerPostTask task() {
        ServerPostTask task = new ServerPostTask();
        task.configure("", null, context);
        task.setListener(new ResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String result) {
            }
        });
        return task;
    }

    @Test
    public void theKeyIsTheLowercaseMd5WithLeadingZerosKept() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", task().md5(""));
        // 32 hex characters are the 16 digest bytes at two digits each, which holds only if bytes
        // below 16 keep their leading zero.
        assertEquals(32, task().buildDateKey().length());
    }

    @Test
    public void onlyASuccessReplyMarksTheAppConnected() {
        // An error code of 1, a failed status and text that is not JSON must all leave the
        // first-connection flag unset.
        task().handleResult("{\"error\":1,\"date\":\"2026-12-17 09:00\"}");
        task().handleResult("{\"status\":\"failed\"}");
        task().handleResult("not json");
        assertFalse(AppPreferences.isFirstTimeConnected(context));
        // A reply with error 0 and a success status sets both flags in the shared preferences.
        task().handleResult("{\"error\":0,\"status\":\"success\",\"country\":\"US\"}");
        assertTrue(AppPreferences.isFirstTimeConnected(context));
        assertTrue(AppPreferences.isUpdateConnected(context));
    }
}
