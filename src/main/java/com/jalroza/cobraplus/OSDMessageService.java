/*
 * Runs one request per start command: it fetches the osd action and, when the message field is
 * non-empty, broadcasts it under the OSD_MESSAGE action with the text in the message extra.
 */
package com.jalroza.cobraplus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the on-screen message and broadcasts it as OSD_MESSAGE when there is one.
 */
public class OSDMessageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServerApi.get("osd", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String message = new JSONObject(response).getString("message");
                    if (message.length() > 0) {
                        sendBroadcast(new Intent("OSD_MESSAGE").putExtra("message", message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, MediaLoader.logError("OSD ERR"));
        // With START_NOT_STICKY the system does not recreate the service after killing it, so a
        // check runs only when something starts it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
