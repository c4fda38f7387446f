package com.example.sonpham.devteamuserlibrary.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.sonpham.devteamuserlibrary.CampaignQueue;
import com.example.sonpham.devteamuserlibrary.callback.ResponseListener;
import com.example.sonpham.devteamuserlibrary.helper.ParamsHelper;
import com.example.sonpham.devteamuserlibrary.network.ServerPostTask;
import com.example.sonpham.devteamuserlibrary.preferences.AppPreferences;

import java.util.HashMap;

/**
 * Connects the app to the campaign server when it starts, follows the campaign it was launched
 * from, and reports campaign counts and installs. The system property campaign.server.url points
 * it at another server.
 */
public class UserRegistrar {
    private static final UserRegistrar instance = new UserRegistrar();
    private Context context;

    public static UserRegistrar getInstance() {
        return instance;
    }

    public static String serverUrl() {
        return System.getProperty("campaign.server.url", "https://data.server.example");
    }

    /**
     * The application hands its context over when the process starts, so counts and installs are
     * tracked whether or not the app was launched.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The activity must be a ResponseListener: it hears the reply to the connect post, but not its
     * start, since an activity's onStart is its lifecycle.
     */
    public void handleLaunchIntent(Activity activity) {
        AppPreferences.setOpenClass(context, activity.getClass().getName());
        if (!AppPreferences.isFirstTimeConnected(context) || !AppPreferences.isUpdateConnected(context)) {
            post("/index.php/user/add", ParamsHelper.getParams(context), (ResponseListener) activity);
        }
        Intent intent = activity.getIntent();
        if ("install".equals(intent.getStringExtra("type"))) {
            HashMap<String, String> campaign = new HashMap<>();
            campaign.put("id_campaign", intent.getStringExtra("id_campaign"));
            campaign.put("package", intent.getStringExtra("package"));
            CampaignQueue.queue.add(campaign);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("link"))));
        }
    }

    public void trackCount(String idCampaign) {
        track("/index.php/campaign/count", idCampaign);
    }

    public void trackInstall(String idCampaign) {
        track("/index.php/campaign/install", idCampaign);
    }

    private void track(String path, String idCampaign) {
        HashMap<String, String> params = ParamsHelper.getParams(context);
        params.put("id_campaign", idCampaign);
        post(path, params, null);
    }

    /**
     * The reply goes on to replyTo, when there is one.
     */
    private void post(String path, HashMap<String, String> params, final ResponseListener replyTo) {
        ServerPostTask task = new ServerPostTask();
        task.configure(serverUrl() + path, params, context);
        task.setListener(new ResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String result) {
                if (replyTo != null) replyTo.onResult(result);
            }
        });
        task.execute(new String[0]);
    }
}
