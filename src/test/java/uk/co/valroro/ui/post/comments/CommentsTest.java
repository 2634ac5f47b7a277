/*
 * Tests a post's detail and comments screen as the fan. The open method signs in, saves the
 * configuration and the user, and starts CommentsActivity from the intent AppNavigator produces.
 * It then waits for the post text. The tests cover listing comments, posting text, mentions, a
 * blank comment, likes and sharing. They also cover a comment's delete and report menu,
 * attachments picked from the gallery (photo, video, meme) or as a GIF, and free and premium
 * stickers. Attachment tests grant the requested permission by calling onRequestPermissionsResult
 * themselves. They feed picked results back through the shadow activity and then read what the
 * server stored.
 */
package uk.co.valroro.ui.post.comments;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import uk.co.valroro.activity.CommentsActivity;
import uk.co.valroro.activity.MemeGeneratorActivity;
import uk.co.valroro.activity.PostOnWallTest;
import uk.co.valroro.activity.WelcomeFlowTest;
import uk.co.valroro.api.request.CreateCommentRequest;
import uk.co.valroro.api.request.PurchaseRequest;
import uk.co.valroro.application.Host;
import uk.co.valroro.dialog.StickerPackDetailsDialog;
import uk.co.valroro.giphy.GifSet;
import uk.co.valroro.giphy.ImageInfo;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Comment;

import static uk.co.valroro.activity.PostOnWallTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A post's detail and comments, adding one, a comment's menu, and what the detail itself offers. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * This is set by open, and text, comments and the other helpers read it.
     */
    private CommentsActivity screen;

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** Signs in as the fan and opens a post's comments as the wall does on a tap. */
    private CommentsActivity open(long postId) {
        Host.signIn("fan@example.com", "fan-pass");
        Host.api().getConfiguration().save(Host.app());
        new UserHelper(Host.app()).saveUser(Host.api().getUserAccount().getUser());
        // AppNavigator starts the comments screen the way the wall does. The resulting intent is
        // taken below and started.
        new AppNavigator(Robolectric.setupActivity(FragmentActivity.class)).startComments(postId);
        screen = Host.start(CommentsActivity.class, Host.nextStarted());
        // The post text is loaded from the server, so the screen is only returned once it is
        // filled.
        Host.await(() -> text(R.id.post_text).length() > 0);
        return screen;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The comment is created on the server as whoever is signed in at that moment, which lets
     * tests comment as another account before open signs in as the fan.
     */
    private static void comment(String postId, String text) {
        Host.api().createComment("posts", postId, new CreateCommentRequest(text, null));
    }

    /** The comments the list shows, below its header. */
    private ListAdapter comments() {
        return ((ListView) screen.findViewById(R.id.listview)).getAdapter();
    }

    private boolean listed(String text) {
        ListAdapter list = comments();
        for (int i = 0; i < list.getCount(); i++) {
            // Only Comment rows are compared, and the match on the content must be exact.
            if (list.getItem(i) instanceof Comment && text.equals(((Comment) list.getItem(i)).getContent().toString())) {
                return true;
            }
        }
        return false;
    }

    /** The list reloads half a second after a change. */
    private static void afterReload() {
        // 600 ms is more than the half-second delay, so the scheduled reload has run by the time
        // this returns.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void detailShowsThePostAndItsComments() {
        Host.signIn("fan@example.com", "fan-pass");
        // Both comments exist before the screen opens, so the first load shows them and the count
        // reads "2 comments".
        comment("1", "Great news");
        comment("1", "Can't wait");
        open(1);
        assertEquals("Welcome to the community! #welcome", text(R.id.post_text));
        assertTrue(Host.await(() -> listed("Great news") && listed("Can't wait")));
        assertEquals("2 comments", text(R.id.comment_count));
    }

    @Test
    public void textCommentIsListedAfterPosting() {
        open(1);
        ((EditText) screen.findViewById(R.id.comment_text)).setText("First comment here");
        screen.findViewById(R.id.add_comment_post_button).performClick();
        // The server gets the comment before the list shows it, since the list only reloads after
        // the delay.
        assertTrue(Host.await(() -> !Host.api().listComments("posts", "1").getList().isEmpty()));
        assertEquals("First comment here", Host.api().listComments("posts", "1").getList().get(0).getContent().toString());
        assertTrue(Host.await(() -> text(R.id.comment_text).isEmpty())); // the reply has come: the reload is scheduled
        afterReload();
        assertTrue(Host.await(() -> listed("First comment here")));
        // The comment box is empty after the post.
        assertEquals("", text(R.id.comment_text));
    }

    @Test
    public void typingAMentionOpensTheChooserAboveTheCommentBox() {
        open(1);
        ((EditText) screen.findViewById(R.id.comment_text)).setText("Hi @Fa");
        // Typing "@" followed by letters attaches the mention chooser fragment in its container.
        assertTrue(Host.await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.atmention_chooser) != null));
    }

    @Test
    public void blankCommentCannotBePosted() {
        open(1);
        ((EditText) screen.findViewById(R.id.comment_text)).setText("   ");
        // Idling lets the text change reach the screen before the button's state is read.
        ShadowLooper.idleMainLooper();
        // Text made only of spaces keeps the post button disabled.
        assertFalse(screen.findViewById(R.id.add_comment_post_button).isEnabled());
    }

    @Test
    public void likeAndUnlikeChangeTheCount() {
        open(1);
        screen.findViewById(R.id.like_comment_button).performClick();
        // Each tap toggles the like. The count reads "1 like" in the singular and "0 likes" in the
        // plural.
        assertTrue(Host.await(() -> text(R.id.like_count).equals("1 like")));
        assertEquals(1, Host.api().getPost("1").getPost().getLikesCount());
        screen.findViewById(R.id.like_comment_button).performClick();
        assertTrue(Host.await(() -> text(R.id.like_count).equals("0 likes")));
        assertEquals(0, Host.api().getPost("1").getPost().getLikesCount());
    }

    @Test
    public void shareOpensTheShareSheetWithTheServersLink() {
        open(1);
        screen.findViewById(R.id.share_comment_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 of the share popup is clicked through the shadow's listener, since a popup cannot
        // be tapped under Robolectric.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 1 of the choice dialog is clicked. Its view is built from the adapter so
        // performItemClick has a view to pass on.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        Intent sheet = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        String shared = sheet.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must hold the post's link with the sharer's user id, and the server must
        // count one share link.
        assertTrue(shared, shared.contains("/posts/1?shared_by=2"));
        assertEquals(1, Host.api().getPost("1").getPost().getShareLinksCount());
    }

    /** Taps a comment and picks an item of its menu. */
    private void commentMenu(String text, int item) {
        assertTrue(Host.await(() -> listed(text)));
        ListView list = screen.findViewById(R.id.listview);
        // Every row with this content is tapped, not only the first one.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Comment && text.equals(((Comment) list.getItemAtPosition(i)).getContent().toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item must be visible in the popup, so the menu offers it for this comment and this
        // account.
        assertTrue(menu.getMenu().findItem(item).isVisible());
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void myCommentIsDeletedFromItsMenu() {
        Host.signIn("fan@example.com", "fan-pass");
        // The fan comments, and open keeps the fan signed in, so the comment is the fan's own and
        // its menu offers delete.
        comment("1", "Oops, wrong post");
        open(1);
        commentMenu("Oops, wrong post", R.id.fan_post_detail_delete);
        assertTrue(Host.await(() -> Host.api().listComments("posts", "1").getList().isEmpty()));
        afterReload();
        // The list still shows the comment until its reload, so afterReload runs before the check.
        assertTrue(Host.await(() -> !listed("Oops, wrong post")));
    }

    @Test
    public void commentIsReportedWithTheReasonGiven() {
        Host.signIn("artist@example.com", "artist-pass");
        // Here the artist writes the comment, and open then signs in as the fan who reports it.
        comment("1", "Buy cheap tickets here");
        open(1);
        commentMenu("Buy cheap tickets here", R.id.fan_post_detail_report);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.report_popup_reason_text)).setText("Spam");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> screen.getString(R.string.report_comment_confirmation).equals(ShadowToast.getTextOfLatestToast())));
        // LocalServer.held gives the reports the server received, so the first one must carry the
        // reason typed in the dialog.
        assertEquals("Spam", LocalServer.held("reports").get(0).getAsJsonObject().get("reason").getAsString());
    }

    /** Opens the commenting bar's media buttons, as focusing the comment text does. */
    private void mediaBar() {
        screen.findViewById(R.id.comment_text).requestFocus();
        // The media buttons only exist once the comment box has focus, so the test waits for the
        // GIF button.
        assertTrue(Host.await(() -> screen.findViewById(R.id.add_gif_button) != null));
    }

    /** Sends the comment with its attachment and returns what the server stored. */
    private Comment sendWithAttachment(String text) {
        ((EditText) screen.findViewById(R.id.comment_text)).setText(text);
        // Idling lets the screen react to the new text before the post button is tapped.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.add_comment_post_button).performClick();
        assertTrue(Host.await(() -> !Host.api().listComments("posts", "1").getList().isEmpty()));
        // The first comment the server lists is taken. The tests using this start with no comments
        // on post 1, so it is the one just sent.
        return Host.api().listComments("posts", "1").getList().get(0);
    }

    private ShadowActivity.IntentForResult pickFromGallery(int choice) {
        mediaBar();
        screen.findViewById(R.id.addMedia).performClick();
        ShadowLooper.idleMainLooper();
        // The picker's list is taken from the AlertDialog. If that dialog has none, the list is
        // searched for in the dialog's views.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        if (list == null) {
            list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        }
        // The choice is used as both position and id. The tests pass 2 for a photo and 3 for a
        // video.
        list.performItemClick(list.getAdapter().getView(choice, null, list), choice, choice);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // A zero-filled array of results marks every requested permission as PERMISSION_GRANTED,
        // which is 0, so the screen goes on to open the gallery.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // The gallery request the screen started is returned, so the test can answer it with
        // receiveResult.
        return shadow.getNextStartedActivityForResult();
    }

    @Test
    public void photoCommentIsUploadedFirst() {
        open(1);
        // PostOnWallTest.gallery prepares a picture for the screen and returns its Uri.
        Uri photo = PostOnWallTest.gallery(screen);
        ShadowActivity.IntentForResult pick = pickFromGallery(2);
        Shadows.shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The stored comment must carry one image, which shows the photo was uploaded with it.
        assertEquals(1, sendWithAttachment("Look").getImages().size());
    }

    @Test
    public void aPhotoThatCannotBeReadIsAnsweredWithAnErrorAndNoComment() {
        open(1);
        PostOnWallTest.gallery(screen);
        ShadowActivity.IntentForResult pick = pickFromGallery(2);
        // an address the gallery holds no picture under
        Shadows.shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        ((EditText) screen.findViewById(R.id.comment_text)).setText("Look");
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.add_comment_post_button).performClick();
        // The button is enabled again and the error text is shown, so the failed read has been
        // answered. The server must also hold no comment.
        assertTrue(Host.await(() -> screen.findViewById(R.id.add_comment_post_button).isEnabled()
                && WelcomeFlowTest.find(screen.getWindow().getDecorView(), "Something went wrong. Please try again.") != null));
        assertTrue(Host.api().listComments("posts", "1").getList().isEmpty());
    }

    @Test
    public void videoCommentIsUploadedFirst() {
        open(1);
        Uri video = Uri.parse("content://media/external/video/media/5");
        // The shadow content resolver serves 4096 zero bytes for this Uri, so the screen can read
        // a video from it.
        Shadows.shadowOf(screen.getContentResolver()).registerInputStream(video, new java.io.ByteArrayInputStream(new byte[4096]));
        ShadowActivity.IntentForResult pick = pickFromGallery(3);
        Shadows.shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals(1, sendWithAttachment("Watch").getPostVideos().size());
    }

    @Test
    public void gifCommentCarriesThePickedGif() {
        open(1);
        mediaBar();
        screen.findViewById(R.id.add_gif_button).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // The same ImageInfo is used for every size in the GifSet below.
        ImageInfo image = new ImageInfo("http://127.0.0.1:8089/media/gifs/g1.webp", 200);
        Shadows.shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("GIPHY_PARCELABLE", new GifSet("g1", image, image, image)));
        assertEquals(1, sendWithAttachment("Ha").getGifs().size());
    }

    @Test
    public void memeCommentIsUploadedFirst() {
        open(1);
        Uri meme = PostOnWallTest.gallery(screen);
        mediaBar();
        screen.findViewById(R.id.add_meme_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The meme menu's item for the user's own photos is chosen, which asks for a permission
        // that is granted just below.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.add_meme_your_photos));
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // The gallery request is answered with the prepared picture, and the screen then starts
        // the meme generator.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(meme));
        ShadowActivity.IntentForResult generator = shadow.getNextStartedActivityForResult();
        assertEquals(MemeGeneratorActivity.class.getName(), generator.intent.getComponent().getClassName());
        // The generator's result gives the meme as a string under "meme_bitmap". The test passes
        // the picture's Uri in it.
        shadow.receiveResult(generator.intent, Activity.RESULT_OK, new Intent().putExtra("meme_bitmap", meme.toString()));
        assertEquals(1, sendWithAttachment("Meme").getImages().size());
    }

    /** Opens the sticker browser and taps a sticker on the given page. */
    private void tapSticker(int page, int index) {
        screen.findViewById(R.id.sticker_mode_icon).performClick();
        assertTrue(Host.await(() -> screen.findViewById(R.id.stickers_pager) != null
                && ((ViewPager) screen.findViewById(R.id.stickers_pager)).getAdapter() != null));
        ViewPager pager = screen.findViewById(R.id.stickers_pager);
        // The page number is used as a child index of the pager, so the page must already be laid
        // out as a child.
        GridView grid = find(pager.getChildAt(page), GridView.class);
        // The sticker's view is built from the grid's adapter and clicked directly.
        grid.getAdapter().getView(index, null, grid).performClick();
    }

    private Comment stickerComment() {
        assertTrue(Host.await(() -> !Host.api().listComments("posts", "1").getList().isEmpty()));
        return Host.api().listComments("posts", "1").getList().get(0);
    }

    @Test
    public void freeStickerIsPosted() {
        Host.bindBilling();
        open(1);
        tapSticker(0, 1);
        // Sticker 1 on page 0 is posted as the sticker with id "2".
        assertEquals("2", stickerComment().getSticker().getId());
    }

    @Test
    public void premiumStickerIsPostedByTheOwnerOfItsPack() {
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        // The local server is told to accept this store token, so the purchase below gives the fan
        // the party pack.
        LocalServer.confirmStoreToken("token-party");
        Host.api().purchase(PurchaseRequest.createProductRequest(Host.app().getPackageName(), "stickerpack_party", "token-party"));
        open(1);
        tapSticker(1, 0);
        // Sticker 0 on page 1 belongs to the purchased pack and is posted with id "3".
        assertEquals("3", stickerComment().getSticker().getId());
    }

    @Test
    public void premiumStickerOffersThePackToOthers() {
        Host.bindBilling();
        open(1);
        tapSticker(1, 0);
        // Without the pack, tapping the same sticker opens the pack's details dialog, and no
        // comment is created.
        assertTrue(Host.await(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof StickerPackDetailsDialog)));
        assertTrue(Host.api().listComments("posts", "1").getList().isEmpty());
    }
}
