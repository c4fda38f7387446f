package com.example.sonpham.devteamuserlibrary.FCM;

import android.util.Log;

import com.example.sonpham.devteamuserlibrary.callback.ResponseListener;
import com.example.sonpham.devteamuserlibrary.helper.ParamsHelper;
import com.example.sonpham.devteamuserlibrary.network.ServerPostTask;
import com.example.sonpham.devteamuserlibrary.preferences.AppPreferences;
import com.example.sonpham.devteamuserlibrary.registration.UserRegistrar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the server's copy of this device's FCM token current, and receives the server reply as its
 * own listener.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService implements ResponseListener{

    /**
     * The server's date that the last retry of this registration was keyed on.
     */
    private String retriedDate;

    /**
     * Posts the device params plus the current FCM token. No date is passed, so ServerPostTask
     * keys the request on the current London minute.
     */
    private void registerToken(String refreshedToken) {

        HashMap<String, String> params = ParamsHelper.getParams(getApplicationContext());
        params.put("FCMtoken", FirebaseInstanceId.getInstance().getToken());
        retriedDate = null;
        ServerPostTask serverPostTask = new ServerPostTask();
        serverPostTask.configure(UserRegistrar.serverUrl() + "/index.php/user/add", params, getApplicationContext());
        serverPostTask.setListener(MyFirebaseInstanceIDService.this);
        serverPostTask.execute(new String[0]);
    }

    //listener
    @Override
    public void onStart(){
    }

    /**
     * An error of 0 means the server accepted the post: store the returned country and subscribe
     * to topics named after this app's package and that country. Any other error resends the same
     * post keyed on the server's date. That retry reports back here too, and is made again only
     * when the server answers with another date, so a server that keeps refusing the same date
     * is not posted to again.
     */
    @Override
    public void onResult(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("error") == 0){ // server success
                String country = jsonObject.getString("country");
                AppPreferences.setCountry(getApplicationContext(),country);
                // add to different topics
                HashMap<String, String> params = ParamsHelper.getParams(getApplicationContext());
                FirebaseMessaging.getInstance().subscribeToTopic(params.get("package"));
                FirebaseMessaging.getInstance().subscribeToTopic(country);
            }else{
                String dateTime = jsonObject.getString("date");
                if (dateTime.equals(retriedDate)) return;
                retriedDate = dateTime;
                HashMap<String, String> params = ParamsHelper.getParams(getApplicationContext());
                params.put("FCMtoken", FirebaseInstanceId.getInstance().getToken());
                //post to server
                ServerPostTask serverPostTask = new ServerPostTask();
                serverPostTask.configure(UserRegistrar.serverUrl() + "/index.php/user/add", params, getApplicationContext());
                serverPostTask.setListener(MyFirebaseInstanceIDService.this);
                serverPostTask.execute(new String[]{dateTime});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("UserLib","Refreshed token: " + refreshedToken);
        // resetParams runs first, so the post carries params built after the reset.
        ParamsHelper.resetParams(getApplicationContext());
        registerToken(refreshedToken); // add FCM token to server
    }
}
