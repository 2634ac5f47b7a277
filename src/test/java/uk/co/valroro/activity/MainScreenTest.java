/*
 * Drives the signed-in main screen under Robolectric against a local test server. Each test signs
 * in and starts the app from its launcher through openMain. It then clicks drawer rows, toolbar
 * buttons or dashboard items and checks which activity the app starts next and with which extras.
 * Views are found by the text they show, through texts, text and shows, which walk the view tree
 * depth first. The server is started before and stopped after every test, so each test signs in
 * against a server started for it alone.
 */
package uk.co.valroro.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.application.Host;
import uk.co.valroro.fragment.MagazineFragment;
import uk.co.valroro.helpers.navmenu.UiSectionMagazine;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.groupdashboard.GroupDashboardFragment;
import uk.co.valroro.ui.hashtag.SearchActivityHashtag;
import uk.co.valroro.ui.wall.WallActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen with its drawer and toolbar, the artist dashboard, the magazine,
 * the groups dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        // Stopped after each test so that the next test's start can bind the same default port
        // again.
        LocalServer.stop();
    }

    /** Signs in and starts the app from its launcher, as far as the main screen's landing section. */
    private static LoggedInMainActivity openMain(String email, String password) {
        // Order matters here: billing is bound and the account signed in before the launch screen
        // starts. The launch screen then starts the main screen, and Host.nextStarted takes that
        // intent so the main screen starts as the launch screen asked.
        Host.bindBilling();
        Host.signIn(email, password);
        Host.start(StartupActivity.class, Host.launcherIntent());
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        // The landing section is placed into the container after the activity starts, so this
        // waits for any fragment there. A false result from the wait fails here rather than in the
        // caller.
        assertTrue(Host.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null));
        return main;
    }

    /**
     * Collects visible TextViews depth first, parents before children, into out and returns that
     * same list. Only each view's own visibility is checked, so a visible TextView under a hidden
     * parent is still collected.
     */
    private static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Returns the first visible TextView, in tree order, whose text equals shown; contentEquals
     * compares characters, so styled text matches too. Throws an AssertionError naming the text,
     * so a missing label fails the test with a clear message.
     */
    private static TextView text(View root, String shown) {
        for (TextView t : texts(root, new ArrayList<>())) if (shown.contentEquals(t.getText())) return t;
        throw new AssertionError("not shown: " + shown);
    }

    /**
     * Same search as text, but answers false instead of failing, so it can sit inside waits and
     * assertions.
     */
    private static boolean shows(View root, String shown) {
        for (TextView t : texts(root, new ArrayList<>())) if (shown.contentEquals(t.getText())) return true;
        return false;
    }

    @Test
    public void fanLandsOnTheGroupsDashboardWithTheDrawerAndItsBadges() {
        LoggedInMainActivity main = openMain("fan@example.com", "fan-pass");
        View drawer = main.findViewById(R.id.nav_listview);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GroupDashboardFragment);
        // Each title doubles as the assertion message, so a failure names the missing drawer
        // entry.
        for (String title : new String[]{"Home", "Artist", "Fans", "Live", "Events"}) assertTrue(title, shows(drawer, title));
        // The badge is looked up in the label's parent row rather than in the whole drawer, so it
        // must be the Artist row's count that reads 2.
        View artistRow = (View) text(drawer, "Artist").getParent();
        assertEquals("2", ((TextView) artistRow.findViewById(R.id.nav_element_extra_alert)).getText().toString());
    }

    @Test
    public void drawerSectionOpensItsWall() {
        LoggedInMainActivity main = openMain("fan@example.com", "fan-pass");
        ((View) text(main.findViewById(R.id.nav_listview), "Fans").getParent()).performClick();
        // The row click starts the wall for that section, and the group key extra says which wall,
        // here the fans group.
        Intent wall = Host.next(WallActivity.class);
        assertNotNull(wall);
        assertEquals("fans", wall.getStringExtra(WallActivity.Companion.getARG_GROUP_KEY()));
    }

    @Test
    public void toolbarButtonsOpenSearchAndSettings() {
        LoggedInMainActivity main = openMain("fan@example.com", "fan-pass");
        // Both toolbar buttons must be visible before they are clicked.
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_indicator).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.settings_button).getVisibility());
        // After each click, Host.next is checked for a non-null intent of the expected activity
        // class.
        main.findViewById(R.id.search_indicator).performClick();
        assertNotNull(Host.next(SearchActivityHashtag.class));
        main.findViewById(R.id.settings_button).performClick();
        assertNotNull(Host.next(UserSettingsActivity.class));
    }

    @Test
    public void artistEntersTheDashboardFromTheInfoButtonAndGoesLiveOrOpensTheApp() {
        LoggedInMainActivity main = openMain("artist@example.com", "artist-pass");
        // For an artist, the toolbar image leads to the artist dashboard, which the test then
        // starts from the intent the app sent.
        main.findViewById(R.id.toolbar_image).performClick();
        Intent next = Host.next(ArtistMainActivity.class);
        assertNotNull(next);
        ArtistMainActivity dashboard = Host.start(ArtistMainActivity.class, next);
        assertTrue(shows(dashboard.getWindow().getDecorView(), "The Artist"));
        // Go live starts the broadcast screen. Open app finishes the dashboard and starts the main
        // screen again, which must land on the groups dashboard.
        dashboard.findViewById(R.id.artist_main_go_live).performClick();
        assertNotNull(Host.next(ArtistBroadcastActivity.class));
        dashboard.findViewById(R.id.artist_main_open_app).performClick();
        assertTrue(dashboard.isFinishing()); // the main screen's start below may be the launch screen's repeated one
        LoggedInMainActivity app = Host.start(LoggedInMainActivity.class, Host.next(LoggedInMainActivity.class));
        assertTrue(Host.await(() -> app.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GroupDashboardFragment));
    }

    @Test
    public void fanIsNotLetIntoTheArtistDashboard() {
        LoggedInMainActivity main = openMain("fan@example.com", "fan-pass");
        // For a fan the same button does not open the dashboard: the main screen is started again
        // and the current one finishes.
        main.findViewById(R.id.toolbar_image).performClick();
        assertNotNull(Host.next(LoggedInMainActivity.class));
        assertTrue(main.isFinishing());
    }

    @Test
    public void magazineShowsTheLatestPostOfEachWallAndOpensIt() {
        LoggedInMainActivity main = openMain("fan@example.com", "fan-pass");
        // Opens the magazine section through its navigation-menu section object rather than
        // through a drawer click.
        new UiSectionMagazine().launch(main);
        // Waits for both the fragment and the first post's text, since the posts arrive after the
        // fragment is placed. The second post is then checked without a wait.
        assertTrue(Host.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MagazineFragment
                && shows(main.findViewById(R.id.container), "Who is going to the show in Leeds? #tour")));
        View container = main.findViewById(R.id.container);
        assertTrue(shows(container, "New single out on Friday #newmusic"));
        // Tapping the artist tile opens the wall whose group key is artist.
        container.findViewById(R.id.magazine_artist_tile).performClick();
        assertEquals("artist", Host.next(WallActivity.class).getStringExtra(WallActivity.Companion.getARG_GROUP_KEY()));
    }

    @Test
    public void groupsDashboardOpensAGroupWallAndMoreGroups() {
        LoggedInMainActivity main = openMain("fan@example.com", "fan-pass");
        View list = main.findViewById(R.id.group_dashboard_list);
        // The group list fills after the screen opens, so the wait is for the Fans row's text; its
        // parent row is then clicked.
        assertTrue(Host.await(() -> shows(list, "Fans")));
        ((View) text(list, "Fans").getParent()).performClick();
        assertEquals("fans", Host.next(WallActivity.class).getStringExtra(WallActivity.Companion.getARG_GROUP_KEY()));
        // The more-groups entry sits inside the same list and opens hashtag search.
        list.findViewById(R.id.item_group_more_groups_txt).performClick();
        assertNotNull(Host.next(SearchActivityHashtag.class));
    }
}
