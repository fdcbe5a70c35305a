/*
 * Shows one movie's details. It reads the ID, title, poster and stream URL from the launching
 * Intent, then fetches full metadata with a GET request and fills the text views, vote counts,
 * trailer button and quality selector from the first object of the returned array. The quality
 * selector writes the chosen stream into movieUrl, which the play button later hands to a player
 * activity along with the subtitle URL. Comments and same-category recommendations are reloaded in
 * onStart into list fields that inner RecyclerView adapters read directly. Likes, dislikes and
 * comments go out as GET requests carrying the session code, serial number, a MAC address and the
 * movie ID, and votes are also remembered locally so each is sent once per movie.
 */
package com.jalroza.cobraplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.codemybrainsout.ratingdialog.RatingDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailsActivity extends AppCompatActivity {
    private NetworkImageView posterView;
    private TextView titleView;
    private TextView descView;
    private TextView dateView;
    private TextView rateView;
    private TextView durationView;
    private TextView genreView;
    private TextView castView;
    private TextView mpaaView;
    private Button playButton;
    private Button downloadButton;
    private Button favoriteButton;
    private Button trailerButton;
    private Button rateButton;
    private Toolbar toolbar;
    private RadioButton rate480Button;
    private RadioButton rate720Button;
    private RadioButton rate1080Button;
    private RadioButton rate4kButton;
    private SegmentedGroup qualityGroup;

    /**
     * Backing list of MovieAdapter. loadRecommended replaces this reference instead of filling the
     * list, so the adapter reads whichever list the field holds when it binds.
     */
    private List<Movie> movies;
    private VolleyManager volleyManager;
    private ImageLoader imageLoader;
    /**
     * Set to -1 when the Intent has no MOVIE_ID; that value is then used as is in every request
     * URL, favorite lookup and vote list check.
     */
    private int movieId;
    /**
     * Last value given by the float callback in showRatingDialog. It stays 0 until that callback
     * fires, and addComment sends it truncated to an int.
     */
    private float userRating;
    /**
     * Starts as the Intent's MOVIE_URL and is overwritten each time a quality segment is checked,
     * so play and add-to-favorites both use the latest selection.
     */
    private String movieUrl;
    private String subtitleUrl;
    private String trailerUrl;
    /**
     * Sent to the list loader in loadRecommended and stored with a favorite; 0 when the Intent
     * carries no CATEGORY_ID.
     */
    private int categoryId = 0;
    /**
     * Both counts are seeded from the metadata response and only ever raised by one locally after
     * a vote succeeds; the server is not asked again.
     */
    private int dislikeCount;
    private int likeCount;

    /**
     * Toggle state for the shortened and full plot and cast texts; each flips on every click of
     * its view.
     */
    private boolean plotExpanded = false;
    private boolean castExpanded = false;

    private Button likeButton;
    private Button dislikeButton;

    /**
     * Maps quality keys ("480p", "720p", "1080p", "4k") to URLs. It is null until the metadata
     * response is parsed, so loadStreamOptions only runs after it is set.
     */
    private JSONObject streamUrls;

    /**
     * Kept so the plot and cast click listeners can re-read the full strings on every toggle.
     */
    private JSONObject movieInfo;

    private RecyclerView recommendedRecycler;
    private MovieAdapter recommendedAdapter;


    private RecyclerView commentsRecycler;
    private RecyclerView.LayoutManager commentsLayoutManager;
    private CommentAdapter commentsAdapter;
    /**
     * Cleared and refilled by loadComments and read by position in CommentViewHolder.bind.
     */
    private List<CommentItem> comments;

    private ImageView backgroundImage;
    /**
     * Both are assigned from the Intent later in onCreate. The favorite listener reads them only
     * on click, which happens after onCreate returns, so by then they hold the Intent values.
     */
    String movieTitle;
    String imageUrl;

    //Access to api
    final ServerConfig apiClient = new ServerConfig();

    /**
     * Binds every view and listener and starts the metadata request. The screen works before the
     * response arrives: play then uses the Intent's URL, and the subtitle URL is still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);

        posterView = (NetworkImageView) findViewById(R.id.img_movie);
        titleView = (TextView) findViewById(R.id.txt_title);
        durationView = (TextView) findViewById(R.id.txt_duration);
        genreView = (TextView) findViewById(R.id.txt_genre);
        castView = (TextView) findViewById(R.id.txt_cast);
        rateView = (TextView) findViewById(R.id.txt_rate);
        mpaaView = (TextView) findViewById(R.id.txt_mpaa);
        descView = (TextView) findViewById(R.id.txt_desc);
        dateView = (TextView) findViewById(R.id.txt_date);
        playButton = (Button) findViewById(R.id.btn_play);
        rateButton = (Button) findViewById(R.id.btn_rate);
        likeButton = (Button) findViewById(R.id.btn_like);
        dislikeButton = (Button) findViewById(R.id.btn_dislike);
        downloadButton = (Button) findViewById(R.id.btn_download);
        favoriteButton = (Button) findViewById(R.id.btn_add_to_favorites);
        trailerButton = (Button) findViewById(R.id.btn_play_trailer);
        backgroundImage = (ImageView) findViewById(R.id.img_movie_bg);

        rate480Button = (RadioButton) findViewById(R.id.btn_480p);
        rate720Button = (RadioButton) findViewById(R.id.btn_720p);
        rate1080Button = (RadioButton) findViewById(R.id.btn_1080p);
        rate4kButton = (RadioButton) findViewById(R.id.btn_4k);

        volleyManager = VolleyManager.getInstance();
        imageLoader = VolleyManager.getInstance().getImageLoader();

        movies = new ArrayList<>();

        recommendedRecycler = (RecyclerView) findViewById(R.id.rv_recommended);
        recommendedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendedAdapter = new MovieAdapter();
        recommendedRecycler.setAdapter(recommendedAdapter);

        movieId = getIntent().getIntExtra("MOVIE_ID", -1);
        movieUrl = getIntent().getStringExtra("MOVIE_URL");
        categoryId = getIntent().getIntExtra("CATEGORY_ID", 0);
        qualityGroup = (SegmentedGroup) findViewById(R.id.segmented);
        // Read once and captured by the play listener, so a change to the preference takes effect
        // only on the next visit to this screen. The default of 1 selects VlcVideoActivity.
        final int defaultPlayer = getSharedPreferences("diptv", MODE_APPEND).getInt("DEFAULT_PLAYER", 1);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every stored value opens the one player screen, VlcVideoActivity.
                Intent intent = new Intent(getApplicationContext(), VlcVideoActivity.class);
                switch (defaultPlayer) {
                    case 0:
                        intent = new Intent(getApplicationContext(), VlcVideoActivity.class);
                        break;
                    case 1:
                        intent = new Intent(getApplicationContext(), VlcVideoActivity.class);
                        break;
                }
                // Poster and title are read again from this activity's own Intent rather than from
                // the imageUrl and movieTitle fields; both hold the same values.
                intent.putExtra("MODE", 1);
                intent.putExtra("MOVIE_ID", movieId);
                intent.putExtra("MOVIE_URL", movieUrl);
                intent.putExtra("SUBTITLE_URL", subtitleUrl);
                intent.putExtra("POSTER_URL", getIntent().getStringExtra("MOVIE_IMAGE_URL"));
                intent.putExtra("VIDEO_TITLE", getIntent().getStringExtra("MOVIE_TITLE"));
                startActivity(intent);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRatingDialog();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MovieDetailsActivity.this, "This feature will be available soon.", Toast.LENGTH_SHORT).show();
            }
        });

        trailerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // trailerUrl is used as a YouTube video ID for both the app scheme and the web
                    // watch page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + trailerUrl));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + trailerUrl));
                    try {
                        startActivity(intent);
                    } catch (Exception ex) {
                        startActivity(webIntent);
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                }
            }
        });


        // Sets the starting label from the database. The layout text covers the not-a-favorite
        // case.
        if (MyApplication.database.isFavoriteMovie(movieId)) {
            favoriteButton.setText("REMOVE FROM FAVORITES");
        }

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database is asked again on every click rather than cached, so the toggle
                // follows the stored state even if it changed elsewhere.
                if (!MyApplication.database.isFavoriteMovie(movieId)) {
                    // The stored favorite uses movieUrl as it is at click time, so a quality
                    // chosen before the click is saved with it.
                    Movie m = new Movie();
                    m.id = movieId;
                    m.title = movieTitle;
                    m.categoryId = categoryId;
                    m.url = movieUrl;
                    m.imageUrl = imageUrl;
                    MyApplication.database.addFavoriteMovie(m);
                    favoriteButton.setText("REMOVE FROM FAVORITES");
                } else {
                    MyApplication.database.removeFavoriteMovie(movieId);
                    favoriteButton.setText("ADD TO FAVORITES");
                }
            }
        });


        movieTitle = getIntent().getStringExtra("MOVIE_TITLE");
        imageUrl = getIntent().getStringExtra("MOVIE_IMAGE_URL");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(movieTitle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The poster loads through NetworkImageView. A second request for the same URL below
        // delivers the bitmap that goes with backgroundImage.
        posterView.setImageUrl(imageUrl, VolleyManager.getInstance().getImageLoader());
        imageLoader = volleyManager.getImageLoader();
        imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                try {
                    // Volley can call onResponse first with isImmediate true and a null bitmap
                    // before the real one arrives. Any exception here is swallowed, leaving the
                    // background unchanged.
                    Blurry.with(MovieDetailsActivity.this).from(response.getBitmap()).into(backgroundImage);
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MovieDetailsActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        });
        titleView.setText(movieTitle);

        // Address choice used by every request in this class: getWifiMacAddress first, then the wlan0
        // interface when that gives null or the fixed address above, then eth0.
        String macAddress = MyApplication.getWifiMacAddress();

        if (macAddress == null || macAddress.equals("02:00:00:00:00:00")) {
            macAddress = MyApplication.getInterfaceMacAddress("wlan0");
        }

        if (macAddress == "") {
            macAddress = MyApplication.getInterfaceMacAddress("eth0");
        }
        // Values are concatenated without encoding. If the Intent had no ID, the request asks for
        // movie_id=-1.
        String INFO_URL = apiClient.getDemandUrl() + "?mode=movies_info&code=" + UserSession.getInstance().code + "&sn=" + MyApplication.getSerialNumber() + "&mac=" + macAddress + "&movie_id=" + movieId;
        Log.i("INFO_URL", INFO_URL);

        // The empty string is the request body of this GET; the server is expected to answer with
        // a JSON array.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, INFO_URL, "", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {// on response
                try {
                    // Only the first element is used. An empty array throws here, the catch below
                    // logs it, and no view is filled.
                    movieInfo = response.getJSONObject(0);
                    Log.i("MOVIE INFO", response.toString());
                    // Plots longer than 30 characters after trimming start shortened. A
                    // 45-character plot shows its first 30 characters plus " ...more", while one
                    // of exactly 30 is shown whole with no listener.
                    if (movieInfo.getString("plot").trim().length() > 30) {
                        descView.setText(movieInfo.getString("plot").trim().substring(0, 30) + " ...more");

                        // The toggle listener is attached only when the text was shortened, so
                        // short plots ignore clicks.
                        descView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (plotExpanded) {
                                        descView.setText(movieInfo.getString("plot").trim().substring(0, 30) + " ...more");
                                        plotExpanded = false;
                                    } else {
                                        descView.setText(movieInfo.getString("plot").trim() + " ...less");
                                        plotExpanded = true;
                                    }
                                } catch (JSONException e) {

                                }
                            }
                        });
                    } else {
                        descView.setText(movieInfo.getString("plot").trim());
                    }

                    dateView.setText("Date: " + movieInfo.getString("release_date"));
                    durationView.setText("Length: " + movieInfo.getString("duration"));
                    rateView.setText("Rating: " + movieInfo.getString("rating"));
                    mpaaView.setText(" | " + movieInfo.getString("MPAA"));

                    // Same 30-character rule as the plot, measured on the trimmed cast string
                    // without the "Cast: " prefix.
                    if (movieInfo.getString("cast").trim().length() > 30) {
                        castView.setText("Cast: " + movieInfo.getString("cast").trim().substring(0, 30) + " ...more");
                        castView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (castExpanded) {
                                        castView.setText("Cast: " + movieInfo.getString("cast").trim().substring(0, 30) + " ...more");
                                        castExpanded = false;
                                    } else {
                                        castView.setText("Cast: " + movieInfo.getString("cast").trim() + " ...less");
                                        castExpanded = true;
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    } else {
                        castView.setText("Cast: " + movieInfo.getString("cast").trim());
                    }

                    // getInt and getString throw when a key is missing. Every later step is then
                    // skipped, including stream URLs, subtitle and trailer.
                    likeCount = movieInfo.getInt("likes");
                    dislikeCount = movieInfo.getInt("dislikes");

                    likeButton.setText("" + likeCount);
                    dislikeButton.setText("" + dislikeCount);

                    genreView.setText(movieInfo.getString("genre"));

                    // Parsed after all the display fields. If any earlier key is missing, the
                    // quality selector is never set up and play keeps the Intent's URL.
                    streamUrls = movieInfo.getJSONObject("stream_url");
                    subtitleUrl = movieInfo.getString("subtitle");
                    trailerUrl = movieInfo.getString("trailer");
                    // The trailer button is only ever made visible here, never hidden, and only
                    // when the trailer value is non-empty.
                    if (trailerUrl != null && trailerUrl.length() > 0) {
                        trailerButton.setVisibility(View.VISIBLE);
                    }
                    // Must follow the streamUrls assignment above, because loadStreamOptions reads
                    // that field at once.
                    loadStreamOptions();
                } catch (Exception e) {
                    Log.i("Movie Details Error", e.getMessage() + "");
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, so the views keep whatever the layout gives them.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Volley delivers the response on the main thread, so the listener above can update views
        // directly.
        VolleyManager.getInstance().getRequestQueue().add(request);


        commentsRecycler = (RecyclerView) findViewById(R.id.rv_comments);
        comments = new ArrayList<>();
        commentsLayoutManager = new LinearLayoutManager(this);
        commentsAdapter = new CommentAdapter();
        commentsRecycler.setLayoutManager(commentsLayoutManager);
        commentsRecycler.setAdapter(commentsAdapter);
        playButton.requestFocus();

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Liked IDs are kept as one comma-separated string in the "sp" preferences.
                // Entries are trimmed before comparing, so in "12, 7" the entry " 7" matches movie
                // 7 and the click ends with a toast.
                String likedMovies = getSharedPreferences("sp", MODE_APPEND).getString("LIKED_MOVIES", "");
                if (likedMovies.trim().length() > 0) {
                    String movieIds[] = likedMovies.split(",");
                    for (String id : movieIds) {
                        if (id.trim().equals("" + movieId)) {
                            Toast.makeText(MovieDetailsActivity.this, "You already liked this movie", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // Same address fallback as the metadata request in onCreate.
                String macAddress = MyApplication.getWifiMacAddress();

                if (macAddress == null || macAddress.equals("02:00:00:00:00:00")) {
                    macAddress = MyApplication.getInterfaceMacAddress("wlan0");
                }

                if (macAddress == "")
                    macAddress = MyApplication.getInterfaceMacAddress("eth0");

                String ADD_LIKE_URL = apiClient.getDemandUrl() + "?mode=likes&code=" + UserSession.getInstance().code + "&sn=" + MyApplication.getSerialNumber() + "&mac=" + macAddress + "&for=movie&movie_id=" + movieId + "&op=add";
                Log.i("Like URL", ADD_LIKE_URL);

                // The local record is written only when the server answers successfully. The
                // button stays off while the like is on its way; a failed request leaves the movie
                // unmarked and turns it on again, so the like can be sent again.
                likeButton.setEnabled(false);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, ADD_LIKE_URL, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both buttons are disabled after either vote, so this screen accepts one
                        // vote. On a later visit the stored list blocks a second like.
                        dislikeButton.setEnabled(false);
                        likeButton.setEnabled(false);
                        likeCount++;
                        likeButton.setText("" + likeCount);

                        // Appends to the stored list: an empty list becomes "7", and "12,40"
                        // becomes "12,40,7" for movie 7.
                        String likes = getSharedPreferences("sp", MODE_APPEND).getString("LIKED_MOVIES", "");
                        if (likes.trim().length() == 0)
                            likes = movieId + "";
                        else
                            likes += "," + movieId;
                        // apply() saves asynchronously, while the in-memory preferences change at
                        // once, so the next check already sees this ID.
                        getSharedPreferences("sp", MODE_APPEND).edit().putString("LIKED_MOVIES", likes).apply();
                        Log.e("ADD Like RES", response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ADD Like ERR", "" + error.getMessage());
                        likeButton.setEnabled(true);
                    }
                });

                VolleyManager.getInstance().getRequestQueue().add(request);
            }
        });


        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only DISLIKED_MOVIES is checked here. It uses the same comma-separated, trimmed
                // format as the like list.
                String dislikedMovies = getSharedPreferences("sp", MODE_APPEND).getString("DISLIKED_MOVIES", "");
                if (dislikedMovies.trim().length() > 0) {
                    String movieIds[] = dislikedMovies.split(",");
                    for (String id : movieIds) {
                        if (id.trim().equals("" + movieId)) {
                            Toast.makeText(MovieDetailsActivity.this, "You already disliked this movie", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // Same address fallback as the metadata request in onCreate.
                String macAddress = MyApplication.getWifiMacAddress();

                if (macAddress == null || macAddress.equals("02:00:00:00:00:00")) {
                    macAddress = MyApplication.getInterfaceMacAddress("wlan0");
                }

                if (macAddress == "")
                    macAddress = MyApplication.getInterfaceMacAddress("eth0");

                String ADD_DISLIKE_URL = apiClient.getDemandUrl() + "?mode=dislikes&code=" + UserSession.getInstance().code + "&sn=" + MyApplication.getSerialNumber() + "&mac=" + macAddress + "&for=movie&movie_id=" + movieId + "&op=add";
                Log.i("Dislike URL", ADD_DISLIKE_URL);

                // Off while the dislike is on its way, and on again if it fails
                dislikeButton.setEnabled(false);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, ADD_DISLIKE_URL, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Mirrors the like path: both buttons are disabled, the shown count rises
                        // by one and the ID is appended to DISLIKED_MOVIES only after success.
                        dislikeButton.setEnabled(false);
                        likeButton.setEnabled(false);
                        dislikeCount++;
                        dislikeButton.setText("" + dislikeCount);

                        String dislikes = getSharedPreferences("sp", MODE_APPEND).getString("DISLIKED_MOVIES", "");
                        if (dislikes.trim().length() == 0)
                            dislikes = movieId + "";
                        else
                            dislikes += "," + movieId;
                        getSharedPreferences("sp", MODE_APPEND).edit().putString("DISLIKED_MOVIES", dislikes).apply();
                        Log.e("ADD COMMENT RES", response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ADD COMMENT ERR", "" + error.getMessage());
                        dislikeButton.setEnabled(true);
                    }
                });
                VolleyManager.getInstance().getRequestQueue().add(request);
            }
        });
    }


    /**
     * Asks for a rating and a comment. If no USERNAME is stored, NameDialog is shown first under
     * the tag "name", and the builder below is shown in any case.
     */
    private void showRatingDialog() {

        String userName = getSharedPreferences("sp", MODE_APPEND).getString("USERNAME", "");
        if (userName.trim().length() == 0)
            new NameDialog().show(getSupportFragmentManager(), "name");


        // Built by chained calls. The float callback stores the rating and the String callback
        // sends the text through addComment.
        new RatingDialog.Builder(this)
                .threshold(6.0F)
                .title("What do you think about this movie?")
                .formHint("Type a comment")
                .ratingBarColor(R.color.colorPrimary)
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating, boolean fromUser) {
                        // Only stored. Nothing is sent until the text callback fires, which then
                        // includes this value.
                        userRating = rating;
                    }
                })
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String s) {
                        // Text is trimmed before encoding.
                        addComment(s.trim());
                    }
                })
                .build()
                .show();
    }

    /**
     * Posts a comment and the current userRating for this movie, then toasts the server's
     * "message" field.
     */
    private void addComment(String comment) {

        // Falls back to "Unknown" when no name is stored. The name is escaped for the URL.
        String userName = Uri.encode(getSharedPreferences("sp", MODE_APPEND).getString("USERNAME", "Unknown"));

        // The comment is free text and goes into the query string
        String encodedComment;
        try {
            // Form encoding turns spaces into "+" and escapes symbols, so "great film!" becomes
            // "great+film%21".
            encodedComment = URLEncoder.encode(comment, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this raw fallback is not expected to run.
            encodedComment = comment;
        }

        // Same address fallback as the metadata request in onCreate.
        String macAddress = MyApplication.getWifiMacAddress();

        if (macAddress == null || macAddress.equals("02:00:00:00:00:00")) {
            macAddress = MyApplication.getInterfaceMacAddress("wlan0");
        }

        if (macAddress == "")
            macAddress = MyApplication.getInterfaceMacAddress("eth0");

        // The rating is truncated, not rounded: 4.5 is sent as 4, and 0 when no rating was given.
        String ADD_COMMENT_URL = apiClient.getDemandUrl() + "?mode=comment_add&code=" + UserSession.getInstance().code + "&sn=" + MyApplication.getSerialNumber() + "&mac=" + macAddress + "&for=movie&movie_id=" + movieId + "&name=" + userName + "&comment=" + encodedComment + "&ratingPoints=" + (int) userRating;
        Log.i("Add Comment URL", ADD_COMMENT_URL);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, ADD_COMMENT_URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response without "message" throws here. It is only printed, and the raw
                    // response is still logged below.
                    Toast.makeText(MovieDetailsActivity.this, "" + response.getString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("ADD COMMENT RES", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ADD COMMENT ERR", "" + error.getMessage());
            }
        });

        VolleyManager.getInstance().getRequestQueue().add(request);
    }


    /**
     * The toolbar home arrow closes this screen. The event is still passed to the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the four quality segments from streamUrls and selects the best one available.
     */
    private void loadStreamOptions() {
        Log.i("MOVIE URL", "Enter");
        // Registered before the check() calls below, so the automatic selection also fires this
        // listener and sets movieUrl.
        qualityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A missing key makes getString throw. The exception is printed and movieUrl keeps
                // its previous value.
                switch (checkedId) {
                    case R.id.btn_480p:
                        try {
                            movieUrl = streamUrls.getString("480p");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.btn_720p:
                        try {
                            movieUrl = streamUrls.getString("720p");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.btn_1080p:
                        try {
                            movieUrl = streamUrls.getString("1080p");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.btn_4k:
                        try {
                            movieUrl = streamUrls.getString("4k");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                Log.i("MOVIE URL", movieUrl);
            }
        });

        // A quality counts as available when its key exists and its value is not blank. Children 0
        // to 3 are taken to be 480p, 720p, 1080p and 4k in that order; unavailable ones become
        // unclickable, dimmed to 0.4 alpha with black text, and available ones get green text and
        // focus.
        try {
            if (!streamUrls.has("480p") || streamUrls.getString("480p").trim().length() == 0) {
                qualityGroup.getChildAt(0).setClickable(false);
                qualityGroup.getChildAt(0).setAlpha(0.4f);
                rate480Button.setTextColor(Color.BLACK);
            } else {
                qualityGroup.getChildAt(0).setClickable(true);
                rate480Button.setTextColor(Color.GREEN);
                rate480Button.setFocusable(true);
                qualityGroup.getChildAt(0).setAlpha(1f);
            }
            if (!streamUrls.has("720p") || streamUrls.getString("720p").trim().length() == 0) {
                qualityGroup.getChildAt(1).setClickable(false);
                qualityGroup.getChildAt(1).setAlpha(0.4f);
                rate720Button.setTextColor(Color.BLACK);
            } else {
                qualityGroup.getChildAt(1).setClickable(true);
                rate720Button.setTextColor(Color.GREEN);
                rate720Button.setFocusable(true);
                qualityGroup.getChildAt(1).setAlpha(1f);
            }
            if (!streamUrls.has("1080p") || streamUrls.getString("1080p").trim().length() == 0) {
                qualityGroup.getChildAt(2).setClickable(false);
                qualityGroup.getChildAt(2).setAlpha(0.4f);
                rate1080Button.setTextColor(Color.BLACK);
            } else {
                qualityGroup.getChildAt(2).setClickable(true);
                rate1080Button.setTextColor(Color.GREEN);
                rate1080Button.setFocusable(true);
                qualityGroup.getChildAt(2).setAlpha(1f);
            }
            if (!streamUrls.has("4k") || streamUrls.getString("4k").trim().length() == 0) {
                qualityGroup.getChildAt(3).setClickable(false);
                qualityGroup.getChildAt(3).setAlpha(0.4f);
                rate4kButton.setTextColor(Color.BLACK);
            } else {
                qualityGroup.getChildAt(3).setClickable(true);
                rate4kButton.setTextColor(Color.GREEN);
                rate4kButton.setFocusable(true);
                qualityGroup.getChildAt(3).setAlpha(1f);
            }

            // Chooses the highest available quality. With only 720p and 480p filled in, 720p is
            // checked and its URL becomes movieUrl; with none, nothing is checked and the Intent's
            // URL stays.
            if (streamUrls.has("4k") && streamUrls.getString("4k").trim().length() > 0)
                qualityGroup.check(R.id.btn_4k);
            else if (streamUrls.has("1080p") && streamUrls.getString("1080p").trim().length() > 0)
                qualityGroup.check(R.id.btn_1080p);
            else if (streamUrls.has("720p") && streamUrls.getString("720p").trim().length() > 0)
                qualityGroup.check(R.id.btn_720p);
            else if (streamUrls.has("480p") && streamUrls.getString("480p").trim().length() > 0)
                qualityGroup.check(R.id.btn_480p);

        } catch (Exception e) {
            Log.i("URLS ERROR", "" + e.toString());
        }
    }

    /**
     * Loads movies of the same category for the horizontal list, leaving out the one on this
     * screen.
     */
    private void loadRecommended() {
        Log.i("CATEGORY_ID", "" + categoryId);
        MovieListLoader movieListLoader = new MovieListLoader();
        movieListLoader.setCallback(new MovieListLoader.Callback() {
            @Override
            public void onMoviesLoaded(List<Movie> movieList) {
                // The field is repointed to the loaded list before the current movie is removed
                // from it, so the adapter sees the removal.
                movies = movieList;
                for (Movie m : movieList) {
                    // Removes only the first match. Breaking right after remove stops the for-each
                    // before its iterator can throw ConcurrentModificationException; a list of 10
                    // that includes this movie leaves 9.
                    if (m.id == movieId) {
                        movieList.remove(m);
                        break;
                    }
                }
                Log.i("Movies Count", "" + movieList.size());
                recommendedAdapter.notifyDataSetChanged();
            }
        });
        movieListLoader.load(categoryId, "all", "all");
    }


    /**
     * Fetches this movie's comments and shows them in the vertical list.
     */
    private void loadComments() {
        String movieQuery = "&movie_id=" + movieId;

        // Same address fallback as the metadata request in onCreate.
        String macAddress = MyApplication.getWifiMacAddress();
        if (macAddress == null || macAddress.equals("02:00:00:00:00:00")) {
            macAddress = MyApplication.getInterfaceMacAddress("wlan0");
        }

        if (macAddress == "")
            macAddress = MyApplication.getInterfaceMacAddress("eth0");

        String COMMENTS_URL = apiClient.getDemandUrl() + "?mode=comment_get&code=" + UserSession.getInstance().code + "&sn=" + MyApplication.getSerialNumber() + "&mac=" + macAddress + "&for=movie" + movieQuery;

        Log.i("Get Comments URL", COMMENTS_URL);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, COMMENTS_URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.i("GET COMMENTS RES", response.toString());

                // The list is cleared before parsing, so a response without a "comments" array
                // leaves an empty list.
                comments.clear();
                try {
                    JSONArray arr = response.getJSONArray("comments");
                    for (int i = 0; i < arr.length(); i++) {
                        // Each entry is parsed on its own; an entry with a missing field is
                        // skipped and the rest are kept.
                        try {
                            JSONObject obj = arr.getJSONObject(i);
                            CommentItem item = new CommentItem();
                            item.name = obj.getString("name");
                            item.comment = obj.getString("comment");
                            item.date = obj.getString("dtime");
                            item.rating = obj.getDouble("rating");
                            comments.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The list's height becomes 300 px per returned entry, so 4 comments make
                        // 1200 px, counting skipped entries too. With zero entries the loop never
                        // runs and the height is unchanged.
                        commentsRecycler.getLayoutParams().height = arr.length() * 300;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Called on both the success and the parse-failure path, so the list always
                // redraws from the current contents.
                commentsAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("GET COMMENTS ERR", "" + error.getMessage());
            }
        });

        VolleyManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Runs on every start, including a return from the player, so comments and recommendations are
     * fetched again each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadComments();
        loadRecommended();
    }

    /**
     * One parsed comment; rating comes from a JSON double and is cast to float in bind.
     */
    class CommentItem {
        public String name;
        public String comment;
        public String date;
        public double rating;
    }

    /**
     * Raw Adapter. The typed work is done in createHolder and bindHolder, which the two overrides
     * below call.
     */
    class CommentAdapter extends RecyclerView.Adapter {

        public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.comments_list_item, parent, false);
            return new CommentViewHolder(view);
        }

        public void bindHolder(CommentViewHolder holder, int position) {
            holder.bind(position);

        }

        @Override
        public int getItemCount() {
            // Logged on every call, and RecyclerView calls this often during layout.
            Log.i("Items Count: ", comments.size() + "");
            return comments.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns CommentViewHolder.
            bindHolder((CommentViewHolder) holder, position);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView commentView;
        private TextView dateView;
        private AppCompatRatingBar ratingBar;
        private int position;

        public CommentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            commentView = (TextView) itemView.findViewById(R.id.txt_comment);
            dateView = (TextView) itemView.findViewById(R.id.txt_date);
            ratingBar = (AppCompatRatingBar) itemView.findViewById(R.id.rating_bar);
        }

        /**
         * Reads the outer comments list by position, so the list must not shrink between
         * notifyDataSetChanged and binding.
         */
        public void bind(int position) {
            this.position = position;
            nameView.setText(comments.get(position).name);
            commentView.setText(comments.get(position).comment);
            dateView.setText(comments.get(position).date);
            ratingBar.setRating((float) comments.get(position).rating);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Raw adapter over the outer movies field, following the same split as CommentAdapter.
     */
    class MovieAdapter extends RecyclerView.Adapter {

        public MovieViewHolder createHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.movie_list_item, parent, false);
            return new MovieViewHolder(item);
        }

        public void bindHolder(MovieViewHolder holder, int position) {
            // Reads the movies field at bind time, so a new list assigned by loadRecommended is
            // picked up after notifyDataSetChanged.
            holder.bind(movies.get(position));
        }

        @Override
        public int getItemCount() {
            return movies.size();

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder movieViewHolder, int i) {
            bindHolder((MovieViewHolder) movieViewHolder, i);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }
    }

    /**
     * One recommendation tile; a click opens that movie's details.
     */
    private class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AutofitTextView titleView;
        public ImageView posterView;
        public int position = 0;
        private Movie movie;
        private ImageLoader.ImageContainer posterRequest;

        public MovieViewHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.image);
            titleView = (AutofitTextView) itemView.findViewById(R.id.txtTitle);
            FrameLayout frame = (FrameLayout) itemView.findViewById(R.id.holder);
            // Each tile is fixed at 280 px wide, with height following its content.
            frame.setLayoutParams(new FrameLayout.LayoutParams(280, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The whole frame handles the click, not only the poster.
            frame.setOnClickListener(this);
        }

        public void bind(Movie m) {
            movie = m;
            // A poster still loading for the movie bound before is cancelled, so it cannot land here
            if (posterRequest != null)
                posterRequest.cancelRequest();

            titleView.setText(m.title);
            final String imageUrl = m.imageUrl;
            // The image is either a URL or Base64-encoded bitmap data
            if (imageUrl.startsWith("http")) {
                // Also overwrites the activity-wide imageLoader field with the same shared loader.
                // A failed load leaves the poster as it was.
                imageLoader = volleyManager.getImageLoader();
                posterRequest = imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // May run first with a null bitmap while the request is pending, which
                        // clears the poster until the real image arrives.
                        posterView.setImageBitmap(response.getBitmap());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            } else {
                try {
                    // Flag 0 is Base64.DEFAULT. Bad Base64 throws and is ignored, and
                    // decodeByteArray returns null for bytes it cannot read, which clears the
                    // poster.
                    byte[] decodedBytes = Base64.decode(imageUrl, Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    posterView.setImageBitmap(bmp);
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onClick(View view) {
            // Opens another details screen on top of this one, with the movie's own category.
            Intent i = new Intent(MovieDetailsActivity.this, MovieDetailsActivity.class);
            i.putExtra("CATEGORY_ID", movie.categoryId);
            i.putExtra("MOVIE_ID", movie.id);
            i.putExtra("MOVIE_TITLE", movie.title);
            i.putExtra("MOVIE_IMAGE_URL", movie.imageUrl);
            i.putExtra("MOVIE_URL", movie.url);
            startActivity(i);
        }
    }
}
