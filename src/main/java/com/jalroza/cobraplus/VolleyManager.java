/*
 * Lazily creates one shared instance that holds a Volley request queue for the application context
 * and an ImageLoader over that queue. Callers reach both through getInstance, which builds them on
 * its first call.
 */
package com.jalroza.cobraplus;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
    private static VolleyManager instance;
    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private VolleyManager() {
        requestQueue = Volley.newRequestQueue(MyApplication.getAppContext());

        // Image loader backed by an in-memory LRU cache of an eighth of the available memory
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // The limit is in kilobytes. With a 256 MB heap limit, maxMemory/1024 is 262144 and
            // one eighth is 32768 KB, so once the cached bitmaps' kilobyte sizes sum past that,
            // the least recently used are evicted first.
            private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024) / 8) {
                // Each entry counts its bitmap's size in kilobytes, the unit of the limit
                @Override
                protected int sizeOf(String url, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Creates the instance on the first call and reuses it afterwards; the private constructor
     * allows no other way to build one.
     */
    public static VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
