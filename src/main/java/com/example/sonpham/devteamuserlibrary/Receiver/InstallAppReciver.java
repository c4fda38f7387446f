/*
 * Handles a package broadcast by matching the installed package name against the shared
 * CampaignQueue.queue. Each matching entry is reported as an install for its campaign id and then
 * removed from the queue.
 */
package com.example.sonpham.devteamuserlibrary.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.sonpham.devteamuserlibrary.CampaignQueue;
import com.example.sonpham.devteamuserlibrary.registration.UserRegistrar;

import java.util.ArrayList;
import java.util.HashMap;

public class InstallAppReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Turns a data string such as "package:com.foo" into "com.foo".
        String packageName = intent.getDataString().replace("package:","");
        ArrayList<HashMap<String, String>> queue = CampaignQueue.queue;
        // Does not stop at the first match, so every queued entry for the same package is tracked
        // and removed.
        for (int i = 0; i < queue.size(); i++){
            HashMap<String, String> map = queue.get(i); // map contain id_campaign and package -> to install
            if(packageName.equalsIgnoreCase(map.get("package"))){
                String idCampaign = map.get("id_campaign");
                //track install
                UserRegistrar.getInstance().trackInstall(idCampaign);
                queue.remove(i);
                i--; // the next entry has moved into this index
            }
        }
    }
}
