package uk.co.valroro.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.LocalServer;
import uk.co.valroro.application.Host;
import uk.co.valroro.giphy.GifSet;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Picking a GIF for a new post: trending and search against the Giphy replacement, the
 * detail screen handing the chosen GIF back.
 */
@RunWith(RobolectricTestRunner.class)
public class GiphyPickerTest {

    private PostOnWallActivity post;
    private Intent pickerIntent;

    @Before
    public void openNewPost() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        // A device without Google Play services: the Facebook SDK's advertising-id lookup binds
        // nothing, instead of waiting on a pool thread for a service that never answers.
        Shadows.shadowOf(Host.app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        Host.nextStarted();
        post = Host.start(PostOnWallActivity.class, new Intent(Host.app(), PostOnWallActivity.class).putExtra("groupKey", "fans"));
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private GiphyActivity openPicker() {
        post.findViewById(R.id.add_gif_button).performClick();
        pickerIntent = Host.next(GiphyActivity.class);
        GiphyActivity picker = Host.start(GiphyActivity.class, pickerIntent);
        shows(picker, 3);
        return picker;
    }

    private static void shows(GiphyActivity picker, int gifs) {
        RecyclerView list = picker.findViewById(R.id.recycler);
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == gifs));
    }

    @Test
    public void aSearchedGifChosenOnItsDetailGoesIntoThePost() {
        GiphyActivity picker = openPicker();
        ((EditText) picker.findViewById(R.id.giphy_search_term)).setText("happy");
        shows(picker, 2);

        ((RecyclerView) picker.findViewById(R.id.recycler)).getChildAt(0).performClick();
        Intent detailIntent = Host.next(GiphyDetailActivity.class);
        GiphyDetailActivity detail = Host.start(GiphyDetailActivity.class, detailIntent);
        detail.findViewById(R.id.next_button).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());
        GifSet chosen = Shadows.shadowOf(detail).getResultIntent().getParcelableExtra("GIPHY_PARCELABLE");
        assertEquals("g1", chosen.getId());

        Shadows.shadowOf(picker).receiveResult(detailIntent, Activity.RESULT_OK, Shadows.shadowOf(detail).getResultIntent());
        assertTrue(picker.isFinishing());
        Shadows.shadowOf(post).receiveResult(pickerIntent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, post.findViewById(R.id.gif_image).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.newPostImageView).getVisibility());
    }

    @Test
    public void aSearchWithoutMatchesShowsNothingAndAnEmptyTermBringsTrendingBack() {
        GiphyActivity picker = openPicker();
        EditText term = picker.findViewById(R.id.giphy_search_term);
        term.setText("zzz");
        shows(picker, 0);
        term.setText("  ");
        shows(picker, 3);
    }

    @Test
    public void closingTheDetailKeepsThePickerOpen() {
        GiphyActivity picker = openPicker();
        ((RecyclerView) picker.findViewById(R.id.recycler)).getChildAt(0).performClick();
        Intent detailIntent = Host.next(GiphyDetailActivity.class);
        GiphyDetailActivity detail = Host.start(GiphyDetailActivity.class, detailIntent);
        detail.findViewById(R.id.zoomed_image).performClick();
        assertTrue(detail.isFinishing());
        assertNull(Shadows.shadowOf(detail).getResultIntent());

        Shadows.shadowOf(picker).receiveResult(detailIntent, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
    }
}
