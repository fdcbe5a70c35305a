/*
 * Tests open series screens from the main screen's latest series row. They check the details text
 * with its 30-character cuts, the side list of latest series, season and episode selection with
 * quality defaults and play intents, the toasts for series without seasons or episodes, favorites,
 * and once-only votes and reviews. The rows helper reads each attached row's txt_channel_name, and
 * the click helper clicks a row's root view. Both work on the series screen's RecyclerViews, which
 * fill asynchronously, so callers wait before reading or clicking.
 */
package com.jalroza.cobraplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest extends TestApp {

    // The series screen as the main screen's latest series row opens it, once its details arrived
    private static SeriesActivity openSeries(String title) throws Exception {
        final SeriesActivity activity = TestApp.openLatest(R.id.rv_series, title, SeriesActivity.class);
        // The date label stays empty until the series details have arrived.
        TestApp.waitUntil(() -> TestApp.text(activity, R.id.txt_date).length() > 0);
        return activity;
    }

    /**
     * A RecyclerView's children are only its attached row views, so the list holds the rows
     * currently laid out and is empty before data arrives.
     */
    private static List<String> rows(SeriesActivity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_channel_name)).getText().toString());
        }
        return rows;
    }

    private static void click(SeriesActivity activity, int listId, int row) {
        ((RecyclerView) activity.findViewById(listId)).getChildAt(row).findViewById(R.id.root).performClick();
    }

    @Test
    public void detailsShowTheSeriesAndTheTrailer() throws Exception {
        SeriesActivity series = openSeries("Harbor Town");
        assertEquals("Harbor Town", TestApp.text(series, R.id.txt_title));
        assertEquals("2020-04-02", TestApp.text(series, R.id.txt_date));
        assertEquals("8.2", TestApp.text(series, R.id.txt_rate));
        assertEquals("30", TestApp.text(series, R.id.btn_like));
        assertEquals("3", TestApp.text(series, R.id.btn_dislike));
        // Description and cast are both cut after 30 characters with " ...more", and here the cast
        // has no "Cast:" prefix.
        assertEquals("Secrets surface in a quiet fis ...more", TestApp.text(series, R.id.txt_desc));
        series.findViewById(R.id.txt_desc).performClick();
        assertEquals("Secrets surface in a quiet fishing town when a storm hits the harbor. ...less", TestApp.text(series, R.id.txt_desc));
        assertEquals("Paula Reyes, Quentin Hale, Ros ...more", TestApp.text(series, R.id.txt_cast));
        series.findViewById(R.id.txt_cast).performClick();
        assertEquals("Paula Reyes, Quentin Hale, Rosa Lind, Sam Ortega ...less", TestApp.text(series, R.id.txt_cast));

        assertEquals(View.VISIBLE, series.findViewById(R.id.btn_play_trailer).getVisibility());
        series.findViewById(R.id.btn_play_trailer).performClick();
        // The trailer opens an intent whose data URI is built from the series' trailer id.
        assertEquals("vnd.youtube:hArB0rT0wN1", TestApp.nextStartedActivity().getDataString());
    }

    @Test
    public void sideListShowsTheLatestSeriesAndOpensTheOneClicked() throws Exception {
        final SeriesActivity series = openSeries("Startup");
        // The side list fills asynchronously with the three latest series.
        TestApp.waitUntil(() -> rows(series, R.id.rv_movies).size() == 3);
        assertEquals(Arrays.asList("Harbor Town", "Startup", "Mountain Rescue"), rows(series, R.id.rv_movies));
        // Row 2 opens "Mountain Rescue" with SERIES_ID 3 and its poster URL.
        click(series, R.id.rv_movies, 2);
        Intent opened = TestApp.nextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("SERIES_ID", 0));
        assertEquals("Mountain Rescue", opened.getStringExtra("SERIES_TITLE"));
        assertEquals(TestApp.baseUrl + "/media/poster.png", opened.getStringExtra("SERIES_IMAGE_URL"));
    }

    @Test
    public void seasonsAndEpisodesLoadStreamsAndPlay() throws Exception {
        final SeriesActivity series = openSeries("Harbor Town");
        // The episode title is set once the selected episode's streams have loaded.
        TestApp.waitUntil(() -> TestApp.text(series, R.id.txt_episode_title).length() > 0);
        assertEquals(Arrays.asList("Season 1", "Season 2"), rows(series, R.id.rv_sessions));
        // The screen starts on the second of the two seasons and its first episode, "Aftermath",
        // as the play title shows.
        assertEquals(Arrays.asList("Aftermath", "Low Tide", "High Water"), rows(series, R.id.rv_episodes));
        assertEquals("Aftermath", TestApp.text(series, R.id.txt_episode_title));
        // For this episode 1080p is the highest available quality, so it starts checked and 4K is
        // not clickable.
        assertTrue(((RadioButton) series.findViewById(R.id.btn_1080p)).isChecked());
        assertFalse(series.findViewById(R.id.btn_4k).isClickable());
        series.findViewById(R.id.btn_play).performClick();
        assertEquals("Harbor Town | Season 2 | Episode 1", TestApp.nextStartedActivity().getStringExtra("VIDEO_TITLE"));

        // The third episode of season 2, then season 1, which has two: play takes its first one
        click(series, R.id.rv_episodes, 2);
        TestApp.waitUntil(() -> TestApp.text(series, R.id.txt_episode_title).equals("High Water"));
        click(series, R.id.rv_sessions, 0);
        // Choosing season 1 lists its two episodes and selects the first one, "Pilot".
        TestApp.waitUntil(() -> TestApp.text(series, R.id.txt_episode_title).equals("Pilot"));
        assertEquals(Arrays.asList("Pilot", "The Storm"), rows(series, R.id.rv_episodes));
        series.findViewById(R.id.btn_play).performClick();
        Intent pilot = TestApp.nextStartedActivity();
        // The Pilot's id 111 and its 4K stream are sent, since 4K is the best quality it has.
        assertEquals(111, pilot.getIntExtra("MOVIE_ID", 0));
        assertEquals(TestApp.baseUrl + "/media/stream.m3u8?v=episode111&q=4k", pilot.getStringExtra("MOVIE_URL"));
        assertEquals("Harbor Town | Season 1 | Episode 1", pilot.getStringExtra("VIDEO_TITLE"));

        // The Storm has no subtitle, so the Pilot's is not handed on
        click(series, R.id.rv_episodes, 1);
        // The episode name updates on the click itself, while the title waits for the episode's
        // streams.
        assertEquals("The Storm", TestApp.text(series, R.id.txt_episode_name));
        TestApp.waitUntil(() -> TestApp.text(series, R.id.txt_episode_title).equals("The Storm"));
        // The Storm's best quality is 720p, so that radio is checked.
        assertTrue(((RadioButton) series.findViewById(R.id.btn_720p)).isChecked());

        series.findViewById(R.id.btn_play).performClick();
        Intent play = TestApp.nextStartedActivity();
        assertEquals(VlcVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("MODE", 0));
        assertEquals(112, play.getIntExtra("MOVIE_ID", 0));
        assertEquals(TestApp.baseUrl + "/media/stream.m3u8?v=episode112&q=720p", play.getStringExtra("MOVIE_URL"));
        assertNull(play.getStringExtra("SUBTITLE_URL"));
        assertEquals(TestApp.baseUrl + "/media/poster.png", play.getStringExtra("POSTER_URL"));
        assertEquals("Harbor Town | Season 1 | Episode 2", play.getStringExtra("VIDEO_TITLE"));
    }

    @Test
    public void seriesWithoutSeasonsOrEpisodesAnswerAToastAndShowEmptyLists() throws Exception {
        SeriesActivity startup = openSeries("Startup");
        // A series without seasons answers with a toast, play starts nothing, and the trailer
        // button is hidden.
        assertEquals("NO Sessions yet.", ShadowToast.getTextOfLatestToast());
        startup.findViewById(R.id.btn_play).performClick();
        assertNull(TestApp.nextStartedActivity());
        assertEquals(View.GONE, startup.findViewById(R.id.btn_play_trailer).getVisibility());
        assertEquals(0, rows(startup, R.id.rv_sessions).size() + rows(startup, R.id.rv_episodes).size());

        SeriesActivity rescue = openSeries("Mountain Rescue");
        // Here the toast reports missing episodes, and both lists stay empty.
        assertEquals("NO Episodes yet.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(rescue, R.id.rv_sessions).size() + rows(rescue, R.id.rv_episodes).size());
    }

    @Test
    public void favoriteToggleIsStoredAndShownOnTheNextVisit() throws Exception {
        Button favorite = (Button) openSeries("Mountain Rescue").findViewById(R.id.btn_favorite);
        // The toggle switches the label and the stored favorite for series id 3 together.
        favorite.performClick();
        assertEquals("Unfavorite", favorite.getText().toString());
        assertTrue(MyApplication.database.isSeriesFavorite(3));

        Button again = (Button) openSeries("Mountain Rescue").findViewById(R.id.btn_favorite);
        // A new screen shows the stored state, and the check ignores letter case.
        assertTrue(again.getText().toString().equalsIgnoreCase("Unfavorite"));
        again.performClick();
        assertEquals("Favorite", again.getText().toString());
        assertFalse(MyApplication.database.isSeriesFavorite(3));
    }

    @Test
    public void votesAreSentOnceAndReviewsListOnTheNextVisit() throws Exception {
        SeriesActivity series = openSeries("Startup");
        final Button like = (Button) series.findViewById(R.id.btn_like);
        like.performClick();
        // The like count rises from 5 to 6 after the server answers, and then both vote buttons
        // are disabled.
        TestApp.waitUntil(() -> "6".equals(like.getText().toString()));
        assertFalse(like.isEnabled() || series.findViewById(R.id.btn_dislike).isEnabled());

        SeriesActivity again = openSeries("Startup");
        // A repeated like on a later visit only shows a toast, while a dislike is still sent and
        // rises to 2.
        again.findViewById(R.id.btn_like).performClick();
        assertEquals("You already liked this series", ShadowToast.getTextOfLatestToast());
        final Button dislike = (Button) again.findViewById(R.id.btn_dislike);
        dislike.performClick();
        TestApp.waitUntil(() -> "2".equals(dislike.getText().toString()));
        assertFalse(dislike.isEnabled());

        // As for movies, rating asks for a name first and saves it under USERNAME.
        again.findViewById(R.id.btn_rate).performClick();
        TestApp.answerDialog(again, "name", "Bo Ray");
        assertEquals("Bo Ray", again.getSharedPreferences("sp", Context.MODE_APPEND).getString("USERNAME", ""));
        TestApp.rate(3f, "Fun & short");
        TestApp.waitUntil(() -> "Thank you, your comment was added".equals(ShadowToast.getTextOfLatestToast()));

        // The review shows on the next visit, with its name and text.
        final RecyclerView comments = (RecyclerView) openSeries("Startup").findViewById(R.id.rv_comments);
        TestApp.waitUntil(() -> comments.getChildCount() == 1);
        assertEquals("Bo Ray", ((TextView) comments.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Fun & short", ((TextView) comments.getChildAt(0).findViewById(R.id.txt_comment)).getText().toString());
    }
}
