/*
 * Browses movie categories in one ListView: it loads either the subcategories of PARENT_CATEGORY
 * or the top-level categories, shows them, and on a tap loads that category's movies into the same
 * list. Both category requests share one listener that expects an object holding a categories
 * array. After a tap, showMovies replaces the adapter and click listener, so later taps open movie
 * details and the categories stay gone until the screen is recreated.
 */
package com.jalroza.cobraplus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The movie categories under PARENT_CATEGORY (the top level without it); a click lists that
 * category's movies, and a movie click opens its details.
 */
public class NMoviesActivity extends AppCompatActivity {
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        list = (ListView) findViewById(R.id.list);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    showCategories(response.getJSONArray("categories"));
                } catch (JSONException e) {
                    Log.e("MOVIE CATEGORIES ERR", "" + e.getMessage());
                }
            }
        };
        // The branch depends on whether the extra is present, so any parent value, 0 included,
        // asks for subcategories.
        if (getIntent().hasExtra("PARENT_CATEGORY")) {
            ServerApi.loadSubCategories(getIntent().getIntExtra("PARENT_CATEGORY", 0), listener,
                    MediaLoader.logError("MOVIE CATEGORIES ERR"));
        } else {
            ServerApi.loadMovieCategories(listener, MediaLoader.logError("MOVIE CATEGORIES ERR"));
        }
    }

    private void showCategories(JSONArray array) throws JSONException {
        final List<Category> categories = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // Each entry must have id, category_name, category_icon and parent; category_icon
            // becomes imageUrl and the channel count is 0.
            categories.add(new Category(object.getInt("id"), object.getString("category_name"),
                    object.getString("category_icon"), 0, object.getInt("parent")));
        }
        final CategoryAdapter adapter = new CategoryAdapter(this, R.layout.category_list_item, categories);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title changes at tap time, before the movies arrive, so it names the
                // category even if the request fails.
                setTitle(adapter.getCategory(position).name);
                MovieListLoader loader = new MovieListLoader();
                loader.setCallback(new MovieListLoader.Callback() {
                    @Override
                    public void onMoviesLoaded(List<Movie> movies) {
                        LatestActivity.showMovies(NMoviesActivity.this, list, movies);
                    }
                });
                // Passing all for genre and year asks for every movie of the category.
                loader.load(adapter.getCategory(position).id, "all", "all");
            }
        });
    }
}
