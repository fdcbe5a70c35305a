/*
 * Robolectric tests drive the main screen (MasterActivity) through clicks, long clicks and key
 * events into the channel list, the player, the latest lists, the menu and the on-screen message
 * dialog. Each test checks the intents started and what the next screen shows. The test class
 * extends TestApp and uses its static helpers to open screens, find grid items by label, read list
 * rows, wait on conditions and take the next started intent. Expected titles, ids and URLs come
 * from the data TestApp's backend serves, with TestApp.baseUrl as the URL prefix. One test
 * restarts that backend with an edited copy of stubs/data.json and restores it afterwards, and the
 * last test points the "sp" preferences at an unreachable API address.
 */
package com.jalroza.cobraplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestApp {

    /**
     * Returns the category grid whose child views TestApp.gridItem searches by their label.
     */
    private static RecyclerView grid(MasterActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv_categories);
    }

    @Test
    public void packageOpensItsChannelsAndAChannelPlays() throws Exception {
        MasterActivity master = TestApp.openMainScreen();
        // The click goes to the item's holder view, which is the view that opens the package.
        TestApp.gridItem(grid(master), "News").findViewById(R.id.holder).performClick();

        // The intent the grid started is given to a new channels screen, whose title is the
        // package label.
        NChannelsActivity channels = TestApp.open(NChannelsActivity.class, TestApp.nextStartedActivity());
        assertEquals("News", channels.getTitle().toString());
        ListView list = (ListView) channels.findViewById(R.id.list);
        assertEquals(Arrays.asList("World News 24", "Business Today", "Weather Live"), TestApp.rows(list));

        // Row 1 is the second channel, "Business Today", and its stream URL carries channel=2.
        shadowOf(list).performItemClick(1);
        Intent play = TestApp.nextStartedActivity();
        assertEquals("Business Today", play.getStringExtra("VIDEO_TITLE"));
        assertEquals(TestApp.baseUrl + "/media/stream.m3u8?channel=2", play.getStringExtra("MOVIE_URL"));
        VlcVideoActivity player = TestApp.open(VlcVideoActivity.class, play);
        assertEquals("Business Today", ((TextView) player.findViewById(R.id.txt_video_title)).getText().toString());
        // The shadow records the URI the player set on its VideoView and whether playback was
        // started, so the stream can be checked without decoding video.
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(play.getStringExtra("MOVIE_URL"), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void lockedPackageLeavesTheGridThenShowsLockedAcrossReloads() throws Exception {
        // The controller is kept rather than using openMainScreen, so the same activity can be
        // taken through a pause-to-resume cycle later.
        ActivityController<MasterActivity> controller = Robolectric.buildActivity(MasterActivity.class).setup();
        final MasterActivity master = controller.get();
        // The grid is filled after setup returns, so the test waits for the item before touching
        // it.
        TestApp.waitUntil(() -> TestApp.gridItem(grid(master), "Sports") != null);
        // A long click asks for confirmation in an AlertDialog, and its positive button locks the
        // package.
        TestApp.gridItem(grid(master), "Sports").findViewById(R.id.holder).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once locked, the package leaves the grid, which leaves 4 children.
        TestApp.waitUntil(() -> TestApp.gridItem(grid(master), "Sports") == null);
        assertEquals(4, grid(master).getChildCount());

        // After a stop and restart, the locked package is back in the grid, now with its lock icon
        // visible.
        controller.pause().stop().restart().start().resume();
        TestApp.waitUntil(() -> TestApp.gridItem(grid(master), "Sports") != null);
        View sports = TestApp.gridItem(grid(master), "Sports");
        assertEquals(View.VISIBLE, sports.findViewById(R.id.img_lock).getVisibility());
        assertEquals(View.GONE, TestApp.gridItem(grid(master), "News").findViewById(R.id.img_lock).getVisibility());
        // A click on a locked package only shows a toast, and no activity is started.
        sports.findViewById(R.id.holder).performClick();
        assertEquals("This package is locked", ShadowToast.getTextOfLatestToast());
        assertNull(TestApp.nextStartedActivity());

        // A new start reloads the packages from the server; the lock stays
        MasterActivity reloaded = TestApp.openMainScreen();
        // The reload counts as finished once the latest dialog is no longer showing.
        TestApp.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, TestApp.gridItem(grid(reloaded), "Sports").findViewById(R.id.img_lock).getVisibility());
    }

    @Test
    public void latestEntriesListTheLatestMoviesAndSeries() throws Exception {
        MasterActivity master = TestApp.openMainScreen();
        TestApp.gridItem(grid(master), "Latest Movies").findViewById(R.id.holder).performClick();
        Intent intent = TestApp.nextStartedActivity();
        // The latest movies entry opens LatestActivity with PARENT_CATEGORY -1, and the series
        // start choice in MenuTest uses -2.
        assertEquals(-1, intent.getIntExtra("PARENT_CATEGORY", 0));
        LatestActivity movies = TestApp.open(LatestActivity.class, intent);
        final ListView movieList = (ListView) movies.findViewById(R.id.list);
        // The list has no adapter until the entries arrive, so the wait comes before any row is
        // read.
        TestApp.waitUntil(() -> movieList.getAdapter() != null);
        assertEquals("Latest Movies", movies.getTitle().toString());
        assertEquals(Arrays.asList("Premiere Night", "Laugh Track", "Fast Lane", "Deep Blue", "Night Patrol",
                "Office Party", "Next Summer"), TestApp.rows(movieList));
        // Row 2, "Fast Lane", has MOVIE_ID 1 and CATEGORY_ID 911, so the row position and the
        // movie id differ.
        shadowOf(movieList).performItemClick(2);
        Intent details = TestApp.nextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("MOVIE_ID", 0));
        assertEquals(911, details.getIntExtra("CATEGORY_ID", 0));

        TestApp.gridItem(grid(master), "Latest Series").findViewById(R.id.holder).performClick();
        LatestActivity series = TestApp.open(LatestActivity.class, TestApp.nextStartedActivity());
        final ListView seriesList = (ListView) series.findViewById(R.id.list);
        TestApp.waitUntil(() -> seriesList.getAdapter() != null);
        assertEquals(Arrays.asList("Harbor Town", "Startup", "Mountain Rescue"), TestApp.rows(seriesList));
        // Row 0, "Harbor Town", opens SeriesActivity with its id and title as extras.
        shadowOf(seriesList).performItemClick(0);
        Intent seriesIntent = TestApp.nextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), seriesIntent.getComponent().getClassName());
        assertEquals(1, seriesIntent.getIntExtra("SERIES_ID", 0));
        assertEquals("Harbor Town", seriesIntent.getStringExtra("SERIES_TITLE"));
    }

    @Test
    public void latestRowsOpenTheMovieAndTheSeries() throws Exception {
        final MasterActivity master = TestApp.openMainScreen();
        // These are the main screen's own latest movie and latest series rows, separate from the
        // category grid.
        final RecyclerView movies = (RecyclerView) master.findViewById(R.id.rv_items);
        final RecyclerView series = (RecyclerView) master.findViewById(R.id.rv_series);
        // Both rows fill asynchronously, and the clicks below need at least three series children
        // and two movie children.
        TestApp.waitUntil(() -> movies.getChildCount() > 0 && series.getChildCount() > 0);

        // Child 1 is "Laugh Track": id 3, category 912, and a stream URL that asks for q=480p.
        movies.getChildAt(1).findViewById(R.id.holder).performClick();
        Intent movie = TestApp.nextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(3, movie.getIntExtra("MOVIE_ID", 0));
        assertEquals("Laugh Track", movie.getStringExtra("MOVIE_TITLE"));
        assertEquals(TestApp.baseUrl + "/media/poster.png", movie.getStringExtra("MOVIE_IMAGE_URL"));
        assertEquals(TestApp.baseUrl + "/media/stream.m3u8?v=movie3&q=480p", movie.getStringExtra("MOVIE_URL"));
        assertEquals(912, movie.getIntExtra("CATEGORY_ID", 0));

        // Child 2 is "Mountain Rescue", so series position 2 maps to SERIES_ID 3.
        series.getChildAt(2).findViewById(R.id.holder).performClick();
        Intent show = TestApp.nextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(3, show.getIntExtra("SERIES_ID", 0));
        assertEquals("Mountain Rescue", show.getStringExtra("SERIES_TITLE"));
        assertEquals(TestApp.baseUrl + "/media/poster.png", show.getStringExtra("SERIES_IMAGE_URL"));
    }

    @Test
    public void keysOpenTheLastPackageAndTheMenuAndTwoBacksMoveTheTaskBack() throws Exception {
        MasterActivity master = TestApp.openMainScreen();
        // Opening Kids and taking its intent makes Kids the last opened package.
        TestApp.gridItem(grid(master), "Kids").findViewById(R.id.holder).performClick();
        TestApp.nextStartedActivity();

        // A key down of KEYCODE_TV_SATELLITE_CS reopens that last package, which shows the Kids
        // channels.
        master.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TV_SATELLITE_CS));
        NChannelsActivity channels = TestApp.open(NChannelsActivity.class, TestApp.nextStartedActivity());
        assertEquals(Arrays.asList("Cartoon Time", "Learning Zone"), TestApp.rows((ListView) channels.findViewById(R.id.list)));

        // GUIDE acts on key up and opens the main menu, as the menu button does.
        master.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_GUIDE));
        assertEquals(MainMenuActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        master.findViewById(R.id.btn_main_menu).performClick();
        assertEquals(MainMenuActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());

        // Back at 0 ms, then 3100 ms idle: the second back falls outside the window and counts as
        // a new first press, so the task stays. The third back comes right after it and moves the
        // task back.
        master.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(master.getMainLooper()).idleFor(Duration.ofMillis(3100));
        master.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(master).isTaskMovedToBack());
        assertFalse(master.isFinishing());
        master.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(master).isTaskMovedToBack());
    }

    /**
     * Relies on the main screen having started the service. It checks that the next started
     * service is OSDMessageService and runs it through create and one startCommand (flags 0,
     * startId 1).
     */
    private static void runOsdService() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OSDMessageService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(OSDMessageService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void onScreenMessageShowsInADialog() throws Exception {
        final MasterActivity master = TestApp.openMainScreen();
        runOsdService();
        // The service's message reaches the main screen as a DialogFragment tagged "OSD", which
        // appears asynchronously.
        TestApp.waitUntil(() -> master.getFragmentManager().findFragmentByTag("OSD") != null);
        DialogFragment osd = (DialogFragment) master.getFragmentManager().findFragmentByTag("OSD");
        assertTrue(osd.getDialog().isShowing());
        // The text is the osd field of the backend data, shown in the dialog's standard message
        // view.
        assertEquals("Welcome to Cobra Plus! New channels were added this week.",
                ((TextView) osd.getDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void noOnScreenMessageShowsNothing() throws Exception {
        // The path is relative to the working directory, and the edited copy is written to a temp
        // file so the shared stub stays unchanged.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        // An empty osd field means the server has no message to show.
        data.put("osd", "");
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The backend restarts on the edited file, and pointApp is called again after the restart.
        TestApp.stop();
        TestApp.start(file.toString());
        pointApp();
        try {
            MasterActivity master = TestApp.openMainScreen();
            // With no dialog to wait for, the test waits for the osd request itself to finish. A
            // finished-request listener on the Volley queue sets the flag, which is held in an
            // array so the lambda can change it.
            final boolean[] answered = {false};
            VolleyManager.getInstance().getRequestQueue().addRequestFinishedListener(
                    request -> answered[0] |= request.getUrl().contains("mode=osd"));
            runOsdService();
            TestApp.waitUntil(() -> answered[0]);
            assertNull(master.getFragmentManager().findFragmentByTag("OSD"));
        } finally {
            TestApp.stop();
            TestApp.start();
        }
    }

    @Test
    public void unreachableBackendEndsTheLoadWithTheLatestEntriesOnly() throws Exception {
        // API_URL is overridden in the "sp" preferences with a local port the test expects to
        // refuse connections.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_APPEND).edit()
                .putString("API_URL", "http://127.0.0.1:1").commit();
        final MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        TestApp.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With no server data, only the two latest entries remain in the grid, the first being
        // Latest Movies.
        assertEquals(2, grid(master).getChildCount());
        assertEquals("Latest Movies", ((TextView) grid(master).getChildAt(0).findViewById(R.id.txt_category_name)).getText().toString());
    }
}
