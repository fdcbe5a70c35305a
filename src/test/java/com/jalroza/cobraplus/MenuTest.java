/*
 * Tests reach MainMenuActivity through the main screen's menu button and check four areas. The
 * start screen choice is saved as DEFAULT_ACTIVITY in the "sp" preferences and acted on by the
 * next main screen. A title request gets a server toast. ServerApi's login, activate and restore
 * calls come back refused from the server. DockView holds one horizontal LinearLayout with either
 * constructor.
 */
package com.jalroza.cobraplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.jalroza.cobraplus.dockView.DockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends TestApp {

    /**
     * Each call opens a new main screen and builds the menu from the intent its menu button
     * starts.
     */
    private static MainMenuActivity openMenu() throws Exception {
        TestApp.openMainScreen().findViewById(R.id.btn_main_menu).performClick();
        return TestApp.open(MainMenuActivity.class, TestApp.nextStartedActivity());
    }

    @Test
    public void startScreenChoiceIsSavedAndOpensOnTheNextStart() throws Exception {
        MainMenuActivity menu = openMenu();
        RadioGroup choices = (RadioGroup) menu.findViewById(R.id.rg_default_activity);
        List<String> labels = new ArrayList<>();
        // Collects the radio labels in layout order, which is the order the menu shows them.
        for (int i = 0; i < choices.getChildCount(); i++) {
            labels.add(((RadioButton) choices.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Live TV", "Movies", "Movies & Series", "Theaters", "Series"), labels);
        // With no saved choice, the Live TV radio is checked.
        assertEquals(R.id.rbtn_iptv, choices.getCheckedRadioButtonId());

        // The click stores the radio's view id itself as DEFAULT_ACTIVITY.
        menu.findViewById(R.id.rbtn_series).performClick();
        assertEquals(R.id.rbtn_series, menu.getSharedPreferences("sp", MainMenuActivity.MODE_APPEND).getInt("DEFAULT_ACTIVITY", 0));
        // With the series choice saved, a new main screen at once starts LatestActivity with
        // PARENT_CATEGORY -2.
        TestApp.openMainScreen();
        Intent start = TestApp.nextStartedActivity();
        assertEquals(LatestActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(-2, start.getIntExtra("PARENT_CATEGORY", 0));
        assertEquals(R.id.rbtn_series, ((RadioGroup) openMenu().findViewById(R.id.rg_default_activity)).getCheckedRadioButtonId());

        // Choosing Live TV again makes the next main screen start no activity.
        openMenu().findViewById(R.id.rbtn_iptv).performClick();
        TestApp.openMainScreen();
        assertNull(TestApp.nextStartedActivity());
    }

    @Test
    public void titleRequestsAreAnsweredWithTheServersMessage() throws Exception {
        MainMenuActivity menu = openMenu();
        menu.findViewById(R.id.btn_user_demand).performClick();
        // The typed title comes back in the server's toast, '&' included, which checks that it is
        // sent intact.
        TestApp.answerDialog(menu, "demand", "Fish & Chips");
        TestApp.waitUntil(() -> "We received your request for Fish & Chips".equals(ShadowToast.getTextOfLatestToast()));
        menu.findViewById(R.id.btn_user_demand).performClick();
        // A title of only spaces gets the prompt toast instead of a request answer.
        TestApp.answerDialog(menu, "demand", "  ");
        TestApp.waitUntil(() -> "Please type the title you want".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountCallsReachTheServerAndAreRefused() throws Exception {
        final List<String> answers = new ArrayList<>();
        Response.Listener<String> listener = answers::add;
        final List<String> urls = new ArrayList<>();
        // Records the URL of every finished request, to check where the password was sent.
        VolleyManager.getInstance().getRequestQueue().addRequestFinishedListener(request -> urls.add(request.getUrl()));
        // The error listener is null, so only successful answers reach the list.
        ServerApi.login("ann", "secret", listener, null);
        // Each call waits for its own answer before the next one, so answers 0, 1 and 2 belong to
        // login, activate and restore.
        TestApp.waitUntil(() -> answers.size() == 1);
        ServerApi.activate("CODE-1", listener, null);
        TestApp.waitUntil(() -> answers.size() == 2);
        ServerApi.restore(listener, null);
        TestApp.waitUntil(() -> answers.size() == 3);
        assertTrue(answers.get(0).contains("\"Login refused for ann\""));
        // The password goes in the request body, not in the URL that servers and proxies log
        assertFalse(urls.get(0).contains("secret"));
        assertTrue(answers.get(1).contains("\"Activation code CODE-1 refused\""));
        // Restore identifies the device by MyApplication.getSerialNumber().
        assertTrue(answers.get(2).contains("\"No subscription to restore for " + MyApplication.getSerialNumber() + "\""));
    }

    @Test
    public void dockViewBuildsWithAndWithoutAttributes() {
        // Covers the context-only constructor and the one with an empty attribute set from
        // Robolectric.
        for (DockView dock : new DockView[]{new DockView(RuntimeEnvironment.getApplication()),
                new DockView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())}) {
            assertEquals(1, dock.getChildCount());
            LinearLayout container = (LinearLayout) dock.getChildAt(0);
            assertEquals(LinearLayout.HORIZONTAL, container.getOrientation());
        }
    }
}
