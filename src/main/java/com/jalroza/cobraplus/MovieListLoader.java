/*
 * Requests one category's movie list, filtered by genre and year, and hands the parsed list to the
 * Callback set beforehand; parseMovies is the parser that MediaLoader also uses for the latest
 * movies. Parse and network errors are logged under MOVIES ERR and the callback is then not
 * called.
 */
package com.jalroza.cobraplus;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the movies of one category from the server.
 */
public class MovieListLoader {
    private Callback callback;

    public interface Callback {
        void onMoviesLoaded(List<Movie> movies);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    // Loads the movies of a category; genre and year narrow the list, "all" takes every one
    public void load(int categoryId, String genre, String year) {
        // Genre and year go into the action text as given, so category 7 with all and all gives
        // movies&category_id=7&genre=all&year=all.
        ServerApi.get("movies&category_id=" + categoryId + "&genre=" + genre + "&year=" + year,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            callback.onMoviesLoaded(parseMovies(response));
                        } catch (JSONException e) {
                            Log.e("MOVIES ERR", "" + e.getMessage());
                        }
                    }
                }, MediaLoader.logError("MOVIES ERR"));
    }

    // Reads a JSON array of {id, title, image, url, category_id}
    static List<Movie> parseMovies(String json) throws JSONException {
        // Every field is required: a missing key in any entry throws and discards the whole list,
        // while an empty array gives an empty list.
        JSONArray array = new JSONArray(json);
        List<Movie> movies = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Movie movie = new Movie();
            movie.id = object.getInt("id");
            movie.title = object.getString("title");
            movie.imageUrl = object.getString("image");
            movie.url = object.getString("url");
            movie.categoryId = object.getInt("category_id");
            movies.add(movie);
        }
        return movies;
    }
}
