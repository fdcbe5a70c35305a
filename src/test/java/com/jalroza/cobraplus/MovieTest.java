/*
 * Tests open the movie browser through a saved start choice and a movie's details through the main
 * screen's latest movies row. They check the category lists, the details text with its
 * 30-character cut, the quality radios and play intents, favorites stored in
 * MyApplication.database, votes sent once, comments and the recommended list. Each openDetails or
 * openMovieBrowser call opens a fresh main screen and a new activity, so state shown on a later
 * visit comes from storage or the server, not from the earlier screen.
 */
package com.jalroza.cobraplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MovieTest extends TestApp {

    /**
     * Writes the radio id under DEFAULT_ACTIVITY in "sp", the same key the menu saves, so the next
     * main screen opens that screen at start.
     */
    private static void setStartScreen(int radioId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_APPEND).edit()
                .putInt("DEFAULT_ACTIVITY", radioId).commit();
    }

    // Starts the app on the movie browser chosen by the radio id and waits for its categories
    private static NMoviesActivity openMovieBrowser(int radioId) throws Exception {
        // The choice must be stored before the main screen opens, because the main screen acts on
        // it when it starts.
        setStartScreen(radioId);
        TestApp.openMainScreen();
        NMoviesActivity browser = TestApp.open(NMoviesActivity.class, TestApp.nextStartedActivity());
        final ListView list = (ListView) browser.findViewById(R.id.list);
        // The adapter is set only once the categories arrive.
        TestApp.waitUntil(() -> list.getAdapter() != null);
        return browser;
    }

    // The details screen of a movie as the main screen's latest row opens it, once its info arrived
    private static MovieDetailsActivity openDetails(String title) throws Exception {
        final MovieDetailsActivity details = TestApp.openLatest(R.id.rv_items, title, MovieDetailsActivity.class);
        // The date label starts with "Date:" only after the movie info has been filled in.
        TestApp.waitUntil(() -> TestApp.text(details, R.id.txt_date).startsWith("Date:"));
        return details;
    }

    @Test
    public void movieBrowserListsCategoriesThenMoviesThenOpensDetails() throws Exception {
        // The Movies & Series choice opens the browser on its own categories, Action and Comedy.
        NMoviesActivity browser = openMovieBrowser(R.id.rbtn_movies_series);
        final ListView list = (ListView) browser.findViewById(R.id.list);
        assertEquals(Arrays.asList("Action", "Comedy"), TestApp.rows(list));

        shadowOf(list).performItemClick(0);
        // A category click keeps the same ListView and swaps its CategoryAdapter for one holding
        // that category's movies.
        TestApp.waitUntil(() -> !(list.getAdapter() instanceof CategoryAdapter));
        assertEquals(Arrays.asList("Fast Lane", "Night Patrol"), TestApp.rows(list));
        // Row 1 of Action is "Night Patrol", with MOVIE_ID 2 and category 911.
        shadowOf(list).performItemClick(1);
        Intent details = TestApp.nextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("MOVIE_ID", 0));
        assertEquals("Night Patrol", details.getStringExtra("MOVIE_TITLE"));
        assertEquals(911, details.getIntExtra("CATEGORY_ID", 0));
    }

    @Test
    public void otherStartChoicesOpenTheTopLevelAndTheaterCategories() throws Exception {
        // The Movies choice lists the top-level categories, and the Theaters choice lists its own
        // subcategories.
        NMoviesActivity movies = openMovieBrowser(R.id.rbtn_movies);
        assertEquals(Arrays.asList("Movies & Series", "Theaters", "Documentaries"),
                TestApp.rows((ListView) movies.findViewById(R.id.list)));
        NMoviesActivity theaters = openMovieBrowser(R.id.rbtn_theaters);
        assertEquals(Arrays.asList("Now Showing", "Coming Soon"), TestApp.rows((ListView) theaters.findViewById(R.id.list)));
    }

    @Test
    public void detailsShowTheInfoAndTheBestQualityWhichPlays() throws Exception {
        MovieDetailsActivity details = openDetails("Fast Lane");
        assertEquals("Date: 2021-06-11", TestApp.text(details, R.id.txt_date));
        assertEquals("Length: 1h 50m", TestApp.text(details, R.id.txt_duration));
        assertEquals("Rating: 7.1", TestApp.text(details, R.id.txt_rate));
        assertEquals(" | PG-13", TestApp.text(details, R.id.txt_mpaa));
        assertEquals("Action", TestApp.text(details, R.id.txt_genre));
        assertEquals("12", TestApp.text(details, R.id.btn_like));
        assertEquals("2", TestApp.text(details, R.id.btn_dislike));
        // Long text is cut to its first 30 characters plus " ...more". Each click on the
        // description switches between that and the full text plus " ...less".
        assertEquals("A retired driver returns for o ...more", TestApp.text(details, R.id.txt_desc));
        details.findViewById(R.id.txt_desc).performClick();
        assertEquals("A retired driver returns for one last race across the desert. ...less", TestApp.text(details, R.id.txt_desc));
        details.findViewById(R.id.txt_desc).performClick();
        assertEquals("A retired driver returns for o ...more", TestApp.text(details, R.id.txt_desc));
        // The cast after "Cast: " is cut the same way, at exactly 30 characters.
        assertEquals("Cast: Ann Lee, Bob Stone, Carla Diaz ...more", TestApp.text(details, R.id.txt_cast));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_play_trailer).getVisibility());
        // With every quality available, the highest (4K) starts checked.
        assertTrue(((RadioButton) details.findViewById(R.id.btn_4k)).isChecked());

        // Picking 720p changes only the q parameter of the stream URL that play sends.
        details.findViewById(R.id.btn_720p).performClick();
        details.findViewById(R.id.btn_play).performClick();
        Intent play = TestApp.nextStartedActivity();
        // Play starts the player in MODE 1, with the movie id, subtitle, poster and title as
        // extras.
        assertEquals(1, play.getIntExtra("MODE", 0));
        assertEquals(1, play.getIntExtra("MOVIE_ID", 0));
        assertEquals(TestApp.baseUrl + "/media/stream.m3u8?v=movie1&q=720p", play.getStringExtra("MOVIE_URL"));
        assertEquals(TestApp.baseUrl + "/media/subtitle.vtt?movie=1", play.getStringExtra("SUBTITLE_URL"));
        assertEquals(TestApp.baseUrl + "/media/poster.png", play.getStringExtra("POSTER_URL"));
        assertEquals("Fast Lane", play.getStringExtra("VIDEO_TITLE"));
        VlcVideoActivity player = TestApp.open(VlcVideoActivity.class, play);
        assertEquals(play.getStringExtra("MOVIE_URL"),
                shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view)).getVideoURIString());

        // The trailer starts an intent whose data is a URI built from the movie's trailer id.
        details.findViewById(R.id.btn_play_trailer).performClick();
        assertEquals("vnd.youtube:dQw4w9WgXcQ", TestApp.nextStartedActivity().getDataString());
        // Download only answers with a toast and starts nothing.
        details.findViewById(R.id.btn_download).performClick();
        assertEquals("This feature will be available soon.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingQualitiesAreDimmedAndShortTextsShowWhole() throws Exception {
        MovieDetailsActivity details = openDetails("Night Patrol");
        // At 20 characters the description is shown whole with no marker, and a click leaves it
        // unchanged.
        assertEquals("Two cops, one night.", TestApp.text(details, R.id.txt_desc));
        details.findViewById(R.id.txt_desc).performClick();
        assertEquals("Two cops, one night.", TestApp.text(details, R.id.txt_desc));
        assertEquals("Cast: Eve Park", TestApp.text(details, R.id.txt_cast));
        // The trailer button is hidden when the movie has no trailer.
        assertEquals(View.GONE, details.findViewById(R.id.btn_play_trailer).getVisibility());
        // With no 4K or 1080p stream, the best available quality, 720p, starts checked. The
        // missing qualities are not clickable and dimmed to alpha 0.4, and the available ones stay
        // at 1.
        assertTrue(((RadioButton) details.findViewById(R.id.btn_720p)).isChecked());
        assertFalse(details.findViewById(R.id.btn_4k).isClickable());
        assertEquals(0.4f, details.findViewById(R.id.btn_1080p).getAlpha(), 0.001);
        assertEquals(1f, details.findViewById(R.id.btn_480p).getAlpha(), 0.001);
        details.findViewById(R.id.btn_play).performClick();
        assertEquals(TestApp.baseUrl + "/media/stream.m3u8?v=movie2&q=720p",
                TestApp.nextStartedActivity().getStringExtra("MOVIE_URL"));
    }

    @Test
    public void favoriteToggleIsStoredAndShownOnTheNextVisit() throws Exception {
        MovieDetailsActivity details = openDetails("Deep Blue");
        Button favorite = (Button) details.findViewById(R.id.btn_add_to_favorites);
        assertEquals("ADD TO FAVORITES", favorite.getText().toString());
        // The toggle switches the label and the stored favorite for movie id 5 together.
        favorite.performClick();
        assertEquals("REMOVE FROM FAVORITES", favorite.getText().toString());
        assertTrue(MyApplication.database.isFavoriteMovie(5));

        // A new details screen shows the stored state, and removing the favorite is stored as
        // well.
        Button again = (Button) openDetails("Deep Blue").findViewById(R.id.btn_add_to_favorites);
        assertEquals("REMOVE FROM FAVORITES", again.getText().toString());
        again.performClick();
        assertEquals("ADD TO FAVORITES", again.getText().toString());
        assertFalse(MyApplication.database.isFavoriteMovie(5));
        assertEquals("ADD TO FAVORITES", ((Button) openDetails("Deep Blue").findViewById(R.id.btn_add_to_favorites)).getText().toString());
    }

    @Test
    public void likeAndDislikeReachTheServerOnceEach() throws Exception {
        MovieDetailsActivity details = openDetails("Laugh Track");
        final Button like = (Button) details.findViewById(R.id.btn_like);
        assertEquals("8", like.getText().toString());
        like.performClick();
        // The like count rises from 8 to 9 only once the server has answered, and then both vote
        // buttons are disabled.
        TestApp.waitUntil(() -> "9".equals(like.getText().toString()));
        assertFalse(like.isEnabled() || details.findViewById(R.id.btn_dislike).isEnabled());

        MovieDetailsActivity again = openDetails("Laugh Track");
        Button likeAgain = (Button) again.findViewById(R.id.btn_like);
        assertEquals("9", likeAgain.getText().toString());
        // On a later visit, a repeated like only shows a toast and leaves the button enabled.
        likeAgain.performClick();
        assertEquals("You already liked this movie", ShadowToast.getTextOfLatestToast());
        assertTrue(likeAgain.isEnabled());
        final Button dislike = (Button) again.findViewById(R.id.btn_dislike);
        // Disliking is still allowed once after a like, and the earlier like count stays at 9.
        dislike.performClick();
        TestApp.waitUntil(() -> "1".equals(dislike.getText().toString()));
        assertFalse(dislike.isEnabled());
        assertEquals("9", openDetails("Laugh Track").<Button>findViewById(R.id.btn_like).getText().toString());
    }

    @Test
    public void rateAsksTheNameThenSendsTheCommentWhichListsOnTheNextVisit() throws Exception {
        MovieDetailsActivity details = openDetails("Premiere Night");
        // Rating first asks for a name, which is saved under USERNAME in "sp", before the rating
        // and comment go out.
        details.findViewById(R.id.btn_rate).performClick();
        TestApp.answerDialog(details, "name", "Ann Lee");
        assertEquals("Ann Lee", details.getSharedPreferences("sp", Context.MODE_APPEND).getString("USERNAME", ""));
        TestApp.rate(4f, "Great film!");
        TestApp.waitUntil(() -> "Thank you, your comment was added".equals(ShadowToast.getTextOfLatestToast()));

        MovieDetailsActivity again = openDetails("Premiere Night");
        final RecyclerView comments = (RecyclerView) again.findViewById(R.id.rv_comments);
        // The comment shows on the next visit, with its name, text and 4-star rating.
        TestApp.waitUntil(() -> comments.getChildCount() == 1);
        View comment = comments.getChildAt(0);
        assertEquals("Ann Lee", ((TextView) comment.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Great film!", ((TextView) comment.findViewById(R.id.txt_comment)).getText().toString());
        assertEquals(4f, ((RatingBar) comment.findViewById(R.id.rating_bar)).getRating(), 0.001);
    }

    @Test
    public void recommendedListsTheOtherMoviesOfTheCategory() throws Exception {
        MovieDetailsActivity details = openDetails("Laugh Track");
        final RecyclerView recommended = (RecyclerView) details.findViewById(R.id.rv_recommended);
        TestApp.waitUntil(() -> recommended.getChildCount() > 0);
        // Only one other movie of the category is listed, and its click opens that movie's details
        // with a stream URL.
        assertEquals(1, recommended.getChildCount());
        View other = recommended.getChildAt(0);
        assertEquals("Office Party", ((TextView) other.findViewById(R.id.txtTitle)).getText().toString());
        other.findViewById(R.id.holder).performClick();
        Intent intent = TestApp.nextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("MOVIE_ID", 0));
        assertNotNull(intent.getStringExtra("MOVIE_URL"));
    }
}
