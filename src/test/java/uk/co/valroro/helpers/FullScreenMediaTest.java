/*
 * Opens a post on CommentsActivity and follows its image, video or link to the screen each one
 * starts. Setup starts LocalServer and signs the fan in. A test uploads a file with upload and
 * creates a post with post, then open saves the configuration and user locally and starts the
 * comments screen through AppNavigator. The video tests also drive the player's like button
 * against the server. The link test restarts the server with an edited seed named by the
 * server.seed property, which the After hook clears.
 */
package uk.co.valroro.helpers;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.URL;

import server.LocalServer;
import uk.co.valroro.activity.CommentsActivity;
import uk.co.valroro.activity.ImageViewActivity;
import uk.co.valroro.activity.VideoPlayerActivity;
import uk.co.valroro.api.request.CreatePostRequest;
import uk.co.valroro.api.request.PostRequestOptions;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.s3.S3UploadParameters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post's image or video full screen, and a post's link. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenMediaTest {

    /**
     * Set by open and used by each test to find the post's views.
     */
    private CommentsActivity screen;

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.signIn("fan@example.com", "fan-pass");
    }

    @After
    public void stopServer() {
        LocalServer.stop();
        // Cleared so the next test's server uses its default seed.
        System.clearProperty("server.seed");
    }

    /** Puts a file on the upload target as the S3 client does, with the credentials the server handed out. */
    private static String upload(String name, String type) throws Exception {
        // Fetches the upload policy and credentials from the API, passing a plain Object as the
        // argument.
        S3UploadParameters params = Host.api().retrieveUploadParameters(new Object());
        String url = "http://127.0.0.1:8089/" + params.getPolicy().getBucket() + "/" + params.getPolicy().getKeyPrefix() + "/" + name;
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Content-Type", type);
        // The header carries only the access key ID, with no signature.
        put.setRequestProperty("Authorization", "AWS4-HMAC-SHA256 Credential=" + params.getCredentials().getAccessKeyId() + "/s3");
        try (OutputStream out = put.getOutputStream()) {
            // The body is a 40 by 30 PNG whatever content type is passed, so clip.mp4 carries
            // image bytes.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Any status other than 200 fails the test; the returned URL is what the post refers to.
        assertEquals(200, put.getResponseCode());
        return url;
    }

    private void open(long postId) {
        // The comments screen needs the configuration and user saved locally before AppNavigator
        // starts it from a bare FragmentActivity.
        Host.api().getConfiguration().save(Host.app());
        new UserHelper(Host.app()).saveUser(Host.api().getUserAccount().getUser());
        new AppNavigator(Robolectric.setupActivity(FragmentActivity.class)).startComments(postId);
        screen = Host.start(CommentsActivity.class, Host.nextStarted());
        // Non-empty post text shows that the post has loaded.
        assertTrue(Host.await(() -> ((TextView) screen.findViewById(R.id.post_text)).length() > 0));
    }

    private static long post(String text, String image, String video, boolean subscriberOnly) {
        // The post goes to the "fans" audience with the given subscriber-only flag; the remaining
        // options are false and null.
        CreatePostRequest request = new CreatePostRequest(text, new PostRequestOptions("fans", subscriberOnly, false, null));
        if (image != null) request.addImage(image);
        if (video != null) request.addVideo(video);
        return Host.api().createPost(request).getPost().getId();
    }

    @Test
    public void imageOpensFullScreen() throws Exception {
        String image = upload("photo.png", "image/png");
        open(post("A photo", image, null, false));
        // The started intent's "url" extra must equal the uploaded URL exactly.
        screen.findViewById(R.id.gif_switcher).performClick();
        Intent next = Host.nextStarted();
        assertEquals(image, next.getStringExtra("url"));
        ImageViewActivity full = Host.start(ImageViewActivity.class, next);
        assertTrue(Host.await(() -> ((ImageView) full.findViewById(R.id.image)).getDrawable() != null));
    }

    @Test
    public void videoPlaysFullScreenAndCanBeLikedThere() throws Exception {
        String video = upload("clip.mp4", "video/mp4");
        long postId = post("A clip", null, video, false);
        open(postId);
        screen.findViewById(R.id.play_image).performClick();
        VideoPlayerActivity full = Host.start(VideoPlayerActivity.class, Host.nextStarted());
        // Waits until what LocalServer.held returns for analytics mentions the video-play start
        // event.
        assertTrue(Host.await(() -> LocalServer.held("analytics").toString().contains("analytics_event/video_play/start")));
        full.findViewById(R.id.video_like_button).performClick();
        // The like must reach the server as exactly one like on the post.
        assertTrue(Host.await(() -> Host.api().getPost(String.valueOf(postId)).getPost().getLikesCount() == 1));
    }

    @Test
    public void aFailedUnlikeLeavesTheLikeButtonReady() throws Exception {
        open(post("A clip", null, upload("clip.mp4", "video/mp4"), false));
        screen.findViewById(R.id.play_image).performClick();
        VideoPlayerActivity full = Host.start(VideoPlayerActivity.class, Host.nextStarted());
        assertTrue(Host.await(() -> LocalServer.held("analytics").toString().contains("analytics_event/video_play/start")));
        full.findViewById(R.id.video_like_button).performClick();
        // The first like must finish before the server is stopped.
        assertTrue(Host.await(() -> full.findViewById(R.id.like_progress).getVisibility() == View.GONE));
        // With the server down, the unlike request fails, and the progress view must still return
        // to GONE.
        LocalServer.stop();
        full.findViewById(R.id.video_like_button).performClick();
        assertTrue(Host.await(() -> full.findViewById(R.id.like_progress).getVisibility() == View.GONE));
    }

    @Test
    public void subscriberOnlyVideoDoesNotOpenForAFanWithoutSubscription() throws Exception {
        // The artist creates the subscriber-only post, then the fan signs in and opens it.
        Host.signIn("artist@example.com", "artist-pass");
        long postId = post("For subscribers", null, upload("clip.mp4", "video/mp4"), true);
        Host.signIn("fan@example.com", "fan-pass");
        open(postId);
        screen.findViewById(R.id.play_image).performClick();
        // Play starts no screen for a fan without a subscription.
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void postLinkOpensInTheBrowser() throws Exception {
        // Adds links.image.url to the first seeded post and writes the edited seed to a temporary
        // file.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject link = new JsonObject();
        link.addProperty("url", "https://example.com/tour");
        JsonObject links = new JsonObject();
        links.add("image", link);
        seed.getAsJsonArray("posts").get(0).getAsJsonObject().add("links", links);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // Set before this start, so this server loads the edited seed.
        System.setProperty("server.seed", file.getPath());
        LocalServer.start(LocalServer.DEFAULT_PORT);
        // Signs in again against the newly started server.
        Host.signIn("fan@example.com", "fan-pass");

        open(1);
        screen.findViewById(R.id.post_link).performClick();
        Intent browser = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent is ACTION_VIEW carrying exactly the seeded URL.
        assertEquals("https://example.com/tour", browser.getDataString());
    }
}
