/*
 * Exercises the new-post screen end to end against the local server. open signs in, stores the
 * configuration and user on the device and launches the screen for the fans wall. Tests then type
 * text, attach a photo, video, GIF or meme, press post and read the newest post back through the
 * API. Media come from a fake media store, gallery, which keeps written bytes in memory so that
 * images the app saves can be read back. pickMedia drives the media dialog and its permission
 * request the same way for every choice, and gallery and find are public so tests of other screens
 * can use them.
 */
package uk.co.valroro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import server.LocalServer;
import uk.co.valroro.application.Host;
import uk.co.valroro.giphy.GifSet;
import uk.co.valroro.giphy.ImageInfo;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Post;
import uk.co.valroro.ui.wall.WallActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A new post on a wall, with its attachments and settings, and a repost. */
@RunWith(RobolectricTestRunner.class)
public class PostOnWallTest {

    /**
     * The screen under test. It is set by open and by the repost test, and read by type,
     * postAndRead, pickMedia and pickVideo.
     */
    private PostOnWallActivity screen;

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** Signs in and opens the new-post screen as the wall's new-post button does. */
    private PostOnWallActivity open(String email, String password, PostOnWallActivity.ScreenType type, long postId) {
        Host.signIn(email, password);
        // The configuration and the signed-in user are fetched from the API after sign-in and
        // saved on the device before the screen starts.
        Host.api().getConfiguration().save(Host.app());
        new UserHelper(Host.app()).saveUser(Host.api().getUserAccount().getUser());
        // Launched from a bare activity as a caller would launch it. The screen's intent is then
        // taken from the started queue and started through Host.start.
        PostOnWallActivity.launchWithOptions(Robolectric.setupActivity(Activity.class), null, "fans", type, postId);
        screen = Host.start(PostOnWallActivity.class, Host.nextStarted());
        return screen;
    }

    private PostOnWallActivity openAsFan() {
        // A plain post as a fan, with 0 as the post id.
        return open("fan@example.com", "fan-pass", PostOnWallActivity.ScreenType.POST, 0);
    }

    private void type(String text) {
        ((EditText) screen.findViewById(R.id.newPostText)).setText(text);
    }

    private Post postAndRead() {
        // Waits for the screen to finish, then takes the first post of the fans wall in
        // newest-first order as the one just sent.
        screen.findViewById(R.id.post).performClick();
        assertTrue(Host.await(screen::isFinishing));
        return Host.api().getPosts("fans", "newest", "all").getList().get(0);
    }

    /** The device's media store: images are read and written as streams, not as file descriptors. */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        /**
         * Counts inserts; each insert's id is one higher, so the first saved image is .../1 and
         * the second is .../2.
         */
        private int saved;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // Returns the table URI with the next id appended. gallery registers streams only for
            // ids 0 to 3, so only the first three inserts get readable URIs.
            return android.content.ContentUris.withAppendedId(uri, ++saved);
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Throws on every call, so a caller that opens a file descriptor fails, and only the
            // resolver's registered streams give access to the bytes.
            throw new java.io.FileNotFoundException(uri.toString());
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports JPEG, whatever was written to it.
            return "image/jpeg";
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // No rows are served; query returns null.
            return null;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            // Reports one row changed without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports that nothing was deleted.
            return 0;
        }
    }

    /** The device's gallery and media store: saved images can be read back; returns one picked photo. */
    private Uri gallery() {
        return gallery(screen);
    }

    /** Also used by the commenting bar's tests. */
    public static Uri gallery(Activity screen) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowContentResolver resolver = Shadows.shadowOf(screen.getContentResolver());
        Map<Uri, ByteArrayOutputStream> saved = new HashMap<>();
        // Ids 0 to 3: id 0 is the picked photo, and ids 1 to 3 cover the first three images the
        // app inserts.
        for (int i = 0; i <= 3; i++) {
            Uri uri = Uri.parse("content://media/external/images/media/" + i);
            // Writes go into one buffer per URI, created on first write and kept, so a second
            // write to the same URI appends to the first.
            resolver.registerOutputStreamSupplier(uri, () -> saved.computeIfAbsent(uri, k -> new ByteArrayOutputStream()));
            // Each read gets a fresh stream over everything written to that URI so far.
            resolver.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(saved.get(uri).toByteArray()));
        }
        Uri picked = Uri.parse("content://media/external/images/media/0");
        // The picked photo is a 40 by 30 PNG, written before the screen reads it.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                saved.computeIfAbsent(picked, k -> new ByteArrayOutputStream()));
        return picked;
    }

    /** Picks a choice of the media dialog, grants its permissions and returns what the app then starts. */
    private ShadowActivity.IntentForResult pickMedia(int choice) {
        screen.findViewById(R.id.addMedia).performClick();
        // Runs the main looper so that the dialog is showing before its list is searched.
        ShadowLooper.idleMainLooper();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The clicked view is built from the adapter rather than taken from the list, so the list
        // need not be laid out.
        list.performItemClick(list.getAdapter().getView(choice, null, list), choice, choice);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Grants on the activity shadow, then calls the callback with an all-zero result array;
        // zero is PERMISSION_GRANTED.
        shadow.grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // The activity started for a result after the grant, together with its request code.
        return shadow.getNextStartedActivityForResult();
    }

    /** The first view of the type in the tree, itself included; the comments screen's tests use it too. */
    public static <T> T find(View view, Class<T> type) {
        // Checks the view itself first, then its children depth first. The instanceof test in the
        // loop condition skips views that are not groups, and null comes back when nothing
        // matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void textPostIsOnTheWall() {
        openAsFan();
        type("Hello from the front row #tour");
        Post post = postAndRead();
        assertEquals("Hello from the front row #tour", post.getContent());
        // The result code the screen sets after a text post; a photo post sets a different one.
        assertEquals(-5, Shadows.shadowOf(screen).getResultCode());
    }

    @Test
    public void emptyPostSendsNothing() {
        openAsFan();
        // Counts the wall's posts first, so the check below holds whatever the server already has.
        int before = Host.api().getPosts("fans", "newest", "all").getList().size();
        screen.findViewById(R.id.post).performClick();
        // A condition that never holds, with its result ignored: the call only lets pending work
        // run until the wait gives up.
        Host.await(() -> false);
        assertFalse(screen.isFinishing());
        assertEquals(before, Host.api().getPosts("fans", "newest", "all").getList().size());
    }

    @Test
    public void photoPostUploadsThePhotoFirst() {
        openAsFan();
        Uri picked = gallery();
        // Choice 2 of the media dialog is the gallery pick.
        ShadowActivity.IntentForResult pick = pickMedia(2);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery answers with the content URI that the fake media store filled.
        Shadows.shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        type("My photo");
        Post post = postAndRead();
        assertEquals(1, post.getImages().size());
        assertEquals(-6, Shadows.shadowOf(screen).getResultCode());
        // the photo, named after its content URI, is fetched full screen at the URL the post holds
        new AppNavigator(Robolectric.setupActivity(FragmentActivity.class)).startComments(post.getId());
        // The comments screen opens from the intent the navigator started.
        CommentsActivity comments = Host.start(CommentsActivity.class, Host.nextStarted());
        // Waits for the media switcher to show, which needs the post to be loaded.
        assertTrue(Host.await(() -> comments.findViewById(R.id.gif_switcher).isShown()));
        comments.findViewById(R.id.gif_switcher).performClick();
        ImageViewActivity full = Host.start(ImageViewActivity.class, Host.nextStarted());
        assertTrue(Host.await(() -> ((ImageView) full.findViewById(R.id.image)).getDrawable() != null));
    }

    @Test
    public void postTheServerRefusesShowsTheErrorAndCanBeSentAgain() {
        openAsFan();
        // Unlike an empty field, whitespace-only text gets as far as an error. The screen shows
        // error_posting, stays open and has the post button enabled for another try.
        type("   ");
        screen.findViewById(R.id.post).performClick();
        assertTrue(Host.await(() -> shows(screen.getWindow().getDecorView(), screen.getString(R.string.error_posting))));
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.post).isEnabled());
    }

    /**
     * Matches exact text on any TextView in the tree, visible or not, searching depth first.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void videoPostUploadsTheVideo() {
        openAsFan();
        // A 4096-byte video, which the screen accepts.
        pickVideo(4096);
        Post post = postAndRead();
        assertEquals(1, post.getPostVideos().size());
    }

    private void pickVideo(long size) {
        Uri picked = Uri.parse("content://media/external/video/media/5");
        // The video is a stream of zero bytes counted down from size, so even a large size costs
        // no memory.
        Shadows.shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picked, () -> new java.io.InputStream() {
            private long left = size;

            @Override
            public int read() {
                // Returns a zero byte while any remain, then -1.
                return left-- > 0 ? 0 : -1;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                // Reports up to len bytes as read without filling b, and returns -1 once the count
                // reaches zero.
                int n = (int) Math.min(len, left);
                left -= n;
                return n > 0 ? n : -1;
            }
        });
        // Choice 3 of the media dialog picks a video from the gallery.
        ShadowActivity.IntentForResult pick = pickMedia(3);
        Shadows.shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void videoOf100MiBIsRefused() {
        openAsFan();
        // 100 × 1024 × 1024 = 104,857,600 bytes, which the screen refuses with a toast.
        pickVideo(100L * 1024 * 1024);
        assertEquals(screen.getString(R.string.post_file_size_too_large), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gifPostCarriesThePickedGif() {
        openAsFan();
        screen.findViewById(R.id.add_gif_button).performClick();
        // The GIF button starts the GIF picker for a result.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GiphyActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImageInfo image = new ImageInfo("http://127.0.0.1:8089/media/gifs/g2.webp", 200);
        Shadows.shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("GIPHY_PARCELABLE", new GifSet("g2", image, image, image)));
        Post post = postAndRead();
        assertEquals(1, post.getGifs().size());
    }

    @Test
    public void memePostUploadsTheMeme() {
        openAsFan();
        Uri meme = gallery();
        screen.findViewById(R.id.add_meme_button).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the your-photos item, as a tap on it would.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.add_meme_your_photos));
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Answers with an all-zero array, meaning granted, without granting on the shadow as
        // pickMedia does.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // The chooser answers with the picked image, and the screen then starts the meme
        // generator.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(meme));
        ShadowActivity.IntentForResult generator = shadow.getNextStartedActivityForResult();
        assertEquals(MemeGeneratorActivity.class.getName(), generator.intent.getComponent().getClassName());
        // The generator's answer gives the saved meme as a URI string, here the same media-store
        // URI.
        shadow.receiveResult(generator.intent, Activity.RESULT_OK, new Intent().putExtra("meme_bitmap", meme.toString()));
        Post post = postAndRead();
        assertEquals(1, post.getImages().size());
    }

    @Test
    public void artistPostsForSubscribersOnly() {
        open("artist@example.com", "artist-pass", PostOnWallActivity.ScreenType.POST, 0);
        // Pending fragment transactions are run so the settings button's fragment is attached
        // before the click. They are run again after the click so the settings dialog is showing.
        screen.getFragmentManager().executePendingTransactions();
        screen.findViewById(R.id.post_settings_button).performClick();
        screen.getFragmentManager().executePendingTransactions();
        Dialog settings = ShadowDialog.getLatestDialog();
        // Checks the first CheckBox in the settings dialog, then confirms with the positive
        // button.
        find(settings.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        ((android.app.AlertDialog) settings).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the dialog's choice is applied before posting.
        ShadowLooper.idleMainLooper();
        type("Only for you");
        Post post = postAndRead();
        assertTrue(post.isSubscriberOnly());
    }

    @Test
    public void fanHasNoPostSettings() {
        openAsFan();
        assertEquals(View.GONE, screen.findViewById(R.id.post_settings_button).getVisibility());
    }

    @Test
    public void repostFromTheWallCarriesTheOriginalAndShowsOnTheWall() {
        Host.signIn("fan@example.com", "fan-pass");
        // Sets up the device as open does, but starts the fans wall instead of the post screen.
        Host.api().getConfiguration().save(Host.app());
        new UserHelper(Host.app()).saveUser(Host.api().getUserAccount().getUser());
        WallActivity wall = Host.start(WallActivity.class, new Intent(Host.app(), WallActivity.class).putExtras(WallActivity.Companion.getBundle("fans", false, false, false)));
        // The share button exists only once the wall's posts have loaded.
        assertTrue(Host.await(() -> wall.findViewById(R.id.share_post_button) != null));
        wall.findViewById(R.id.share_post_button).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The share popup's first item, then the first item of the dialog it opens, lead to a
        // repost.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertTrue(Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult repost = Shadows.shadowOf(wall).getNextStartedActivityForResult();
        // The wall starts the post screen for a result, and starting it from that intent opens it
        // as a repost.
        screen = Host.start(PostOnWallActivity.class, repost.intent);
        // A repost offers no media button.
        assertEquals(View.GONE, screen.findViewById(R.id.addMedia).getVisibility());
        type("Look at this");
        screen.findViewById(R.id.post).performClick();
        assertTrue(Host.await(screen::isFinishing));
        // Hands the screen's result code and intent back to the wall, as the system would, so the
        // wall can show the repost.
        Shadows.shadowOf(wall).receiveResult(repost.intent, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        assertTrue(Host.await(() -> shows(wall.findViewById(R.id.container), "Look at this")));
        Post post = Host.api().getRecentPosts("2").getList().get(0);
        assertEquals("Look at this", post.getContent());
        // The repost refers to its original by id.
        assertEquals(3, post.getRepostedFrom().getId());
    }
}
