package com.example.sonpham.devteamuserlibrary.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.example.sonpham.devteamuserlibrary.callback.ResponseListener;
import com.example.sonpham.devteamuserlibrary.preferences.AppPreferences;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Posts form parameters with Jsoup off the UI thread and passes the response body to a
 * ResponseListener. Calls must go configure, then setListener, then execute: onPreExecute calls
 * listener.onStart before the request, and onResult gets the body afterwards. Before posting, a
 * "clientkey" parameter is added. It is the MD5 hex of the current London time to the minute, or
 * of the string passed to execute when one is given.
 */
public class ServerPostTask extends AsyncTask{

    String url = "";
    HashMap<String, String> params = new HashMap<>();
    ResponseListener listener;
    Context context = null;

    /**
     * The key changes each minute; at 14:05 London time it hashes a string ending in "14:05",
     * whatever the device's time zone.
     */
    public String buildDateKey(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        String formattedDate = sdf.format(new Date());
        formattedDate = md5(formattedDate); // hash the current London time
        return formattedDate;
    }

    public String hashValue(String value){
        return md5(value);
    }

    /**
     * With no arguments or an empty first argument, the date key is used; otherwise the given
     * string, such as a date sent back by the server, is hashed instead.
     */
    protected String postRequest(String... dateTime){
        if(dateTime.length==0 || dateTime[0].equalsIgnoreCase(""))
            params.put("clientkey", buildDateKey());
        else
            params.put("clientkey", hashValue(dateTime[0]));
        try{
            // The timeout is 10*1000 ms, or 10 seconds.
            Connection.Response response = Jsoup.connect(url).timeout(10*1000).method(Connection.Method.POST)
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.116 Safari/537.36")
                    .data(params)
                    .execute();
            Log.e("UserLib", "location===" + response.body());
            return response.body();
        }catch (IOException e) {
            Log.e("UserLib", "error===" + e.getMessage());
            e.printStackTrace();
            // On a network failure the result is an empty string, so handleResult's JSON parse
            // fails, and the listener still receives "".
            return "";
        }
    }

    public void setListener(ResponseListener l) {
        listener = l;
    }

    /**
     * The given map is used as is, so the clientkey added later appears in the caller's map too. A
     * null map keeps the empty default.
     */
    public void configure(String u, HashMap<String, String> p, Context c){
        url = u;
        context = c;
        if (p != null) {
            params = p;
        }
    }

    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // OR-ing with 0x100 makes each byte give three hex digits, and substring(1,3)
                // keeps two with a leading zero. For example, byte 0x0A becomes "10a", then "0a".
                // Sixteen digest bytes give 32 characters.
                hexString.append(Integer.toHexString((0xFF & messageDigest[i]) | 0x100)
                        .substring(1, 3));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Has no null check, so setListener must be called before execute.
        listener.onStart();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The arguments given to execute must be a String array for this cast.
        return postRequest((String[]) objects);
    }

    protected void handleResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            // Preferences are marked only for a case-insensitive "success" status when a context
            // was configured; onResult is called either way.
            if (status.equalsIgnoreCase("success") && context != null){
                AppPreferences.markFirstTimeConnect(context);
                AppPreferences.markUpdateConnect(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onResult(result);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }
}
