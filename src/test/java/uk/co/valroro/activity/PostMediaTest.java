/*
 * Drives the new-post screen's media flows under Robolectric. Before each test it points the
 * device's shared storage at one temporary folder, signs in, runs the launch screen and opens the
 * post screen for the fans wall. Tests pick an entry in the media dialog or the meme popup and
 * answer the permission request through answerPermissions. They then check the capture or pick
 * intent the screen starts and feed it a result, writing real JPEG files where the app will read
 * them. The meme test also starts the meme generator and inspects the text drawn on its image
 * through the canvas shadow.
 */
package uk.co.valroro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Picking or capturing a photo or video for a new post through the media picker, its
 * permissions and the FileProvider, and making a meme from a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PostMediaTest {

    /**
     * The new-post screen opened before each test; every helper and test acts on it.
     */
    private PostOnWallActivity post;
    /**
     * Root of the fake shared storage; files that the camera or gallery would produce are written
     * below it.
     */
    private Path sdcard;

    @Before
    public void openNewPost() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        // The device's shared storage, with its public folders inside it as on a phone. One place for
        // every test, as the FileProvider keeps the roots it has once read.
        sdcard = Files.createDirectories(new File(System.getProperty("java.io.tmpdir"), "valroro-sdcard").toPath());
        // The storage root and the public folders both point at the same folder, so paths such as
        // Pictures/AppMedia and DCIM resolve inside sdcard, where the tests write them.
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        // A device without Google Play services: the Facebook SDK's advertising-id lookup binds
        // nothing, instead of waiting on a pool thread for a service that never answers.
        Shadows.shadowOf(Host.app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        // The intent the launch screen starts is taken and not used; the new-post screen is opened
        // directly instead.
        Host.nextStarted();
        // The groupKey extra opens the screen for the fans wall.
        post = Host.start(PostOnWallActivity.class, new Intent(Host.app(), PostOnWallActivity.class).putExtra("groupKey", "fans"));
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** A camera app installed on the device for this capture action. */
    private static void installCamera(String action) {
        // Without a matching ResolveInfo, no activity answers the capture intent on the shadow
        // package manager. Registering one lets the screen find a camera for this action only.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        Shadows.shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
    }

    /** Answers the app's last permission request as the user would, and returns what was asked. */
    private List<String> answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(post).getLastRequestedPermission();
        // One result per requested permission, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // On grant the app-level shadow is updated too, so later permission checks see the
            // permissions as held, not just the callback results.
            Shadows.shadowOf(Host.app()).grantPermissions(request.requestedPermissions);
        }
        // Activities started before the answer are dropped, so the next started activity a test
        // reads is the one that the permission result leads to.
        Shadows.shadowOf(Host.app()).clearNextStartedActivities();
        // The callback is invoked directly with the request's own code and permissions, as the
        // system would after the user answers.
        post.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Returned in the order the app asked for them, which the tests compare exactly.
        return Arrays.asList(request.requestedPermissions);
    }

    private void chooseInMediaPicker(int choice) {
        post.findViewById(R.id.addMedia).performClick();
        // The dialog may appear after the click returns. The wait's result is ignored, so a
        // missing dialog fails on the next line instead.
        Host.await(() -> ShadowDialog.getLatestDialog() != null);
        ListView choices = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Clicks the laid-out child row at that position, so the list must already have created
        // the child; choice is also passed as the item id. In these tests 0 is photo capture, 1 is
        // video capture and 2 is the gallery.
        choices.performItemClick(choices.getChildAt(choice), choice, choice);
    }

    /**
     * Depth-first search for the first ListView in the tree, the view itself included; returns
     * null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void writePicture(File file) throws Exception {
        // A 400 by 300 picture filled with one colour, which is enough for the app to decode and
        // show.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        // Parent folders are created first, since the public folders under sdcard do not exist
        // until something is written there.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void aPhotoTakenFromThePickerShowsInThePost() throws Exception {
        installCamera(MediaStore.ACTION_IMAGE_CAPTURE);
        chooseInMediaPicker(0);
        // Capture asks for three permissions in this order: storage write, storage read, then
        // camera.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA), answerPermissions(true));

        Intent camera = Shadows.shadowOf(post).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write to a content URI of the app's own provider. The file is
        // named IMG_ followed by eight digits, an underscore and six digits, with a .jpg suffix.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Host.app().getPackageName() + ".provider", output.getAuthority());
        assertTrue(output.getLastPathSegment().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // Plays the camera: writes a picture to the file behind that URI, in Pictures/AppMedia,
        // before the result comes back.
        writePicture(new File(sdcard.toFile(), "Pictures/AppMedia/" + output.getLastPathSegment()));
        // The result carries no data, as a camera writing to EXTRA_OUTPUT returns none, so the
        // screen has to read the picture from the file it named.
        Shadows.shadowOf(post).receiveResult(camera, Activity.RESULT_OK, new Intent());

        assertNotNull(((ImageView) post.findViewById(R.id.newPostImageView)).getDrawable());
        // Once the picture shows, the post button is enabled.
        assertTrue(post.findViewById(R.id.post).isEnabled());
    }

    @Test
    public void aDeniedPermissionStartsNoCamera() {
        // The camera is installed so that the missing started activity below can only be due to
        // the denied permission.
        installCamera(MediaStore.ACTION_IMAGE_CAPTURE);
        chooseInMediaPicker(0);
        answerPermissions(false);
        // A denial leads to no capture intent and leaves the image view empty.
        assertNull(Shadows.shadowOf(post).getNextStartedActivity());
        assertNull(((ImageView) post.findViewById(R.id.newPostImageView)).getDrawable());
    }

    @Test
    public void videoAndGalleryChoicesAskForTheirOwnPermissionsAndApps() throws Exception {
        installCamera(MediaStore.ACTION_VIDEO_CAPTURE);
        chooseInMediaPicker(1);
        // Video capture asks for the same three permissions as photo capture.
        assertEquals(3, answerPermissions(true).size());
        Intent video = Shadows.shadowOf(post).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        // Videos get a VID_ name with the same digit pattern and an .mp4 suffix.
        assertTrue(((Uri) video.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        assertEquals(0, video.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, -1));
        // Without FLAG_GRANT_WRITE_URI_PERMISSION, the camera app could not write to the app's
        // content URI.
        assertTrue((video.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // The gallery choice asks for the two storage permissions only, without camera.
        chooseInMediaPicker(2);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                answerPermissions(true));
        Intent gallery = Shadows.shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery is asked for images from the external media store.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        File picked = new File(sdcard.toFile(), "DCIM/picked.jpg");
        writePicture(picked);
        // The picked picture comes back as a plain file URI in the result's data.
        Shadows.shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertNotNull(((ImageView) post.findViewById(R.id.newPostImageView)).getDrawable());
    }

    /**
     * Clicks the meme button, then calls the popup's click listener directly with the item whose
     * id is given, as tapping that item would.
     */
    private void chooseInMemeMenu(int item) {
        post.findViewById(R.id.add_meme_button).performClick();
        ShadowPopupMenu menu = Shadows.shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item));
    }

    @Test
    public void aMemeFromAPhotoIsSavedWithItsCaptions() throws Exception {
        chooseInMemeMenu(R.id.add_meme_your_photos);
        // Picking one's own photo for a meme needs only the two storage permissions.
        assertEquals(2, answerPermissions(true).size());
        Intent chooser = Shadows.shadowOf(post).getNextStartedActivity();
        // A chooser is started, and the intent inside it asks for any image type.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        File picked = new File(sdcard.toFile(), "DCIM/stage.jpg");
        writePicture(picked);
        Shadows.shadowOf(post).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // After the pick, the screen starts the meme generator for the picked picture.
        Intent generator = Shadows.shadowOf(post).getNextStartedActivity();
        MemeGeneratorActivity meme = Host.start(MemeGeneratorActivity.class, generator);
        ((EditText) meme.findViewById(R.id.meme_upper_line)).setText("FRONT ROW");
        ((EditText) meme.findViewById(R.id.meme_lower_line)).setText("BEST NIGHT");
        meme.findViewById(R.id.saveMemeButton).performClick();
        Intent saved = Shadows.shadowOf(meme).getResultIntent();
        // The saved meme comes back as a content URI string under meme_bitmap.
        assertEquals("content", Uri.parse(saved.getStringExtra("meme_bitmap")).getScheme());

        // The picture that was saved is the meme view as drawn: its captions and the signature on it.
        View image = meme.findViewById(R.id.meme_image);
        // One pixel is added to each side because Bitmap.createBitmap refuses a zero width or
        // height, which the view has if it was never laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(image.getWidth() + 1, image.getHeight() + 1, Bitmap.Config.ARGB_8888));
        image.draw(canvas);
        // The canvas shadow records each drawText call; the drawn texts are gathered in order so
        // they can be compared with the captions.
        ShadowCanvas drawn = Shadows.shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        // The list itself is the failure message, so a failure shows what was actually drawn.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("FRONT ROW", "BEST NIGHT", "Made with Joy Undiluted")));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(meme).getResultCode());
        // Saving also finishes the generator with RESULT_OK.
        assertTrue(meme.isFinishing());
    }

    @Test
    public void aMemeFromTheCameraStartsFromTheCapturedPicture() {
        installCamera(MediaStore.ACTION_IMAGE_CAPTURE);
        chooseInMemeMenu(R.id.add_meme_take_picture);
        // Taking a picture for a meme asks for all three permissions.
        assertEquals(3, answerPermissions(true).size());
        Intent camera = Shadows.shadowOf(post).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The meme capture uses one fixed file name, not a numbered one.
        assertEquals("meme_captured_image.jpg", output.getLastPathSegment());

        // No file is written here, because the test checks only the intent that follows, not the
        // picture.
        Shadows.shadowOf(post).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent generator = Shadows.shadowOf(post).getNextStartedActivity();
        assertEquals(MemeGeneratorActivity.class.getName(), Host.classOf(generator));
        // The generator is handed a file URI in the storage root, not the provider URI the camera
        // was given.
        assertEquals(Uri.fromFile(new File(sdcard.toFile(), "meme_captured_image.jpg")), generator.getParcelableExtra("MEME_IMAGE"));
    }
}
