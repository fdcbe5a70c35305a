package com.jalroza.cobraplus;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Queries server to download all the information required to populate the channel list
 * and builds a local database for subsequent queries.
 */
public class ContentLoader {
    private LoadCallback callback;
    private DatabaseHelper database;
    private VolleyManager volleyManager;
    private RequestQueue requestQueue;

    public Boolean ready = false;
    private Boolean categoriesLoaded = false;
    private Boolean channelsLoaded = false;

    private Handler handler;

    ServerConfig config = new ServerConfig();

    private Context context = MyApplication.getAppContext();

    public ContentLoader(LoadCallback callback) {

        // Field callback receives notifications when the operation is finished
        this.callback = callback;

        // Initialize the database object
        database = new DatabaseHelper(context);

        // VolleyManager provides a centralized mechanism for request execution.
        volleyManager = VolleyManager.getInstance();
        requestQueue = volleyManager.getRequestQueue();

        handler = new Handler();

    }

    /**
     * A callback interface that all classes which invoke this
     * class must implement.
     */
    public interface LoadCallback {
        // Called when the channels were stored successfully.
        void onSuccess();
        void onFailure();
    }

    private void parseCategories(String response) {

        try {

            // Remove old categories from the database
            database.clearCategories();

            // Pass server response to a JSONArray object
            JSONArray jsonArray = new JSONArray(response);

            // Loop through the array and collect data
            for (int i = 0; i < jsonArray.length(); i++) {
                try {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Pass category attributes to a Category object
                    Category category = new Category();
                    category.id = jsonObject.getInt("id");
                    category.name = jsonObject.getString("category_name");
                    category.imageUrl = jsonObject.getString("category_icon");
                    category.viewOrder = jsonObject.getInt("view_order");
                    category.parent = jsonObject.getInt("parent");
                    category.channelCount = jsonObject.getInt("ch_count");

                    MyApplication.database.addCategory(category);

                } catch (Exception e) {
                }
            }

            // We finished loading categories
            categoriesLoaded = true;
            if (channelsLoaded) {
                callback.onSuccess();
            }

        } catch (Exception e) {
            callback.onFailure();
        }
    }

    private void fetchCategories() {

        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("response------------", response);
                parseCategories(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure();
            }
        };

        // Build and execute the relevant Volley request
        ServerApi.loadPackages(listener,errorListener);

    }

    // Store channels in database
    private void storeChannels(String jsonData) {
        if (MyApplication.database.insertChannels(jsonData) == 1) {
            channelsLoaded = true;
            // Success is reported once both the packages and the channels are stored
            if (categoriesLoaded) {
                callback.onSuccess();
            }
        } else {
            callback.onFailure();
        }
    }

    private void fetchChannels() {

        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("response channels---", response);
                storeChannels(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure();
            }
        };

        // Build and execute the relevant Volley request
        ServerApi.loadChannels(listener, errorListener);
    }


    // Start the loading process
    public void loadAll() {
        fetchCategories();
        fetchChannels();
    }

}
