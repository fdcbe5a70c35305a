/*
 * Builds request URLs for the media server and queues them on a shared Volley queue, and each call
 * reports back through the caller's listener and error listener. init must run first: it fetches
 * the queue and caches the device's MAC address and serial number in static fields that later URLs
 * embed. Without it requestQueue stays null and every request method fails when it adds to the
 * queue. Session-bound calls read UserSession on each call and switch between a form POST carrying
 * username and password when loginMode is 1 and a plain GET otherwise. All methods but get use a
 * 60-second, single-attempt retry policy.
 */
package com.jalroza.cobraplus;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ServerApi {
    /**
     * Created once when the class loads, and every URL starts from its demand URL.
     */
    private static ServerConfig serverConfig = new ServerConfig();

    private static RequestQueue requestQueue;
    private static VolleyManager requestManager;

    /**
     * Converted to milliseconds for each retry policy, so 60 seconds becomes 60000 ms.
     */
    private static int timeoutSeconds = 60;
    private static String macAddress;
    private static String serialNumber;

    public static void init() {
        requestManager = VolleyManager.getInstance();
        requestQueue = requestManager.getRequestQueue();

        // Read MAC Address
        macAddress = MyApplication.getWifiMacAddress();
        // Falls back to the wlan0 interface when the Wi-Fi lookup returns nothing or the fixed
        // placeholder address that Android reports when the real one is withheld.
        if(macAddress == null || macAddress.equals("02:00:00:00:00:00")) {
            macAddress = MyApplication.getInterfaceMacAddress("wlan0");
        }

        if(macAddress == "") {
            macAddress = MyApplication.getInterfaceMacAddress("eth0");
        }

        // Read Serial Number
        serialNumber = MyApplication.getSerialNumber();
    }

    /**
     * Requests the categories under the given parent id and returns the reply parsed as a
     * JSONObject. With loginMode 1 the code parameter is the word login followed by the session
     * code, so a session code of 42 gives code=login42, and the request is a POST; otherwise the
     * bare code is sent by GET.
     */
    public static void loadSubCategories(int parent, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url;

        // Get User Session
        UserSession userSession = UserSession.getInstance();

        // Request Url decision
        if(userSession.loginMode == 1){
            url = serverConfig.getDemandUrl()
                + "?mode=movies_cat"
                + "&code=login"+ UserSession.getInstance().code
                + "&sn=" + MyApplication.getSerialNumber()
                + "&mac=" + macAddress
                + "&ip=" + MyApplication.getIpAddress()
                + "&parent=" + parent;
        }
        else {
            url = serverConfig.getDemandUrl()
                + "?mode=movies_cat"
                + "&code=" + UserSession.getInstance().code
                + "&sn=" + MyApplication.getSerialNumber()
                + "&mac=" + macAddress
                + "&ip=" + MyApplication.getIpAddress()
                + "&parent=" + parent;
        }

        // Request Initialize
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
            userSession.loginMode == 1 ? Request.Method.POST : Request.Method.GET,
            url,
            listener,
            errorListener
        ) {
            // JsonObjectRequest would otherwise label its body as JSON; the form type lets the
            // server read the user and pass fields that credentials produces.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                // Reads the fields of the session captured above at the moment Volley builds the
                // body, not when the URL was built.
                return credentials(userSession.username, userSession.password);
            }
        };

        // A 60000 ms timeout with zero retries, so a slow or failed call reaches errorListener
        // once and is never resent.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(timeoutSeconds),
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // Sending Request
        requestQueue.add(jsonRequest);
    }

    /**
     * Sends mode=restore with code=restore and identifies the device only by the serial number and
     * MAC cached by init; no session code or credentials are sent, and the raw reply string goes
     * to listener.
     */
    public static void restore(Response.Listener<String> listener, Response.ErrorListener errorListener){

        String url = serverConfig.getDemandUrl()
            + "?mode=restore"
            + "&code=restore"
            + "&sn=" + serialNumber
            + "&mac=" + macAddress;

        StringRequest stringRequest = new StringRequest(
            Request.Method.GET,
            url,
            listener,
            errorListener
        );

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(timeoutSeconds),
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        requestQueue.add(stringRequest);
    }


    /**
     * URL-encodes the given code, so characters such as & or spaces cannot break the query, and
     * adds the cached serial and MAC plus serverConfig.retryLimit as the group parameter.
     */
    public static void activate(String code, Response.Listener<String> listener, Response.ErrorListener errorListener){
        String url = serverConfig.getDemandUrl()
            + "?mode=active"
            + "&code=" + Uri.encode(code)
            + "&sn=" + serialNumber
            + "&mac=" + macAddress
            + "&group=" + serverConfig.retryLimit;

        StringRequest stringRequest = new StringRequest(
            Request.Method.GET,
            url,
            listener,
            errorListener
        );

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(timeoutSeconds),
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        requestQueue.add(stringRequest);

    }

    /**
     * POSTs the given username and password as the form body while the URL carries only device
     * identifiers; the raw reply goes to listener, and this method stores nothing in UserSession.
     */
    public static void login(String username, String password, Response.Listener<String> listener, Response.ErrorListener errorListener){
        String url = serverConfig.getDemandUrl()
            + "?mode=login"
            + "&code=login"
            + "&sn=" + serialNumber
            + "&mac=" + macAddress;

        StringRequest stringRequest = new StringRequest(
            Request.Method.POST,
            url,
            listener,
            errorListener
        ) {
            // Overrides only the body; StringRequest keeps Volley's default form content type,
            // which matches the body that credentials builds.
            @Override
            public byte[] getBody() {
                return credentials(username, password);
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(timeoutSeconds),
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        requestQueue.add(stringRequest);
    }




    /**
     * Uses the same login-mode switch as loadSubCategories for mode=packages and returns the reply
     * as a raw string.
     */
    public static void loadPackages(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Get User Session
        UserSession userSession = UserSession.getInstance();
        String url;

        // Request Url decision
        if(userSession.loginMode == 1){
            url = serverConfig.getDemandUrl()
                + "?mode=packages"
                + "&code=login"+ UserSession.getInstance().code
                + "&sn=" + MyApplication.getSerialNumber()
                + "&mac=" + macAddress
                + "&ip=" + MyApplication.getIpAddress();
        }
        else {
            url = serverConfig.getDemandUrl()
                + "?mode=packages"
                + "&code=" + UserSession.getInstance().code
                + "&sn=" + MyApplication.getSerialNumber()
                + "&mac=" + macAddress
                + "&ip=" + MyApplication.getIpAddress();
        }

        StringRequest stringRequest = new StringRequest(
            userSession.loginMode == 1 ? Request.Method.POST : Request.Method.GET,
            url,
            listener,
            errorListener
        ) {
            @Override
            public byte[] getBody() {
                return credentials(userSession.username, userSession.password);
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(timeoutSeconds),
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        requestQueue.add(stringRequest);
    }

    /**
     * Mirrors loadPackages with mode=channels; only the mode value differs.
     */
    public static void loadChannels(Response.Listener<String> listener, Response.ErrorListener errorListener){
        // Get User Session
        UserSession userSession = UserSession.getInstance();
        String url;

        // Request Url decision
        if(userSession.loginMode == 1){
            url = serverConfig.getDemandUrl()
                + "?mode=channels"
                + "&code=login"+ UserSession.getInstance().code
                + "&sn=" + MyApplication.getSerialNumber()
                + "&mac=" + macAddress
                + "&ip=" + MyApplication.getIpAddress();
        }
        else {
            url = serverConfig.getDemandUrl()
                + "?mode=channels"
                + "&code=" + UserSession.getInstance().code
                + "&sn=" + MyApplication.getSerialNumber()
                + "&mac=" + macAddress
                + "&ip=" + MyApplication.getIpAddress();
        }

        StringRequest stringRequest = new StringRequest(
            userSession.loginMode == 1 ? Request.Method.POST : Request.Method.GET,
            url,
            listener,
            errorListener
        ) {
            @Override
            public byte[] getBody() {
                return credentials(userSession.username, userSession.password);
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(timeoutSeconds),
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        requestQueue.add(stringRequest);
    }

    /**
     * Sends the same request as loadSubCategories but without a parent parameter.
     */
    public static void loadMovieCategories(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url;

        // Get User Session
        UserSession userSession = UserSession.getInstance();

        // Request Url decision
        if(userSession.loginMode == 1){
            url = serverConfig.getDemandUrl()
                + "?mode=movies_cat"
                + "&code=login"+ UserSession.getInstance().code
                + "&sn=" + MyApplication.getSerialNumber()
                + "&mac=" + macAddress
                + "&ip=" + MyApplication.getIpAddress();

        }
        else {
            url = serverConfig.getDemandUrl()
                + "?mode=movies_cat"
                + "&code=" + UserSession.getInstance().code
                + "&sn=" + MyApplication.getSerialNumber()
                + "&mac=" + macAddress
                + "&ip=" + MyApplication.getIpAddress();
        }

        // Request Initialize
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
            userSession.loginMode == 1 ? Request.Method.POST : Request.Method.GET,
            url,
            listener,
            errorListener
        ) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                return credentials(userSession.username, userSession.password);
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(timeoutSeconds),
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // Sending Request
        requestQueue.add(jsonRequest);
    }

    // The username and password as the form body of a POST, which keeps them out of the URL and so
    // out of server, proxy and cache logs
    private static byte[] credentials(String username, String password) {
        // Uri.encode escapes & and = inside the values, so a password such as a&b=c stays one
        // field instead of splitting the form.
        return ("user=" + Uri.encode(username) + "&pass=" + Uri.encode(password)).getBytes();
    }

    // Sends a GET for one mode (with its own parameters appended) carrying the device's code, serial, MAC and IP
    public static void get(String modeAndParams, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // modeAndParams is inserted unencoded, so callers can append their own fields:
        // get("series&id=5", ...) yields mode=series&id=5&code=... The session code is sent bare
        // whatever loginMode is.
        String url = serverConfig.getDemandUrl()
            + "?mode=" + modeAndParams
            + "&code=" + UserSession.getInstance().code
            + "&sn=" + serialNumber
            + "&mac=" + macAddress
            + "&ip=" + MyApplication.getIpAddress();

        // No retry policy is set here, so this request keeps Volley's default timeout and retry
        // count instead of the 60-second single attempt.
        requestQueue.add(new StringRequest(Request.Method.GET, url, listener, errorListener));
    }

}
