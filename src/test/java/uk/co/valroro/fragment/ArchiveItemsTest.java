package uk.co.valroro.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.ArchiveFolderActivity;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.MediaViewActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.dialog.BuyArchiveDialogFragment;
import uk.co.valroro.dialog.SubscriptionDialog;
import uk.co.valroro.helpers.navmenu.UiSectionArchive;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.article.comments.ArticleCommentsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J57-J62: the archive from its drawer section, for a signed-in fan whose billing answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveItemsTest {

    private String server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** Signs in, starts the app to its main screen and opens the archive section tagged {@code tag}. */
    private static ArchiveFolderActivity openSection(String tag) {
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        Activity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        Shadows.shadowOf(Host.app()).clearNextStartedActivities();
        new UiSectionArchive(tag, "Archive", false, "").launch(main);
        Intent next;
        do {
            next = Host.nextStarted();
        } while (next != null && !ArchiveFolderActivity.class.getName().equals(Host.classOf(next)));
        return open(next);
    }

    private static ArchiveFolderActivity open(Intent intent) {
        assertEquals(ArchiveFolderActivity.class.getName(), Host.classOf(intent));
        ArchiveFolderActivity activity = Host.start(ArchiveFolderActivity.class, intent);
        assertTrue(Host.await(() -> !names(activity).isEmpty()));
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static void click(Activity activity, String name) {
        RecyclerView list = list(activity);
        list.getChildAt(names(activity).indexOf(name)).performClick();
    }

    private static Fragment shown(Activity activity, Class<?> type) {
        Host.await(() -> false);
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private static TextView error(Activity activity) {
        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
        return shown.getView().findViewById(R.id.error_description);
    }

    private static ShadowDownloadManager downloads() {
        return Shadows.shadowOf((DownloadManager) Host.app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void browsingOpensASubfolderWithItsItems() {
        ArchiveFolderActivity photos = openSection("photos");
        assertEquals("Photos", ((TextView) photos.findViewById(R.id.title)).getText().toString());
        assertEquals(List.of("Leeds 2026", "Backstage"), names(photos));
        click(photos, "Leeds 2026");
        assertEquals(List.of("Encore", "Tour book", "Encore film", "Photo book"), names(open(Host.nextStarted())));
    }

    @Test
    public void subscriberOnlyFolderOffersTheSubscription() {
        ArchiveFolderActivity photos = openSection("photos");
        click(photos, "Backstage");
        assertNotNull(shown(photos, SubscriptionDialog.class));
        assertNull(Host.nextStarted());
    }

    @Test
    public void allContentIsForSubscribersOnly() {
        ArchiveFolderActivity photos = openSection("photos");
        photos.findViewById(R.id.all_content).performClick();
        assertNull(Host.nextStarted());
    }

    @Test
    public void searchShowsTheMatchingItems() {
        ArchiveFolderActivity photos = openSection("photos");
        photos.observeStreamStatus().setQuery("encore", true);
        assertTrue(Host.await(() -> names(photos).equals(List.of("Encore", "Encore film"))));
    }

    @Test
    public void searchWithoutMatchesSaysSo() {
        ArchiveFolderActivity photos = openSection("photos");
        photos.observeStreamStatus().setQuery("nothing like this", true);
        assertTrue(Host.await(() -> error(photos).getVisibility() == View.VISIBLE));
        assertEquals(photos.getString(R.string.searchNoResults), error(photos).getText().toString());
    }

    @Test
    public void anImageOpensTheMediaViewerOnTheFolder() {
        ArchiveFolderActivity photos = openSection("photos");
        click(photos, "Leeds 2026");
        ArchiveFolderActivity leeds = open(Host.nextStarted());
        click(leeds, "Encore");
        Intent viewer = Host.nextStarted();
        assertEquals(MediaViewActivity.class.getName(), Host.classOf(viewer));
        MediaViewActivity media = Host.start(MediaViewActivity.class, viewer);
        assertTrue(Host.await(() -> media.findViewById(R.id.pager) != null && media.findViewById(R.id.image) != null));
    }

    @Test
    public void aDeniedStoragePermissionDownloadsNothing() {
        ArchiveFolderActivity photos = openSection("photos");
        click(photos, "Leeds 2026");
        ArchiveFolderActivity leeds = open(Host.nextStarted());
        click(leeds, "Tour book");
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(leeds).getLastRequestedPermission();
        leeds.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Host.await(() -> false);
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void aPaidItemOffersItsProductAndStaysLockedWhenBillingAnswersUnpaid() {
        ArchiveFolderActivity photos = openSection("photos");
        click(photos, "Leeds 2026");
        ArchiveFolderActivity leeds = open(Host.nextStarted());
        click(leeds, "Photo book");
        BuyArchiveDialogFragment dialog = (BuyArchiveDialogFragment) shown(leeds, BuyArchiveDialogFragment.class);
        assertNotNull(dialog);
        TextView title = dialog.getView().findViewById(R.id.iap_title);
        assertTrue(Host.await(() -> title.getText().toString().startsWith("photobook")));
        dialog.getView().findViewById(R.id.iap_buy_button).performClick();
        Host.await(() -> false);
        assertEquals(0, LocalServer.held("purchases").size());
        assertEquals(View.VISIBLE, list(leeds).getChildAt(3).findViewById(R.id.archive_premium_indicator).getVisibility());
    }

    @Test
    public void anArticleOpensItsScreen() {
        ArchiveFolderActivity articles = openSection("articles");
        click(articles, "How the album was made");
        Intent article = Host.nextStarted();
        assertEquals(ArticleCommentsActivity.class.getName(), Host.classOf(article));
        assertEquals(13L, article.getLongExtra(ArticleCommentsActivity.Companion.getARG_ARTICLE_ASSET_ID(), 0));
    }
}
