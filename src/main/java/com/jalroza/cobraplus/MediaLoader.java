/*
 * Fetches three kinds of data through ServerApi.get by action name and turns the JSON into app
 * objects: a movie list, a series list held as Category entries, and one series with its seasons
 * and episodes. Each load method has its own listener field, which must be set before calling it
 * because the response callback calls that listener directly. Parse failures and network errors
 * are only logged under a per-request tag, and in both cases no listener is called, so the screen
 * stays empty.
 */
package com.jalroza.cobraplus;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the latest movies, the latest series and the details of one series from the server.
 */
public class MediaLoader {
    /**
     * Each field serves one load method: movieListener for loadMovies, seriesListener for
     * loadSeries(), listener for loadSeries(int).
     */
    private MovieListener movieListener;
    private SeriesListener seriesListener;
    private Listener listener;

    public interface MovieListener {
        void onMoviesLoaded(List<Movie> movies);
    }

    public interface SeriesListener {
        void onSeriesLoaded(List<Category> series);
    }

    public interface Listener {
        void onLoaded(MediaGroup group);
    }

    public void setMovieListener(MovieListener movieListener) {
        this.movieListener = movieListener;
    }

    public void setSeriesListener(SeriesListener seriesListener) {
        this.seriesListener = seriesListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shared with the other loaders; concatenating with an empty string logs the word null when
     * the error carries no message.
     */
    static Response.ErrorListener logError(final String tag) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(tag, "" + error.getMessage());
            }
        };
    }

    public void loadMovies() {
        ServerApi.get("movies_latest", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsing is shared with MovieListLoader since both endpoints return the same
                    // movie array; a JSONException means the listener is never called.
                    movieListener.onMoviesLoaded(MovieListLoader.parseMovies(response));
                } catch (JSONException e) {
                    Log.e("LATEST MOVIES ERR", "" + e.getMessage());
                }
            }
        }, logError("LATEST MOVIES ERR"));
    }

    public void loadSeries() {
        ServerApi.get("series_latest", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    List<Category> series = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Series reuse Category: title goes to name, image to imageUrl, and
                        // channel count and parent are 0; LatestActivity reads only id, name and
                        // imageUrl.
                        series.add(new Category(object.getInt("id"), object.getString("title"),
                                object.getString("image"), 0, 0));
                    }
                    // The listener is called once after the whole array is parsed, so one bad
                    // entry drops the entire list.
                    seriesListener.onSeriesLoaded(series);
                } catch (JSONException e) {
                    Log.e("LATEST SERIES ERR", "" + e.getMessage());
                }
            }
        }, logError("LATEST SERIES ERR"));
    }

    // Loads one series with its seasons and their episodes
    public void loadSeries(int seriesId) {
        // The id is appended as a series_id parameter, so id 42 gives the action
        // series_info&series_id=42.
        ServerApi.get("series_info&series_id=" + seriesId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    MediaGroup group = new MediaGroup();
                    group.setId(object.getInt("id"));
                    group.setTitle(object.getString("title"));
                    group.setThumbnail(object.getString("image"));
                    // Every detail field is read with a throwing getter, so a response missing any
                    // of them logs an error and never reaches the listener.
                    group.setDescription(object.getString("plot"));
                    group.setDate(object.getString("release_date"));
                    group.setRating(object.getDouble("rating"));
                    group.setCast(object.getString("cast"));
                    group.setTrailerId(object.getString("trailer"));
                    group.setLikes(object.getInt("likes"));
                    group.setDislikes(object.getInt("dislikes"));

                    List<MediaItem> seasons = new ArrayList<>();
                    JSONArray seasonArray = object.getJSONArray("seasons");
                    for (int i = 0; i < seasonArray.length(); i++) {
                        JSONObject seasonObject = seasonArray.getJSONObject(i);
                        // A season is a MediaItem whose children are its episodes, kept in server
                        // order.
                        MediaItem season = new MediaItem();
                        season.setId(seasonObject.getInt("id"));
                        season.setTitle(seasonObject.getString("title"));
                        List<Episode> episodes = new ArrayList<>();
                        JSONArray episodeArray = seasonObject.getJSONArray("episodes");
                        for (int j = 0; j < episodeArray.length(); j++) {
                            Episode episode = new Episode();
                            // The episode object is fetched twice by the same index; both calls
                            // return the same entry.
                            episode.setId(episodeArray.getJSONObject(j).getInt("id"));
                            episode.setName(episodeArray.getJSONObject(j).getString("name"));
                            episodes.add(episode);
                        }
                        season.setChildren(episodes);
                        seasons.add(season);
                    }
                    group.setItems(seasons);
                    // Only a series parsed in full, seasons and episodes included, reaches the
                    // listener.
                    listener.onLoaded(group);
                } catch (JSONException e) {
                    Log.e("SERIES INFO ERR", "" + e.getMessage());
                }
            }
        }, logError("SERIES INFO ERR"));
    }
}
