/*
 * Shows a plain list of either the newest series or the newest movies, picked by the
 * PARENT_CATEGORY extra, and opens a detail screen when a row is tapped. onCreate builds a
 * MediaLoader, sets only the listener for the chosen kind and starts the request, and the list is
 * filled in that callback once the server answers. showMovies is shared with NMoviesActivity,
 * which uses it to put a category's movies into the same ListView that showed the categories.
 */
package com.jalroza.cobraplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest movies (PARENT_CATEGORY -1) or the latest series (-2), titled PARENT_NAME; a click
 * opens the movie's or the series' details.
 */
public class LatestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(getIntent().getStringExtra("PARENT_NAME"));

        final ListView list = (ListView) findViewById(R.id.list);
        MediaLoader loader = new MediaLoader();
        // Only -2 selects series; a missing extra defaults to -1, and that or any other value
        // loads movies.
        if (getIntent().getIntExtra("PARENT_CATEGORY", -1) == -2) {
            loader.setSeriesListener(new MediaLoader.SeriesListener() {
                @Override
                public void onSeriesLoaded(final List<Category> series) {
                    // Titles are added in the order of series, so a clicked row's position indexes
                    // straight into series.
                    List<String> titles = new ArrayList<>();
                    for (Category category : series) {
                        titles.add(category.name);
                    }
                    list.setAdapter(new ArrayAdapter<>(LatestActivity.this, android.R.layout.simple_list_item_1, titles));
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // series is the final list captured from the callback, the same one
                            // the titles were built from.
                            Category category = series.get(position);
                            Intent intent = new Intent(LatestActivity.this, SeriesActivity.class);
                            // The series screen receives id, title and image under these extra
                            // keys, so the receiving side must read the same names.
                            intent.putExtra("SERIES_ID", category.id);
                            intent.putExtra("SERIES_TITLE", category.name);
                            intent.putExtra("SERIES_IMAGE_URL", category.imageUrl);
                            startActivity(intent);
                        }
                    });
                }
            });
            loader.loadSeries();
        } else {
            loader.setMovieListener(new MediaLoader.MovieListener() {
                @Override
                public void onMoviesLoaded(List<Movie> movies) {
                    showMovies(LatestActivity.this, list, movies);
                }
            });
            loader.loadMovies();
        }
    }

    // Lists the movies' titles; a click opens that movie's details
    static void showMovies(final Activity activity, ListView list, final List<Movie> movies) {
        List<String> titles = new ArrayList<>();
        for (Movie movie : movies) {
            titles.add(movie.title);
        }
        // A new adapter and click listener replace whatever the list showed before, which is how
        // NMoviesActivity swaps its categories for movies in place.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // movies is captured final and titles were added in its order, so position picks
                // the movie whose title was tapped.
                Movie movie = movies.get(position);
                Intent intent = new Intent(activity, MovieDetailsActivity.class);
                intent.putExtra("MOVIE_ID", movie.id);
                intent.putExtra("MOVIE_TITLE", movie.title);
                intent.putExtra("MOVIE_IMAGE_URL", movie.imageUrl);
                intent.putExtra("MOVIE_URL", movie.url);
                intent.putExtra("CATEGORY_ID", movie.categoryId);
                activity.startActivity(intent);
            }
        });
    }
}
