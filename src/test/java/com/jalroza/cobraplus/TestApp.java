package com.jalroza.cobraplus;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: starts the backend stand-in of stubs/ (python3 stubs/server.py) on a
 * free local port for each test class, points the app at it through the "sp" preference API_URL,
 * and drives the app's screens.
 */
abstract class TestApp {
    private static Process process;
    static String baseUrl;

    @BeforeClass
    public static void startBackend() throws Exception {
        start();
    }

    @AfterClass
    public static void stopBackend() {
        stop();
    }

    static void start(String... dataFile) throws Exception {
        List<String> command = new ArrayList<>();
        command.add("python3");
        command.add("stubs/server.py");
        command.add("0");
        for (String file : dataFile) {
            command.add(file);
        }
        process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        baseUrl = "http://127.0.0.1:" + line.split(" ")[1];
    }

    static void stop() {
        process.destroy();
    }

    // Points the app of the running test at the stand-in
    @Before
    public void pointApp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_APPEND).edit()
                .putString("API_URL", baseUrl).commit();
    }

    // Runs the main looper, where Volley delivers, until the condition holds (30 s at most)
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Opens the main screen, after forgetting the screens started before, and waits until its packages are loaded
    static MasterActivity openMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        final MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_categories);
        waitUntil(() -> gridItem(grid, "News") != null);
        return activity;
    }

    // The grid entry showing the name, or null
    static View gridItem(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.txt_category_name)).getText().toString())) {
                return item;
            }
        }
        return null;
    }

    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Builds and shows the activity that the intent names
    static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    // The texts of a list's rows, as its adapter draws them
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    // Types the text into the txt_name field of the dialog fragment under the tag and presses OK
    static void answerDialog(AppCompatActivity activity, String tag, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((EditText) dialog.getDialog().findViewById(R.id.txt_name)).setText(text);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Rates and comments in the rating dialog shown last, then submits its form
    static void rate(float stars, String comment) {
        RatingDialog rating = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RatingDialog) {
                rating = (RatingDialog) dialog;
            }
        }
        rating.getRatingBarView().setRating(stars);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText(comment);
        rating.getFormSumbitTextView().performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Opens the main screen, clicks the entry with the title in a latest row (rv_items or
    // rv_series) and opens the screen that the click starts
    static <T extends Activity> T openLatest(int rowId, String title, Class<T> screen) throws Exception {
        final RecyclerView row = (RecyclerView) openMainScreen().findViewById(rowId);
        waitUntil(() -> row.getChildCount() > 0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.txtTitle)).getText().toString())) {
                item.findViewById(R.id.holder).performClick();
            }
        }
        return open(screen, nextStartedActivity());
    }
}
