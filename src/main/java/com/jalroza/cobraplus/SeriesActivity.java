/*
 * Shows the detail screen for one series, using the id, title and image URL from the launching
 * Intent and filling in the rest from asynchronous network callbacks. A details loader returns the
 * seasons; its callback picks the last season, and loadEpisodes then fetches the first episode's
 * stream map, which setupQualityOptions turns into streamUrl for the play button. Comments, likes,
 * dislikes and favorites are handled on their own paths: comments go through a RecyclerView, votes
 * through comma-separated id lists in the "sp" shared preferences, and favorites through the
 * application database. The adapters, view holders and click handlers all share the fields
 * seasons, episodes, selectedSeasonIndex, selectedEpisodeIndex and streamUrl.
 */
package com.jalroza.cobraplus;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesActivity extends AppCompatActivity
{
    /**
     * Set only in the details loader callback. The play button reads its thumbnail and title when
     * it builds the video intent.
     */
    private MediaGroup seriesDetail;
    /**
     * Comes from the SERIES_ID extra, or -1 when that extra is absent. It goes into the comment,
     * vote and details requests and is the key for favorites and for the stored like and dislike
     * lists.
     */
    private int seriesId;

    private NetworkImageView posterImage;
    private TextView titleView ;
    private TextView durationView ;
    private TextView genreView ;
    private TextView descriptionView ;
    private TextView castView ;
    private TextView dateView ;
    private TextView rateView ;
    /**
     * episodeNameView shows the name of the episode row that was clicked. episodeTitleView is
     * filled from the "episode_name" field of the episode info response.
     */
    private TextView episodeNameView ,episodeTitleView;
    private Button playButton,downloadButton,trailerButton ;
    private Button rateButton,favoriteButton ;
    /**
     * Receives a blurred copy of the series image once the image loader delivers it.
     */
    ImageView backgroundImage;

    private VolleyManager requestManager ;

    /**
     * Other series (categories), the seasons of this series, and the episodes of the selected
     * season, each in its own list view.
     */
    private RecyclerView categoriesView , seasonsView , episodesView ;
    private CategoryAdapter categoriesAdapter ;
    private SeasonAdapter seasonsAdapter ;
    private EpisodeAdapter episodesAdapter ;
    private List<Category> categories ;
    /**
     * This initial list is replaced in onCreate and again by the loader's season list, so any code
     * that reads seasons has to allow for null.
     */
    private List<MediaItem> seasons = new ArrayList<>();
    private List<Episode> episodes = new ArrayList<>();

    private SegmentedGroup qualityGroup ;
    private RadioButton radio480p ,radio720p ,radio1080p ,radio4k ;

    /**
     * streamUrl is the URL of the chosen quality; setupQualityOptions and the quality radio
     * listener set it, and the episode error handler resets it to null. trailerId comes from the
     * series details, and subtitleUrl from the episode response, where it may be null.
     */
    private String streamUrl , trailerId, subtitleUrl ;
    /**
     * Maps quality labels ("480p", "720p", "1080p", "4k") to URLs. It is replaced by each
     * successful episode response and read by setupQualityOptions and its radio listener.
     */
    private JSONObject streamUrls;
    private Toolbar toolbar;
    /**
     * Used by loadComments and the vote handlers. loadEpisodes and postComment each build their
     * own local ServerConfig instead.
     */
    ServerConfig apiUrls = new ServerConfig();
    /**
     * Last rating reported by the review dialog. postComment sends it cast to int, so 4.5 becomes
     * 4, and 0 is sent if the dialog never reported a rating.
     */
    private float userRating;
    /**
     * Index into the current episodes list. A season click resets it to 0 and an episode click
     * sets it, and the play button shows it 1-based.
     */
    private int selectedEpisodeIndex = 0 ;
    /**
     * Index into seasons, shown 1-based in the video title. It starts at the last season once the
     * details load.
     */
    private int selectedSeasonIndex  ;
    /**
     * Tracks whether the description and the cast text are currently shown in full or cut to 30
     * characters.
     */
    private boolean descriptionExpanded = false, castExpanded = false;
    private Button likeButton , dislikeButton;
    /**
     * Seeded from the series details and then incremented locally after a successful vote; the
     * server count is not read again.
     */
    private int likeCount,dislikeCount;

    /**
     * Plain holder for one parsed comment. name, comment and date are filled from the JSON fields
     * "name", "comment" and "dtime".
     */
    class Comment
    {
        public String name, comment ,date;
        public double rating;
    }

    /**
     * Binds one comment row by index into the activity's comments list. Its onClick is empty and
     * is not registered on any view.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView nameView, commentView, dateView;
        private AppCompatRatingBar ratingBar;
        private int position;

        public CommentViewHolder(View parent)
        {
            super(parent);

            nameView = (TextView) parent.findViewById(R.id.txt_name);
            commentView = (TextView) parent.findViewById(R.id.txt_comment);
            dateView = (TextView) parent.findViewById(R.id.txt_date);
            ratingBar = (AppCompatRatingBar) parent.findViewById(R.id.rating_bar);
        }

        /**
         * Looks the comment up by index each time it binds, so the list has to hold at least i + 1
         * entries when RecyclerView binds position i.
         */
        public void bind(int i)
        {

            position = i;
            nameView.setText(comments.get(i).name);
            commentView.setText(comments.get(i).comment);
            dateView.setText(comments.get(i).date);
            ratingBar.setRating((float) comments.get(i).rating);

        }

        @Override
        public void onClick(View view)
        {
        }
    }

    /**
     * Raw (untyped) adapter over comments; creation and binding go to typed helpers, and
     * onBindViewHolder casts the holder back.
     */
    class CommentAdapter extends RecyclerView.Adapter
    {
        public CommentViewHolder createCommentHolder(ViewGroup parent , int viewType)
        {

            LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

            View itemView = inflater.inflate(R.layout.comments_list_item , parent , false);
            return new CommentViewHolder(itemView);
        }

        public void bindCommentHolder(CommentViewHolder holder , int position)
        {
            holder.bind(position);
        }

        @Override
        public int getItemCount()
        {
            // Logs on every call, and RecyclerView asks for the count often during layout.
            Log.i("Items Count: " , ""+comments.size());
            return comments.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindCommentHolder((CommentViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createCommentHolder(parent,viewType);
        }
    }

    private RecyclerView commentsView;
    private RecyclerView.LayoutManager commentsLayoutManager;
    private CommentAdapter commentsAdapter;
    private List<Comment> comments;

    /**
     * Requests the info for one episode and, on success, stores its subtitle and stream map, shows
     * its name and rebuilds the quality selector. The device is identified by the session code,
     * the serial number and a MAC address. The response arrives later, so streamUrl does not
     * change until then.
     */
    private void loadEpisodes(int episodeId)
    {
        ServerConfig apiUrls = new ServerConfig();
        String macAddress = MyApplication.getWifiMacAddress();

        // When the Wi-Fi lookup returns null or exactly this fixed address, the address is read
        // from the wlan0 interface instead.
        if(macAddress == null || macAddress.equals("02:00:00:00:00:00"))
        {
            macAddress = MyApplication.getInterfaceMacAddress("wlan0");
        }

        if(macAddress == "")
        {
            macAddress = MyApplication.getInterfaceMacAddress("eth0");
        }

        // The episode id is sent as movie_id with mode=episode_info, and every value is
        // concatenated directly into the query string.
        String url = apiUrls.getDemandUrl() + "?mode=episode_info&code="+ UserSession.getInstance().code+ "&sn="+MyApplication.getSerialNumber()+"&mac="+macAddress+"&movie_id=" + episodeId;

        // The empty string is passed as the request body. The server answers with a JSON array,
        // and only its first element is used.
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET, url,"",
                new Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        try
                        {
                            Log.i("EPISODE RESPONSE",response.toString());
                            // An empty array makes getJSONObject(0) throw. The catch below handles
                            // it, so streamUrls, streamUrl and the quality buttons keep their
                            // earlier state.
                            JSONObject obj = response.getJSONObject(0);
                            // The subtitle is optional. If the key is missing, subtitleUrl is null.
                            subtitleUrl = obj.optString("subtitle", null);
                            // stream_url is required. If it is missing, the exception skips both
                            // the title update and setupQualityOptions.
                            streamUrls = obj.getJSONObject("stream_url");
                            episodeTitleView.setText(obj.getString("episode_name"));
                            // Has to run after streamUrls is assigned, because every step of
                            // setupQualityOptions reads it.
                            setupQualityOptions();
                        }
                        catch (Exception e)
                        {
                            // Any parse or view failure is only logged, and no message is shown to
                            // the user.
                            Log.i("Movie Details Error", "" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // The previous episode's stream is dropped, so play cannot start it under
                        // this episode's name.
                        streamUrl = null;
                    }
                });

        VolleyManager.getInstance().getRequestQueue().add(req);
    }

    /**
     * Posts the user's comment and rating for this series and shows the server's reply message as
     * a toast. The name and the comment are URL-encoded as UTF-8, so a name such as "Ann Lee" is
     * sent as "Ann+Lee". If encoding throws, the raw text is kept, and the replaceAll below then
     * turns any spaces in the name into %20.
     */
    private void postComment(String comment)
    {
        ServerConfig apiUrls = new ServerConfig();
        // The name is read from the "sp" preferences, with "Unknown" as the default when no
        // USERNAME is stored.
        String userName = getSharedPreferences("sp", MODE_APPEND).getString("USERNAME", "Unknown");
        String encodedComment = comment;
        try
        {
            userName = URLEncoder.encode(userName, "UTF-8");
            encodedComment = URLEncoder.encode(comment, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {e.printStackTrace();}
        userName = userName.replaceAll(" " , "%20");

        String macAddress = MyApplication.getWifiMacAddress();

        if(macAddress == null || macAddress.equals("02:00:00:00:00:00"))
        {
            macAddress = MyApplication.getInterfaceMacAddress("wlan0");
        }

        if(macAddress == "")
        {
            macAddress = MyApplication.getInterfaceMacAddress("eth0");
        }

        // ratingPoints carries the int cast of userRating, so a rating of 3.5 is sent as 3.
        String url = apiUrls.getDemandUrl() + "?mode=comment_add&code="+ UserSession.getInstance().code+ "&sn="+MyApplication.getSerialNumber()+"&mac="+macAddress+"&for=series&series_id=" + seriesId + "&name=" + userName + "&comment=" + encodedComment + "&ratingPoints=" + (int)userRating;

        Log.i("Add Comment URL",url);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {

                        try
                        {
                            // Shows the server's "message" field. A reply without that field only
                            // prints a stack trace, with no toast.
                            Toast.makeText(SeriesActivity.this, ""+response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        catch (JSONException e) {e.printStackTrace();}

                        Log.e("ADD COMMENT RES",response.toString());

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.e("ADD COMMENT ERR", ""+error.getMessage());
                    }
                });

        VolleyManager.getInstance().getRequestQueue().add(req);
    }

    /**
     * Opens the rating and comment dialog, and first opens the name dialog when no non-blank
     * USERNAME is stored. Both dialogs are shown one after the other without waiting. postComment
     * reads the name again at submit time, so a name entered in the meantime is used.
     */
    private void showReviewDialog()
    {

        if(getSharedPreferences("sp" , MODE_APPEND).getString("USERNAME" , "").trim().length() == 0)
        {
            new NameDialog().show(getSupportFragmentManager(), "name");
        }

        // The rating listener keeps userRating up to date, and a form submit posts the trimmed
        // comment together with that rating.
        new RatingDialog.Builder(this)
                .threshold(6f)
                .title("What do you think about this series?")
                .formHint("Type a comment")
                .ratingBarColor(R.color.colorPrimary)
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating , boolean fromUser)
                    {
                        userRating = rating;
                    }
                })

                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener()
                {
                    @Override
                    public void onFormSubmitted(String comment)
                    {
                        postComment(comment.trim());
                    }
                })
                .build()
                .show();

    }

    /**
     * Rebuilds the quality selector from streamUrls. It installs a listener that maps the checked
     * button to its URL, enables or dims each of the four segments, and then checks the best
     * available quality. The listener is installed before check is called, so a check that changes
     * the selection also sets streamUrl through the listener.
     */
    private void setupQualityOptions()
    {
        Log.i("MOVIE URL","Enter");
        qualityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // A quality key missing from streamUrls throws JSONException, which is printed,
                // and streamUrl keeps its previous value.
                switch (checkedId)
                {
                    case R.id.btn_480p :
                        try
                        {
                            streamUrl = streamUrls.getString("480p");
                        }
                        catch (JSONException e) {e.printStackTrace();}

                        break;
                    case R.id.btn_720p :
                        try
                        {
                            streamUrl = streamUrls.getString("720p");
                        }
                        catch (JSONException e) {e.printStackTrace();}
                        break;
                    case R.id.btn_1080p :
                        try
                        {
                            streamUrl = streamUrls.getString("1080p");
                        }
                        catch (JSONException e) {e.printStackTrace();}
                        break;
                    case R.id.btn_4k :
                        try
                        {
                            streamUrl = streamUrls.getString("4k");
                        }
                        catch (JSONException e) {e.printStackTrace();}
                        break;
                    default:break;
                }

                Log.i("MOVIE URL",streamUrl);
            }
        });

        try
        {

            // Children 0 to 3 of the group are taken to be 480p, 720p, 1080p and 4k in that order.
            // A quality counts as available when its key exists and its value is not blank after
            // trimming. An available quality is made clickable, focusable, fully opaque and green;
            // otherwise it is made unclickable, given 0.4 alpha and black text.
            if(streamUrls.has("480p") && streamUrls.getString("480p").trim().length() != 0)
            {

                qualityGroup.getChildAt(0).setClickable(true);
                radio480p.setTextColor(Color.GREEN);
                radio480p.setFocusable(true);
                qualityGroup.getChildAt(0).setAlpha(1f);

            }
            else
            {
                qualityGroup.getChildAt(0).setClickable(false);
                qualityGroup.getChildAt(0).setAlpha(.4f);
                radio480p.setTextColor(Color.BLACK);

            }

            if(streamUrls.has("720p") && streamUrls.getString("720p").trim().length() != 0)
            {

                qualityGroup.getChildAt(1).setClickable(true);
                radio720p.setTextColor(Color.GREEN);
                radio720p.setFocusable(true);
                qualityGroup.getChildAt(1).setAlpha(1f);

            }
            else
            {
                qualityGroup.getChildAt(1).setClickable(false);
                qualityGroup.getChildAt(1).setAlpha(.4f);
                radio720p.setTextColor(Color.BLACK);

            }

            if(streamUrls.has("1080p") && streamUrls.getString("1080p").trim().length() != 0)
            {

                qualityGroup.getChildAt(2).setClickable(true);
                radio1080p.setTextColor(Color.GREEN);
                radio1080p.setFocusable(true);
                qualityGroup.getChildAt(2).setAlpha(1f);

            }
            else
            {
                qualityGroup.getChildAt(2).setClickable(false);
                qualityGroup.getChildAt(2).setAlpha(.4f);
                radio1080p.setTextColor(Color.BLACK);

            }

            if(streamUrls.has("4k") && streamUrls.getString("4k").trim().length() != 0)
            {

                qualityGroup.getChildAt(3).setClickable(true);
                radio4k.setTextColor(Color.GREEN);
                radio4k.setFocusable(true);
                qualityGroup.getChildAt(3).setAlpha(1f);


            }
            else
            {

                qualityGroup.getChildAt(3).setClickable(false);
                qualityGroup.getChildAt(3).setAlpha(.4f);
                radio4k.setTextColor(Color.BLACK);

            }

            // Preselect the highest available quality
            if(streamUrls.has("4k") &&  streamUrls.getString("4k").trim().length() > 0)
            {
                // RadioGroup.check fires no callback when the same button is already checked from
                // the previous episode, so streamUrl is also assigned directly. Example: with
                // {"720p":"u1","1080p":" "} the 1080p value is blank after trimming, so 720p is
                // checked and streamUrl becomes "u1".
                qualityGroup.check(R.id.btn_4k);
                streamUrl = streamUrls.getString("4k");
            }
            else if(streamUrls.has("1080p") &&  streamUrls.getString("1080p").trim().length() > 0)
            {
                qualityGroup.check(R.id.btn_1080p);
                streamUrl = streamUrls.getString("1080p");
            }
            else if(streamUrls.has("720p") &&  streamUrls.getString("720p").trim().length() > 0)
            {
                qualityGroup.check(R.id.btn_720p);
                streamUrl = streamUrls.getString("720p");
            }
            else if(streamUrls.has("480p") &&  streamUrls.getString("480p").trim().length() > 0)
            {
                qualityGroup.check(R.id.btn_480p);
                streamUrl = streamUrls.getString("480p");
            }

        } catch (Exception e) {
            // A failure here is logged and stops the remaining segment updates and the
            // preselection.
            Log.i("URLS ERROR",""+e.toString());
        }
    }

    /**
     * Fetches this series' comments and rebuilds the comments list from them. An entry that fails
     * to parse is skipped on its own, and the others are still added. The view's height is then
     * set to 300 pixels per entry in the raw array, skipped entries included, so 4 entries give
     * 1200. Nested scrolling is off for this view, so this height decides how many rows are
     * visible.
     */
    private void loadComments()
    {

        String seriesQuery = "&series_id=" + seriesId;

        String macAddress = MyApplication.getWifiMacAddress();

        if(macAddress == null || macAddress.equals("02:00:00:00:00:00"))
        {
            macAddress = MyApplication.getInterfaceMacAddress("wlan0");
        }

        if(macAddress == "")
        {
            macAddress = MyApplication.getInterfaceMacAddress("eth0");
        }
        String url = apiUrls.getDemandUrl() + "?mode=comment_get&code="+ UserSession.getInstance().code+ "&sn="+MyApplication.getSerialNumber()+"&mac="+macAddress+"&for=series" + seriesQuery;

        Log.i("Get Comments URL",url);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        Log.i("GET COMMENTS RES",response.toString());
                        // The list is cleared before parsing, so each reload replaces the old
                        // comments. If "comments" is missing, the list stays empty and the adapter
                        // is still notified.
                        comments.clear();

                        try
                        {
                            JSONArray array = response.getJSONArray("comments");

                            for(int i=0;i<array.length();i++)
                            {
                                try
                                {
                                    JSONObject object = array.getJSONObject(i);

                                    Comment c = new Comment();
                                    c.name = object.getString("name");
                                    c.comment = object.getString("comment");
                                    c.date = object.getString("dtime");
                                    c.rating = object.getDouble("rating");

                                    comments.add(c);

                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // LayoutParams height is in pixels, so the on-screen size of each row
                            // slot depends on screen density.
                            commentsView.getLayoutParams().height = (300*array.length());

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        commentsAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                        Log.e("GET COMMENTS ERR", ""+error.getMessage());
                    }
                });

        VolleyManager.getInstance().getRequestQueue().add(req);
    }

    /**
     * Sets the app name as the title and the logo as the navigation icon. The navigation click
     * handler does nothing.
     */
    public void setupToolbar()
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_logo);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            }
        });
    }


    /**
     * Views and listeners are set up in a fixed order: the intent data is shown first, then the
     * other-series and details loads start, then the play, trailer and vote buttons are looked up,
     * and comments load last. The details callback uses views that are looked up after loadSeries
     * is called, so it depends on being delivered after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_series);

        requestManager = VolleyManager.getInstance();

        setupToolbar();

        categories = new ArrayList<>();

        posterImage = (NetworkImageView)findViewById(R.id.img_movie);
        titleView = (TextView)findViewById(R.id.txt_title);
        durationView = (TextView)findViewById(R.id.txt_duration);
        genreView = (TextView)findViewById(R.id.txt_genre);
        castView = (TextView)findViewById(R.id.txt_cast);
        rateView = (TextView)findViewById(R.id.txt_rate);
        descriptionView = (TextView)findViewById(R.id.txt_desc);
        dateView = (TextView)findViewById(R.id.txt_date);
        episodeNameView = (TextView)findViewById(R.id.txt_episode_name);
        episodeTitleView = (TextView) findViewById(R.id.txt_episode_title);

        rateButton = (Button)findViewById(R.id.btn_rate);
        downloadButton = (Button)findViewById(R.id.btn_download);
        favoriteButton = (Button)findViewById(R.id.btn_favorite);
        backgroundImage = (ImageView) findViewById(R.id.img_background);

        // Defaults to -1 when the extra is missing. The SERIES_PARENT_ID read on the next line is
        // discarded.
        seriesId = getIntent().getIntExtra("SERIES_ID", -1);
        getIntent().getIntExtra("SERIES_PARENT_ID", -1);

        // The poster and title from the intent are shown at once and replaced later by the
        // loader's values.
        posterImage.setImageUrl(getIntent().getStringExtra("SERIES_IMAGE_URL"), VolleyManager.getInstance().getImageLoader());
        titleView.setText(getIntent().getStringExtra("SERIES_TITLE"));

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showReviewDialog();
            }
        });

        // Checks the database on every click, so the toggle follows the stored state rather than
        // the button text. A new favorite stores the id, title and image URL from the intent.
        favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                if(!MyApplication.database.isSeriesFavorite(seriesId))
                {
                    MediaGroup media = new MediaGroup();
                    media.setId(seriesId);
                    media.setTitle(getIntent().getStringExtra("SERIES_TITLE"));
                    media.setThumbnail(getIntent().getStringExtra("SERIES_IMAGE_URL"));
                    MyApplication.database.addSeriesFavorite(media);
                    favoriteButton.setText("Unfavorite");
                }
                else
                {
                    MyApplication.database.removeSeriesFavorite(seriesId);
                    favoriteButton.setText("Favorite");
                }
            }
        });

        // The label is set here only when the series is already a favorite; otherwise the layout's
        // own text stays.
        if(MyApplication.database.isSeriesFavorite(seriesId))
        {
            favoriteButton.setText("UNFAVORITE");
        }

        // Reassigned before the adapter is created. The adapter reads the field, and the loader
        // callback appends to this same list.
        categories = new ArrayList<>();
        categoriesView = (RecyclerView) findViewById(R.id.rv_movies);
        categoriesView.setLayoutManager(new LinearLayoutManager(this));
        categoriesAdapter = new CategoryAdapter();
        categoriesView.setAdapter(categoriesAdapter);
        MediaLoader seriesLoader = new MediaLoader();
        seriesLoader.setSeriesListener(new MediaLoader.SeriesListener() {
            @Override
            public void onSeriesLoaded(List<Category> series) {
                categories.addAll(series);
                categoriesAdapter.notifyDataSetChanged();
            }
        });
        seriesLoader.loadSeries();

        seasons = new ArrayList<>();
        episodes = new ArrayList<>();
        seasonsView = (RecyclerView) findViewById(R.id.rv_sessions);
        seasonsView.setLayoutManager(new LinearLayoutManager(this));
        episodesView = (RecyclerView) findViewById(R.id.rv_episodes);
        episodesView.setLayoutManager(new LinearLayoutManager(this));
        seasonsAdapter = new SeasonAdapter();
        seasonsView.setAdapter(seasonsAdapter);
        episodesAdapter = new EpisodeAdapter();
        episodesView.setAdapter(episodesAdapter);

        // Turns mouse-wheel events from pointer sources into 50-pixel scroll steps: a negative
        // vertical axis value scrolls the content down by 50, and any other value scrolls it up by
        // 50. It returns true for every generic motion event, including events from other sources,
        // so they are consumed here.
        episodesView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event)
            {
                if((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0)
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_SCROLL:

                            if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                                episodesView.scrollBy(0, 50);
                            } else {
                                episodesView.scrollBy(0, -50);
                            }

                            break;
                    }
                }
                return true;
            }
        });

        // Same wheel handling as the episode list, applied to the season list.
        seasonsView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event)
            {
                if((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0)
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_SCROLL:

                            if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                                seasonsView.scrollBy(0, 50);
                            } else {
                                seasonsView.scrollBy(0, -50);
                            }

                            break;
                    }
                }
                return true;
            }
        });


        // Looked up here so that setupQualityOptions can color and focus them when an episode
        // response arrives.
        radio480p = (RadioButton) findViewById(R.id.btn_480p);
        radio720p = (RadioButton) findViewById(R.id.btn_720p);
        radio1080p = (RadioButton) findViewById(R.id.btn_1080p);
        radio4k = (RadioButton) findViewById(R.id.btn_4k);


        // The listener is set before loadSeries is called, so that the result is delivered to it.
        MediaLoader detailsLoader = new MediaLoader();

        detailsLoader.setListener(new MediaLoader.Listener()
        {
            @Override
            public void onLoaded(MediaGroup group)
            {
                seriesDetail = group;

                // The field now refers to the loader's own list, which the season adapter reads on
                // its next count or bind.
                seasons = group.getItems();

                posterImage.setImageUrl(seriesDetail.getThumbnail(), requestManager.getImageLoader());
                titleView.setText(seriesDetail.getTitle());

                // Text longer than 30 characters after trimming is cut with " ...more", and a
                // click toggles it with the full text plus " ...less". Example: a 45-character
                // description first shows its first 30 characters. Text of 30 characters or fewer
                // gets no click listener.
                if(seriesDetail.getDescription().trim().length() > 30)
                {
                    descriptionView.setText(seriesDetail.getDescription().trim().substring(0, 30) + " ...more");
                    descriptionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            if (descriptionExpanded)
                            {
                                descriptionView.setText(seriesDetail.getDescription().trim().substring(0, 30) + " ...more");
                                descriptionExpanded = false;
                            } else
                            {
                                descriptionView.setText(seriesDetail.getDescription() + " ...less");
                                descriptionExpanded = true;
                            }
                        }
                    });
                }
                else
                {
                    descriptionView.setText(seriesDetail.getDescription());
                }

                // Same 30-character collapse and toggle as the description, applied to the cast
                // text.
                if(seriesDetail.getCast().trim().length() > 30)
                {
                    castView.setText(seriesDetail.getCast().trim().substring(0, 30) + " ...more");
                    castView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            if (castExpanded)
                            {
                                castView.setText(seriesDetail.getCast().trim().substring(0, 30) + " ...more");
                                castExpanded = false;
                            } else
                            {
                                castView.setText(seriesDetail.getCast() + " ...less");
                                castExpanded = true;
                            }
                        }
                    });
                }
                else
                {
                    castView.setText(seriesDetail.getCast());
                }



                dateView.setText(seriesDetail.getDate());
                rateView.setText(""+ seriesDetail.getRating());

                trailerId = seriesDetail.getTrailerId();

                likeCount = seriesDetail.getLikes();
                dislikeCount = seriesDetail.getDislikes();

                likeButton.setText(""+likeCount);
                dislikeButton.setText(""+dislikeCount);

                // The trailer button is only made visible here. Without a trailer id it keeps
                // whatever visibility the layout gives it.
                if(trailerId != null && trailerId.length() > 0)
                    trailerButton.setVisibility(View.VISIBLE);

                // The last season is shown first. With 3 seasons, index 2 is selected and the play
                // title reads "Season 3". Only when that season has episodes are both lists
                // refreshed and the first episode's stream info requested.
                if(seasons != null && seasons.size() > 0)
                {
                    episodes = seasons.get(seasons.size() - 1).getChildren();
                    selectedSeasonIndex = seasons.size() - 1;

                    if(episodes != null && episodes.size() > 0)
                    {
                        seasonsAdapter.notifyDataSetChanged();
                        episodesAdapter.notifyDataSetChanged();
                        loadEpisodes(episodes.get(0).getId());
                    }
                    else
                    {
                        // Only the season list is reset here; episodes keeps the empty or null
                        // list taken from the last season.
                        seasons = new ArrayList<MediaItem>();
                        Toast.makeText(SeriesActivity.this, "NO Episodes yet.", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // With no seasons, episodes becomes an empty list, so the episode adapter and
                    // the play button see zero items.
                    episodes = new ArrayList<Episode>();
                    Toast.makeText(SeriesActivity.this, "NO Sessions yet.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts the details request whose result reaches onLoaded above.
        detailsLoader.loadSeries(seriesId);

        qualityGroup = (SegmentedGroup)findViewById(R.id.segmented);
        playButton = (Button)findViewById(R.id.btn_play);
        downloadButton = (Button)findViewById(R.id.btn_download);
        trailerButton = (Button) findViewById(R.id.btn_play_trailer);
        // Every stored value opens the one player screen, VlcVideoActivity.
        int defaultPlayer = getSharedPreferences("diptv", MODE_APPEND).getInt("DEFAULT_PLAYER", 1);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Nothing plays until an episode of the shown season has its stream loaded.
                if(selectedEpisodeIndex >= episodes.size() || streamUrl == null)
                    return;

                Intent intent = new Intent(getApplicationContext(), VlcVideoActivity.class);

                switch (defaultPlayer)
                {
                    case 0: intent = new Intent(getApplicationContext(), VlcVideoActivity.class);break;
                    case 1: intent = new Intent(getApplicationContext(), VlcVideoActivity.class);break;
                }

                // MODE is fixed at 1 for series playback, and the player receives the episode id,
                // the stream and subtitle URLs, the poster and a title.
                intent.putExtra("MODE", 1);
                // The episode index refers to the episodes list currently shown, which starts
                // again at its first episode when another season is clicked.
                intent.putExtra("MOVIE_ID" , episodes.get(selectedEpisodeIndex).getId());
                intent.putExtra("MOVIE_URL", streamUrl);
                intent.putExtra("SUBTITLE_URL" , subtitleUrl);
                intent.putExtra("POSTER_URL", seriesDetail.getThumbnail());
                // With selectedSeasonIndex 1 and selectedEpisodeIndex 4, the title reads "<series>
                // | Season 2 | Episode 5".
                intent.putExtra("VIDEO_TITLE", seriesDetail.getTitle() + " | Season " + (selectedSeasonIndex + 1) + " | Episode " + (selectedEpisodeIndex + 1));
                startActivity(intent);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Download only shows a toast and starts nothing.
                Toast.makeText(SeriesActivity.this , "This feature will be available soon." , Toast.LENGTH_SHORT).show();
            }
        });

        // Tries the app intent first and opens the web URL if starting it throws. If the fallback
        // also throws, the outer catch only logs the message.
        trailerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+trailerId));
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+trailerId));
                    // Fall back to the browser when the YouTube app is missing
                    try
                    {
                        startActivity(intent);
                    }
                    catch (Exception ex)
                    {
                        startActivity(intent2);
                    }
                }
                catch (Exception e)
                {
                    Log.e("ERROR",e.getMessage());
                }
            }
        });

        // Fetches the same image URL as the poster so it can be blurred into the background.
        // Volley's ImageLoader can call onResponse first with a null bitmap while the download is
        // still running. The empty catch absorbs that call, and the later call that carries the
        // bitmap does the blur.
        requestManager.getImageLoader().get(getIntent().getStringExtra("SERIES_IMAGE_URL"), new ImageLoader.ImageListener()
        {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
            {
                try
                {
                    Blurry.with(SeriesActivity.this).from(response.getBitmap()).into(backgroundImage);
                }
                catch (Exception e)
                {
                }
            }
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Toast.makeText(SeriesActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        });


        likeButton = (Button) findViewById(R.id.btn_like);
        dislikeButton = (Button) findViewById(R.id.btn_dislike);
        // Blocks a repeat like by looking for this id in the comma-separated LIKED_SERIES list.
        // Example: the list "12,7" with seriesId 7 splits to ["12","7"], matches and returns with
        // a toast. The match is on whole trimmed entries, so 7 does not match 17.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String allLikes = getSharedPreferences("sp", MODE_APPEND).getString("LIKED_SERIES", "");

                if(allLikes.trim().length() > 0)
                {
                    String ids[] = allLikes.split(",");

                    for(String id : ids)
                    {
                        if(id.trim().equals("" + seriesId))
                        {
                            Toast.makeText(SeriesActivity.this, "You already liked this series", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                String macAddress = MyApplication.getWifiMacAddress();

                if(macAddress == null || macAddress.equals("02:00:00:00:00:00"))
                {
                    macAddress = MyApplication.getInterfaceMacAddress("wlan0");
                }

                if(macAddress == "")
                {
                    macAddress = MyApplication.getInterfaceMacAddress("eth0");
                }

                // The button stays off while the vote is on its way, so a second tap sends none.
                likeButton.setEnabled(false);
                // Sends mode=likes with op=add for this series, with the device identified the
                // same way as in the other requests.
                String url = apiUrls.getDemandUrl() + "?mode=likes&code="+ UserSession.getInstance().code+ "&sn="+MyApplication.getSerialNumber()+"&mac="+macAddress+"&for=series&series_id=" + seriesId + "&op=add";

                Log.i("Like URL",url);

                JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                        new Response.Listener<JSONObject>()
                        {
                            @Override
                            public void onResponse(JSONObject response)
                            {
                                // Both buttons are disabled and the id is recorded locally only
                                // after the server answers. After a network error nothing is
                                // stored and the button is on again for another try.
                                dislikeButton.setEnabled(false);
                                likeButton.setEnabled(false);

                                // The count shown is raised locally by one instead of being read
                                // back from the server.
                                likeCount ++;

                                likeButton.setText("" + likeCount);

                                String likes = getSharedPreferences("sp", MODE_APPEND).getString("LIKED_SERIES", "");
                                String newLikes = "";

                                // Appends the id to the stored list: "" becomes "7" and "12"
                                // becomes "12,7".
                                if(likes.trim().length() == 0)
                                {
                                    newLikes = "" + seriesId;
                                }
                                else
                                {
                                    newLikes = likes + "," + seriesId;
                                }

                                getSharedPreferences("sp", MODE_APPEND).edit().putString("LIKED_SERIES" , newLikes).apply();

                                Log.e("ADD Like RES",response.toString());

                            }
                        },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                Log.e("ADD Like ERR", "" + error.getMessage());
                                likeButton.setEnabled(true);
                            }
                        });

                VolleyManager.getInstance().getRequestQueue().add(req);
            }
        });

        // Mirrors the like handler, but uses DISLIKED_SERIES and mode=dislikes. A successful vote
        // of either kind turns off both buttons for the rest of this screen.
        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String allDislikes = getSharedPreferences("sp", MODE_APPEND).getString("DISLIKED_SERIES", "");

                if(allDislikes.trim().length() > 0)
                {
                    String[] ids = allDislikes.split(",");

                    for(String id : ids)
                    {
                        if(id.trim().equals("" + seriesId))
                        {
                            Toast.makeText(SeriesActivity.this, "You already disliked this series", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                String macAddress = MyApplication.getWifiMacAddress();

                if(macAddress == null || macAddress.equals("02:00:00:00:00:00"))
                {
                    macAddress = MyApplication.getInterfaceMacAddress("wlan0");
                }

                if(macAddress == "")
                {
                    macAddress = MyApplication.getInterfaceMacAddress("eth0");
                }

                // The button stays off while the vote is on its way, so a second tap sends none.
                dislikeButton.setEnabled(false);
                String url = apiUrls.getDemandUrl() + "?mode=dislikes&code="+ UserSession.getInstance().code+ "&sn="+MyApplication.getSerialNumber()+"&mac="+macAddress+"&for=series&series_id=" + seriesId + "&op=add";

                Log.i("Dislike URL",url);

                JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                        new Response.Listener<JSONObject>()
                        {
                            @Override
                            public void onResponse(JSONObject response)
                            {
                                dislikeButton.setEnabled(false);
                                likeButton.setEnabled(false);

                                dislikeCount++;

                                dislikeButton.setText("" + dislikeCount);

                                String dislikes = getSharedPreferences("sp", MODE_APPEND).getString("DISLIKED_SERIES", "");
                                String newDislikes = "";

                                // Appends the id to the stored list in the same way: "" becomes
                                // "7" and "12" becomes "12,7".
                                if(dislikes.trim().length() == 0)
                                {
                                    newDislikes = "" + seriesId;
                                }
                                else
                                {
                                    newDislikes = dislikes + "," + seriesId;
                                }

                                getSharedPreferences("sp", MODE_APPEND).edit().putString("DISLIKED_SERIES" , newDislikes).apply();

                                Log.e("ADD COMMENT RES",response.toString());

                            }
                        },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                Log.e("ADD COMMENT ERR", ""+error.getMessage());
                                dislikeButton.setEnabled(true);
                            }
                        });

                VolleyManager.getInstance().getRequestQueue().add(req);
            }
        });

        // The list is created before loadComments runs, because the response handler clears it and
        // fills it. Nested scrolling is off, so the outer layout does the scrolling and the
        // explicit height decides what shows.
        commentsView = (RecyclerView) findViewById(R.id.rv_comments);
        commentsView.setNestedScrollingEnabled(false);
        comments = new ArrayList<Comment>();
        commentsLayoutManager = new LinearLayoutManager(this);
        commentsAdapter = new CommentAdapter();
        commentsView.setLayoutManager(commentsLayoutManager);
        commentsView.setAdapter(commentsAdapter);

        loadComments();

    }

    /**
     * One row per episode of the current season. A click records the row's index, shows its name
     * and requests that episode's stream info. Until the response arrives, streamUrl still refers
     * to the stream loaded before.
     */
    private class EpisodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private TextView nameView;
        private LinearLayout root;
        private int position;
        public EpisodeViewHolder(View itemView)
        {
            super(itemView);

            root = (LinearLayout) itemView.findViewById(R.id.root);
            nameView = (TextView) itemView.findViewById(R.id.txt_channel_name);

            root.setOnClickListener(this);
        }

        /**
         * Reads the episodes field at bind time, so it binds against whichever season's list is
         * current.
         */
        public void bind(int i)
        {
            nameView.setText("" + episodes.get(i).getName());

            position = i;
        }

        @Override
        public void onClick(View view)
        {
            episodeNameView.setText(episodes.get(position).getName());
            selectedEpisodeIndex = position;
            loadEpisodes(episodes.get(position).getId());
        }
    }

    /**
     * Reads the episodes field on every call, so reassigning that field and calling
     * notifyDataSetChanged swaps in another season's episodes. It uses the same row layout as the
     * season list.
     */
    class EpisodeAdapter extends RecyclerView.Adapter
    {

        public EpisodeViewHolder createEpisodeHolder(ViewGroup parent , int viewType)
        {
            LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

            View itemView = inflater.inflate(R.layout.session_list_item , parent , false);

            return new EpisodeViewHolder(itemView);
        }

        public void bindEpisodeHolder(EpisodeViewHolder holder , int position)
        {
            holder.bind(position);
        }

        @Override
        public int getItemCount()
        {
            return episodes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindEpisodeHolder((EpisodeViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createEpisodeHolder(parent,viewType);
        }
    }

    /**
     * Opens SeriesActivity for the clicked category, passing its name, image and id.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private TextView nameView;
        private LinearLayout root;
        private int position;
        public CategoryViewHolder(View itemView)
        {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.txt_channel_name);
            root = (LinearLayout) itemView.findViewById(R.id.root);

            root.setOnClickListener(this);
        }

        public void bind(int i)
        {
            position = i;
            nameView.setText(categories.get(i).name);
        }

        @Override
        public void onClick(View view)
        {
            // Starts SeriesActivity again with the clicked category's title, image URL and id,
            // which onCreate reads as SERIES_TITLE, SERIES_IMAGE_URL and SERIES_ID.
            Intent intent = new Intent(SeriesActivity.this, SeriesActivity.class);
            intent.putExtra("SERIES_TITLE" , categories.get(position).name);
            intent.putExtra("SERIES_IMAGE_URL" , categories.get(position).imageUrl);
            intent.putExtra("SERIES_ID" , categories.get(position).id);
            startActivity(intent);
            selectedSeasonIndex = position;
        }
    }

    /**
     * Adapter over the categories list that the other-series loader fills, using the side-list row
     * layout.
     */
    class CategoryAdapter extends RecyclerView.Adapter
    {

        public CategoryViewHolder createCategoryHolder(ViewGroup parent , int viewType)
        {
            LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

            View itemView = inflater.inflate(R.layout.categories_side_list_item , parent , false);

            return new CategoryViewHolder(itemView);
        }

        public void bindCategoryHolder(CategoryViewHolder holder , int position)
        {
            holder.bind(position);
        }

        @Override
        public int getItemCount()
        {
            return categories.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindCategoryHolder((CategoryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createCategoryHolder(parent,viewType);
        }
    }

    /**
     * One row per season. A click swaps the episode list to that season, refreshes it and loads
     * its first episode.
     */
    private class SeasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private TextView nameView;
        private LinearLayout root;
        private int position;
        public SeasonViewHolder(View itemView)
        {
            super(itemView);

            root = (LinearLayout) itemView.findViewById(R.id.root);
            nameView = (TextView) itemView.findViewById(R.id.txt_channel_name);

            root.setOnClickListener(this);
        }

        public void bind(int i)
        {
            nameView.setText("" + seasons.get(i).getTitle());

            position = i;
        }

        @Override
        public void onClick(View view)
        {
            // episodes now refers to the season's own children list. Resetting
            // selectedEpisodeIndex to 0 keeps the index within the new list for the play button.
            // An empty season requests no episode info.
            episodes = seasons.get(position).getChildren();
            episodesAdapter.notifyDataSetChanged();
            selectedSeasonIndex = position;
            selectedEpisodeIndex = 0;
            if(episodes.size() > 0)
                loadEpisodes(episodes.get(0).getId());
        }
    }

    /**
     * Adapter over the seasons field. Like the episode adapter, it reads the field on every call,
     * so it follows reassignments after notifyDataSetChanged.
     */
    class SeasonAdapter extends RecyclerView.Adapter
    {

        public SeasonViewHolder createSeasonHolder(ViewGroup parent , int viewType)
        {
            LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

            View itemView = inflater.inflate(R.layout.session_list_item , parent , false);

            return new SeasonViewHolder(itemView);
        }

        public void bindSeasonHolder(SeasonViewHolder holder , int position)
        {
            holder.bind(position);
        }

        @Override
        public int getItemCount()
        {
            // Null is checked here because seasons is replaced by the loader's season list, which
            // may be null.
            return (seasons == null?0:seasons.size());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindSeasonHolder((SeasonViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createSeasonHolder(parent,viewType);
        }
    }
}
