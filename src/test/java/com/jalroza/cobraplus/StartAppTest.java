/*
 * Starts the app the way a launcher would, against the local backend that TestApp runs for each
 * test class, and checks what the main screen shows once loading is done. It pumps the main looper
 * until the progress dialog has closed and the package grid and both latest rows are filled. It
 * then prints the expiry line, the packages and the latest titles, and asserts them against fixed
 * values.
 */
package com.jalroza.cobraplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher against the backend stand-in and prints what the main screen
 * shows once the loads have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends TestApp {

    /**
     * Only the children currently laid out are read, in layout order, so rows the RecyclerView has
     * not bound are absent; each child must hold a TextView with the given id.
     */
    static List<String> texts(RecyclerView list, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void launcherOpensTheMainScreenWithTheLoadedContent() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package manager picks the activity whose manifest entry matches MAIN plus LAUNCHER
        // in this package, so the test follows the manifest rather than naming a screen.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> launcherClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, which is where the loads
        // and the progress dialog begin.
        final Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Updating Channels List...", shadowOf(progress).getMessage().toString());
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_categories);
        final RecyclerView movies = (RecyclerView) activity.findViewById(R.id.rv_items);
        final RecyclerView series = (RecyclerView) activity.findViewById(R.id.rv_series);
        // Five grid entries are the three packages plus the two latest entries that the assertion
        // below spells out.
        TestApp.waitUntil(() -> !progress.isShowing() && grid.getChildCount() == 5
                && movies.getChildCount() > 0 && series.getChildCount() > 0);

        String expiry = ((TextView) activity.findViewById(R.id.txt_expire_date)).getText().toString();
        List<String> packages = texts(grid, R.id.txt_category_name);
        List<String> counts = texts(grid, R.id.txt_channels_count);
        List<String> packageLines = new ArrayList<>();
        // The count is appended only when its view is visible: "News" with "3 Channels" becomes
        // "News (3 Channels)", while "Latest Movies" hides its count and stays bare.
        for (int i = 0; i < packages.size(); i++) {
            View countView = grid.getChildAt(i).findViewById(R.id.txt_channels_count);
            packageLines.add(packages.get(i) + (countView.getVisibility() == View.VISIBLE ? " (" + counts.get(i) + ")" : ""));
        }
        System.out.println(expiry);
        System.out.println("Packages: " + packageLines);
        System.out.println("Latest movies: " + texts(movies, R.id.txtTitle));
        System.out.println("Latest series: " + texts(series, R.id.txtTitle));

        assertTrue(expiry.startsWith("Expires on:"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_main_menu).getVisibility());
        assertEquals("[News (3 Channels), Sports (2 Channels), Kids (2 Channels), Latest Movies, Latest Series]",
                packageLines.toString());
        // Child 3 is the "Latest Movies" entry, whose icon must be set and padded by 20 px.
        ImageView latestIcon = (ImageView) grid.getChildAt(3).findViewById(R.id.img_item);
        assertNotNull(latestIcon.getDrawable());
        assertEquals(20, latestIcon.getPaddingLeft());
        assertEquals("Premiere Night", texts(movies, R.id.txtTitle).get(0));
        assertEquals("Harbor Town", texts(series, R.id.txtTitle).get(0));
    }
}
