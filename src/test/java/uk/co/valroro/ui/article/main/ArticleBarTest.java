/*
 * Tests an article's bar of likes and comments and its comment list. The open method signs in as
 * the fan, saves the configuration and the user the app reads, and launches the article section.
 * It then starts ArticleCommentsActivity from the intent that launch produced. The tests check the
 * like count and the liked thumb against the server's counts. They open the full comments screen
 * from the bar and post a comment, and they check that both screens list each comment exactly
 * once. They also check that an article the server does not know leaves the bar disabled.
 */
package uk.co.valroro.ui.article.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;
import uk.co.valroro.api.request.CreateCommentRequest;
import uk.co.valroro.application.Host;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSectionArticle;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Comment;
import uk.co.valroro.ui.article.comments.ArticleCommentsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An article's screen: its bar of likes and comments, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class ArticleBarTest {

    /**
     * This is set by open and read by the tests after it returns.
     */
    private ArticleCommentsActivity screen;

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private ArticleCommentsActivity open(long articleId) {
        Host.signIn("fan@example.com", "fan-pass");
        // The configuration and the account's user are saved on the device, so the screen finds
        // them as it would after a real sign-in.
        Host.api().getConfiguration().save(Host.app());
        new UserHelper(Host.app()).saveUser(Host.api().getUserAccount().getUser());
        // A bare FragmentActivity is enough for the section to start the article screen from.
        new UiSectionArticle(articleId, "How the album was made").launch(Robolectric.setupActivity(FragmentActivity.class));
        // The intent the launch produced is taken and started, so the screen gets the same extras
        // a real tap would give it.
        screen = Host.start(ArticleCommentsActivity.class, Host.nextStarted());
        return screen;
    }

    private String text(ArticleCommentsActivity on, int id) {
        return ((TextView) on.findViewById(id)).getText().toString();
    }

    /** The like button's thumb is the selected one once the account's own likes have come. */
    private static boolean showsLiked(ArticleCommentsActivity on) {
        // Index 0 of getCompoundDrawables is the drawable to the left of the text, which is the
        // thumb.
        Drawable thumb = ((TextView) on.findViewById(R.id.article_likes)).getCompoundDrawables()[0];
        // The method returns false while there is no drawable yet. Otherwise the shadow reports
        // the resource the drawable was built from.
        return thumb != null && Shadows.shadowOf(thumb).getCreatedFromResId() == R.drawable.icon_like_thumbs_selected;
    }

    private static int likes() {
        // The method reads the count for article 13 from the server, not from the screen.
        return Host.api().getArticleAsset(13L).getAsset().getLikesCount();
    }

    /**
     * The method counts rows instead of answering yes or no, so a duplicated comment shows up as
     * 2. A null adapter counts as 0.
     */
    private static int listed(ArticleCommentsActivity on, String text) {
        ListAdapter list = ((ListView) on.findViewById(R.id.listview)).getAdapter();
        int rows = 0;
        for (int i = 0; list != null && i < list.getCount(); i++) {
            // Header or other non-Comment rows are skipped, and only exact matches on the content
            // are counted.
            if (list.getItem(i) instanceof Comment && text.equals(((Comment) list.getItem(i)).getContent().toString())) {
                rows++;
            }
        }
        return rows;
    }

    @Test
    public void likingTheArticleAndCommentingOnIt() {
        Host.signIn("artist@example.com", "artist-pass");
        // The artist comments first, so the article has one comment when the fan opens it.
        Host.api().createComment("files", "13", new CreateCommentRequest("Read this", null));
        // open signs in as the fan again, so the like below is the fan's.
        open(13);
        assertTrue(Host.await(() -> text(screen, R.id.article_comments).equals("1 comment")));
        // With no likes, the button reads "Like" instead of "0 likes".
        assertEquals("Like", text(screen, R.id.article_likes));
        screen.findViewById(R.id.article_likes).performClick();
        assertTrue(Host.await(() -> text(screen, R.id.article_likes).equals("1 like")));
        assertEquals(1, likes());

        screen.findViewById(R.id.article_comments).performClick();
        Intent opened = Host.nextStarted();
        // The comments button must pass the article's id, 13, in the extra that the comments
        // screen reads.
        assertEquals(13L, opened.getLongExtra(ArticleCommentsActivity.Companion.getARG_ARTICLE_ASSET_ID(), 0));
        ArticleCommentsActivity comments = Host.start(ArticleCommentsActivity.class, opened);
        assertTrue(Host.await(() -> listed(comments, "Read this") == 1));
        ((EditText) comments.findViewById(R.id.comment_text)).setText("A good read");
        comments.findViewById(R.id.add_comment_post_button).performClick();
        // The server must hold both the artist's comment and the new one.
        assertTrue(Host.await(() -> Host.api().listComments("files", "13").getList().size() == 2));
        // the list refreshes after the wait the app gives the server, timed on the main looper's clock
        assertTrue(Host.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return listed(comments, "A good read") == 1;
        }));
        // the article's screen under it gets the same refreshes, and shows each comment once
        assertTrue(Host.await(() -> listed(screen, "A good read") == 1));
        // The artist's comment is still listed once on the article screen after its refreshes.
        assertEquals(1, listed(screen, "Read this"));
    }

    @Test
    public void anArticleLikedBeforeShowsSoAndATapTakesTheLikeBack() {
        Host.signIn("fan@example.com", "fan-pass");
        // The fan likes article 13 before opening it, so the screen must load that like and show
        // the selected thumb.
        Host.api().like("files", "13", new Object());
        open(13);
        assertTrue(Host.await(() -> text(screen, R.id.article_likes).equals("1 like") && showsLiked(screen)));
        screen.findViewById(R.id.article_likes).performClick();
        assertTrue(Host.await(() -> text(screen, R.id.article_likes).equals("Like")));
        // Tapping the button again takes the like back on the server, leaving 0.
        assertEquals(0, likes());
    }

    @Test
    public void anArticleTheServerDoesNotKnowKeepsItsBarDisabled() {
        // The server has no article with id 99.
        open(99);
        // The condition is never true, so this call only gives the app time to answer. Its result
        // is ignored.
        Host.await(() -> false);
        assertFalse(screen.findViewById(R.id.article_likes).isEnabled());
        assertFalse(screen.findViewById(R.id.article_comments).isEnabled());
        // A tap on the disabled button must not reach the server. The likes check then reads
        // article 13, which this test never liked.
        screen.findViewById(R.id.article_likes).performClick();
        Host.await(() -> false);
        assertEquals(0, likes());
    }
}
