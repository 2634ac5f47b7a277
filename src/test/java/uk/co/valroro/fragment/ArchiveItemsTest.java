/*
 * Robolectric tests that browse, search and open the archive through its folder screens, against a
 * local server whose data supplies the folder and item names, with billing that answers unpaid.
 * openSection signs in, starts the app to its main screen and launches an archive section, and
 * open then starts whichever folder screen the app asked for and waits for rows. names, click and
 * list read the RecyclerView only after forcing a layout pass, and shown waits before it searches
 * the fragments. Downloads run in two steps: downloadTourBook grants the storage permissions and
 * captures the queued request, then finish plays the system DownloadManager for it.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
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
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.LocalServer;
import uk.co.valroro.activity.ArchiveFolderActivity;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.MediaViewActivity;
import uk.co.valroro.activity.NoPdfViewerActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.activity.VideoPlayerActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.dialog.BuyArchiveDialogFragment;
import uk.co.valroro.dialog.SubscriptionDialog;
import uk.co.valroro.helpers.navmenu.UiSectionArchive;
import uk.co.valroro.helpers.navmenu.UiSectionArchiveFolder;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.article.comments.ArticleCommentsActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The archive from its drawer section, for a signed-in fan whose billing answers unpaid.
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
        // Cleared so that Host.next below finds the folder screen the section launches rather than
        // an intent left over from startup.
        Shadows.shadowOf(Host.app()).clearNextStartedActivities();
        new UiSectionArchive(tag, "Archive", false, "").launch(main);
        return open();
    }

    /** The folder screen the app starts next, opened. */
    private static ArchiveFolderActivity open() {
        Intent intent = Host.next(ArchiveFolderActivity.class);
        assertNotNull(intent);
        ArchiveFolderActivity activity = Host.start(ArchiveFolderActivity.class, intent);
        // Rows arrive from the server after the screen starts, so the screen is returned only once
        // the list shows names.
        assertTrue(Host.await(() -> !names(activity).isEmpty()));
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A RecyclerView creates its rows only in a layout pass, which nothing here runs on its
        // own. The 4000-pixel height leaves room for every row these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(activity);
        // Only rows that were laid out are read, in screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static void click(Activity activity, String name) {
        RecyclerView list = list(activity);
        // A name that is not in the list gives index -1. getChildAt then returns null and the
        // click throws a NullPointerException.
        list.getChildAt(names(activity).indexOf(name)).performClick();
    }

    private static Fragment shown(Activity activity, Class<?> type) {
        // The wait uses a condition that never holds, so pending work runs before the search. The
        // first fragment of the given type is returned, or null if there is none.
        Host.await(() -> false);
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private static TextView error(Activity activity) {
        // Reads the error text from the fragment currently held in R.id.container.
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
        // The section's top level lists two folders, and Leeds 2026 holds four items.
        assertEquals(List.of("Leeds 2026", "Backstage"), names(photos));
        click(photos, "Leeds 2026");
        assertEquals(List.of("Encore", "Tour book", "Encore film", "Photo book"), names(open()));
    }

    @Test
    public void subscriberOnlyFolderOffersTheSubscription() {
        ArchiveFolderActivity photos = openSection("photos");
        click(photos, "Backstage");
        // Backstage is for subscribers, so the subscription dialog appears and no screen besides
        // main is started.
        assertNotNull(shown(photos, SubscriptionDialog.class));
        assertNull(Host.nextBesidesMain());
    }

    @Test
    public void subscriberOnlyFolderOpenedByItsIdOffersTheSubscription() {
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        Activity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        new UiSectionArchiveFolder(4, false).launch(main); // Backstage
        // Opening the folder by id from main shows the same dialog on main itself.
        assertNotNull(shown(main, SubscriptionDialog.class));
        assertNull(Host.nextBesidesMain());
    }

    @Test
    public void allContentIsForSubscribersOnly() {
        ArchiveFolderActivity photos = openSection("photos");
        photos.findViewById(R.id.all_content).performClick();
        // For a fan without a subscription, tapping all content starts no screen.
        assertNull(Host.nextBesidesMain());
    }

    @Test
    public void searchShowsTheMatchingItems() {
        ArchiveFolderActivity photos = openSection("photos");
        // Submits the query. The two matches are items of the Leeds 2026 subfolder, not the
        // folders shown at the top.
        photos.observeStreamStatus().setQuery("encore", true);
        assertTrue(Host.await(() -> names(photos).equals(List.of("Encore", "Encore film"))));
    }

    @Test
    public void searchWithoutMatchesSaysSo() {
        ArchiveFolderActivity photos = openSection("photos");
        photos.observeStreamStatus().setQuery("nothing like this", true);
        assertTrue(Host.await(() -> error(photos).getVisibility() == View.VISIBLE));
        // The error view shows the no-results string rather than an empty list.
        assertEquals(photos.getString(R.string.searchNoResults), error(photos).getText().toString());
    }

    @Test
    public void anImageOpensTheMediaViewerOnTheFolder() {
        ArchiveFolderActivity photos = openSection("photos");
        click(photos, "Leeds 2026");
        ArchiveFolderActivity leeds = open();
        click(leeds, "Encore");
        Intent viewer = Host.next(MediaViewActivity.class);
        assertNotNull(viewer);
        MediaViewActivity media = Host.start(MediaViewActivity.class, viewer);
        assertTrue(Host.await(() -> media.findViewById(R.id.pager) != null && media.findViewById(R.id.image) != null));
        ViewPager pager = media.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount()); // Encore and Encore film: no document, no locked photo book
        // Page 1 is Encore film, and its play button starts the video player.
        pager.setCurrentItem(1);
        assertTrue(Host.await(() -> media.findViewById(R.id.play) != null));
        media.findViewById(R.id.play).performClick();
        VideoPlayerActivity player = Host.start(VideoPlayerActivity.class, Host.next(VideoPlayerActivity.class));
        // Waits until the player hides its buffering indicator.
        assertTrue(Host.await(() -> player.findViewById(R.id.bufferingProgress).getVisibility() == View.GONE));
    }

    @Test
    public void aDeniedStoragePermissionDownloadsNothing() {
        ArchiveFolderActivity photos = openSection("photos");
        click(photos, "Leeds 2026");
        ArchiveFolderActivity leeds = open();
        click(leeds, "Tour book");
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(leeds).getLastRequestedPermission();
        // The folder asks for two permissions. Granting the first and denying the second must
        // queue no download.
        leeds.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Lets the permission result be handled before the download queue is counted.
        Host.await(() -> false);
        assertEquals(0, downloads().getRequestCount());
    }

    /** Opens the folder's document "Tour book" and grants the storage permission it asks for. */
    private static DownloadManager.Request downloadTourBook() {
        ArchiveFolderActivity photos = openSection("photos");
        click(photos, "Leeds 2026");
        ArchiveFolderActivity leeds = open();
        click(leeds, "Tour book");
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(leeds).getLastRequestedPermission();
        leeds.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With both permissions granted, the app queues exactly one request.
        assertTrue(Host.await(() -> downloads().getRequestCount() == 1));
        // Cleared so that what the finished download starts can be told apart from screens started
        // earlier.
        Shadows.shadowOf(Host.app()).clearNextStartedActivities();
        return downloads().getRequest(downloadId());
    }

    private static long downloadId() {
        // Scans ids up from 0 until a request is found. The loop ends only when some request is
        // queued, which downloadTourBook checks first.
        long id = 0;
        while (downloads().getRequest(id) == null) id++;
        return id;
    }

    /**
     * What the device's DownloadManager does with the queued request: fetches its URL, keeps the
     * file under its content URI, and announces the download's end to the app.
     */
    private static byte[] finish(DownloadManager.Request request, int status) throws Exception {
        // Each test has its own external storage folder where a device has one, while FileProvider
        // keeps the folders it found first for the life of the process.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so reflection opens and clears it and the provider
        // resolves this test's folders afresh.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowDownloadManager.ShadowRequest shadow = Shadows.shadowOf(request);
        byte[] body;
        // Fetches the body from the request's URL on the local server, as the system would.
        try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
            body = in.readAllBytes();
        }
        shadow.setStatus(status);
        long id = downloadId();
        Shadows.shadowOf(Host.app().getContentResolver()).registerInputStream(
                ContentUris.withAppendedId(Uri.parse("content://downloads/all_downloads"), id), new ByteArrayInputStream(body));
        // The completion broadcast carries the download id and is limited to the app's package.
        Host.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(Host.app().getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Returned so the test can compare it with the file the app shares.
        return body;
    }

    @Test
    public void aDocumentIsDownloadedAndOpensInThePdfViewer() throws Exception {
        ComponentName viewer = new ComponentName("com.google.android.apps.pdfviewer", "com.google.android.apps.viewer.PdfViewerActivity");
        ShadowPackageManager packages = Shadows.shadowOf(Host.app().getPackageManager());
        // Registers a viewer for ACTION_VIEW on application/pdf, so the app's view intent resolves
        // to it.
        packages.addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        packages.addIntentFilterForActivity(viewer, pdf);

        DownloadManager.Request request = downloadTourBook();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so only a registered viewer can be started.
        Shadows.shadowOf(Host.app()).checkActivities(true);
        String url = Shadows.shadowOf(request).getUri().toString();
        // A signed URL on the local server, with the signature in lowercase hex.
        assertTrue(url, url.matches("http://127.0.0.1:8089/media/archive/tour-book\\.pdf\\?signature=[0-9a-f]+"));
        assertEquals("Tour book.pdf", Shadows.shadowOf(request).getTitle().toString());
        byte[] pdfFile = finish(request, DownloadManager.STATUS_SUCCESSFUL);

        Intent view = Host.nextBesidesMain();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared through the app's FileProvider authority, and the bytes read back
        // through it equal the download.
        assertEquals("uk.co.valroro.joyundiluted.provider", view.getData().getAuthority());
        try (InputStream shared = Host.app().getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(pdfFile, shared.readAllBytes());
        }
    }

    @Test
    public void withoutAPdfViewerTheAppOffersOne() throws Exception {
        DownloadManager.Request request = downloadTourBook();
        // No viewer is registered here, so starting the view intent fails and the app is expected
        // to start NoPdfViewerActivity.
        Shadows.shadowOf(Host.app()).checkActivities(true);
        finish(request, DownloadManager.STATUS_SUCCESSFUL);
        assertNotNull(Host.next(NoPdfViewerActivity.class));
    }

    @Test
    public void aFailedDownloadOpensNothing() throws Exception {
        // A failed download status starts nothing.
        finish(downloadTourBook(), DownloadManager.STATUS_FAILED);
        assertNull(Host.nextBesidesMain());
    }

    @Test
    public void aPaidItemOffersItsProductAndStaysLockedWhenBillingAnswersUnpaid() {
        ArchiveFolderActivity photos = openSection("photos");
        click(photos, "Leeds 2026");
        ArchiveFolderActivity leeds = open();
        click(leeds, "Photo book");
        BuyArchiveDialogFragment dialog = (BuyArchiveDialogFragment) shown(leeds, BuyArchiveDialogFragment.class);
        assertNotNull(dialog);
        TextView title = dialog.getView().findViewById(R.id.iap_title);
        // The title fills in once the product is loaded, and it is checked by its photobook
        // prefix.
        assertTrue(Host.await(() -> title.getText().toString().startsWith("photobook")));
        dialog.getView().findViewById(R.id.iap_buy_button).performClick();
        Host.await(() -> false);
        assertEquals(0, LocalServer.held("purchases").size());
        // Row 3 is Photo book, fourth in Leeds 2026. Its premium mark stays visible because
        // nothing was bought.
        assertEquals(View.VISIBLE, list(leeds).getChildAt(3).findViewById(R.id.archive_premium_indicator).getVisibility());
    }

    @Test
    public void anArticleOpensItsScreen() {
        ArchiveFolderActivity articles = openSection("articles");
        click(articles, "How the album was made");
        Intent article = Host.next(ArticleCommentsActivity.class);
        assertNotNull(article);
        // The intent carries the article's asset id, which is 13 for this article in the server
        // data.
        assertEquals(13L, article.getLongExtra(ArticleCommentsActivity.Companion.getARG_ARTICLE_ASSET_ID(), 0));
    }
}
