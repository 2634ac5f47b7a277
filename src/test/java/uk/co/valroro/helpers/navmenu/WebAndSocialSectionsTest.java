/*
 * Opens the logged-in main screen against a local server and checks the drawer's web sections and
 * social links. Setup binds billing, signs in, runs startup, and builds the main activity from the
 * intent startup requested. It then clears all pending activity starts, so later checks see only
 * the starts that the tests trigger. drawerRows builds each row from the list's adapter, and
 * openSection clicks the row with a given title and waits for the detail web view. The tests check
 * the loaded URL (the server base plus a path), the session header, button visibility, how the web
 * client routes mailto, tel and same-site links, and the order in which the social icons open
 * their links.
 */
package uk.co.valroro.helpers.navmenu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The web sections of the drawer (store, help) and the links their pages hand to other apps,
 * and the drawer's social links.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndSocialSectionsTest {

    private LoggedInMainActivity main;
    /**
     * The base URL returned by LocalServer.start; expected page and social URLs are formed by
     * appending a path to it.
     */
    private String base;

    @Before
    public void openMainScreen() throws Exception {
        base = LocalServer.start(LocalServer.DEFAULT_PORT);
        // A device without Google Play services: the Facebook SDK's advertising-id lookup binds
        // nothing, instead of waiting on a pool thread for a service that never answers.
        Shadows.shadowOf(Host.app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        // Pending starts from startup are dropped, so getNextStartedActivity in the social test
        // returns only the icons' intents.
        Shadows.shadowOf(Host.app()).clearNextStartedActivities();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The drawer's rows, as the list builds them. */
    private List<View> drawerRows() {
        ListView list = main.findViewById(R.id.nav_listview);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a new row for each
            // position, independent of what the list is showing.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** Taps the drawer row with this title and returns the web view the section shows. */
    private WebView openSection(String title) {
        for (View row : drawerRows()) {
            TextView name = row.findViewById(R.id.nav_element_title);
            // Rows without a title view, such as the social row, are skipped; every row whose
            // title matches is clicked, not only the first.
            if (name != null && title.contentEquals(name.getText())) {
                row.performClick();
            }
        }
        // The await's result is not checked, so a web view that never appears surfaces as null
        // returned below.
        Host.await(() -> main.findViewById(R.id.detail_webview) != null);
        return main.findViewById(R.id.detail_webview);
    }

    @Test
    public void storeOpensTheConfiguredStoreWithItsButtons() {
        WebView web = openSection("Store");
        ShadowWebView page = Shadows.shadowOf(web);
        // The Store section loads base + "store", and shows the detail buttons while hiding share.
        assertEquals(base + "store", page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.detail_buttons).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.detail_share).getVisibility());
    }

    @Test
    public void helpOpensTheServersFaqSignedWithTheSession() {
        WebView web = openSection("Help");
        ShadowWebView page = Shadows.shadowOf(web);
        assertEquals(base + "faq", page.getLastLoadedUrl());
        // Only the header's presence is asserted, not its value.
        assertNotNull(page.getLastAdditionalHttpHeaders().get("X-Secret"));
        assertEquals(View.GONE, main.findViewById(R.id.detail_buttons).getVisibility());
    }

    @Test
    public void mailAndPhoneLinksGoToTheirAppsAndPageLinksStay() {
        WebView web = openSection("Help");
        android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();

        // true means the web client handled the link itself; the mail link surfaces as a chooser
        // whose EXTRA_INTENT holds the real view intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.com?subject=Hi&body=typed"));
        Intent chooser = Host.nextBesidesMain();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // The subject and the typed body in the link are not carried over: the data keeps the
        // address followed by an empty body parameter.
        assertEquals("mailto:help@example.com?body=", mail.getDataString());

        // A tel link starts ACTION_DIAL directly, with no chooser wrapped around it and the number
        // unchanged.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+441130000000"));
        Intent dial = Host.nextBesidesMain();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+441130000000", dial.getDataString());

        // A link to another page of the site loads in the section itself.
        assertFalse(client.shouldOverrideUrlLoading(web, base + "faq/billing"));
        // Returning false leaves the load to the web view itself, and no activity start is queued.
        assertEquals(null, Host.nextBesidesMain());
    }

    @Test
    public void socialIconsOpenTheirLinks() {
        List<String> opened = new ArrayList<>();
        for (View row : drawerRows()) {
            // The social row is the one with no title view and at least one social icon; its
            // children are the icons.
            if (row.findViewById(R.id.nav_element_title) == null && row.findViewById(R.id.nav_social_icon) != null) {
                ViewGroup icons = (ViewGroup) row;
                for (int i = 0; i < icons.getChildCount(); i++) {
                    icons.getChildAt(i).performClick();
                    // Each click's start is read straight away; an icon that starts nothing is
                    // skipped, so the list holds only links that were opened.
                    Intent next = Shadows.shadowOf(Host.app()).getNextStartedActivity();
                    if (next != null) {
                        assertEquals(Intent.ACTION_VIEW, next.getAction());
                        opened.add(next.getDataString());
                    }
                }
            }
        }
        String social = base + "social/";
        // The order is checked as well as the set, and follows the icons' child order in the row.
        assertEquals(Arrays.asList(social + "youtube", social + "facebook", social + "twitter", social + "instagram",
                social + "spotify", social + "soundcloud"), opened);
    }
}
