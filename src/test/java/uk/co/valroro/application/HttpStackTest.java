/*
 * Calls the app's own API client against the local server to check session headers, session
 * refresh, the offline cache and paging. Each test gets a fresh server. Sessions stored with
 * Host.signIn or AuthenticationToken.save are picked up by later requests. The paging test drives
 * the article comments presenter through a proxy view that only records the comment lists it
 * receives.
 */
package uk.co.valroro.application;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import server.LocalServer;
import uk.co.valroro.api.request.CreateCommentRequest;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.Comments;
import uk.co.valroro.ui.article.comments.ArticleCommentsFragmentPresenter;
import uk.co.valroro.ui.article.comments.IArticleCommentsFragmentView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's HTTP stack (session headers, refresh on 403, the cache when offline), and
 * lists that load their next page from meta.next.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * Returns the HTTP status of the RetrofitError the call throws, or -1 when that error carries
     * no response. A call that succeeds fails the test; the last return is never reached because
     * fail throws.
     */
    private static int status(Runnable call) {
        try {
            call.run();
        } catch (RetrofitError e) {
            return e.getResponse() == null ? -1 : e.getResponse().getStatus();
        }
        fail("the call succeeded");
        return 0;
    }

    @Test
    public void requestsCarryTheStoredSession() {
        // No session is stored yet, so the server answers 401.
        assertEquals(401, status(() -> Host.api().getUserAccount()));
        Host.signIn("fan@example.com", "fan-pass");
        assertEquals("First Fan", Host.api().getUserAccount().getUser().getDisplayName().toString());
    }

    @Test
    public void staleSessionIsRefreshedAndTheRequestRetried() {
        AuthenticationToken first = Host.signIn("fan@example.com", "fan-pass");
        // The server stops accepting the secret it just issued. The client must refresh the
        // session, store the new secret and retry, which is why the saved secret then differs from
        // the first.
        LocalServer.expireSecrets();
        assertEquals("First Fan", Host.api().getUserAccount().getUser().getDisplayName().toString());
        assertNotEquals(first.getSecret(), AuthenticationToken.load(Host.app()).getSecret());
    }

    @Test
    public void sessionTheServerNoLongerKnowsCannotBeRefreshed() {
        // Stores a session with values the server never issued; refreshing it fails as well, so
        // the 401 reaches the caller.
        new AuthenticationToken("gone", null, "gone", "gone").save(Host.app());
        assertEquals(401, status(() -> Host.api().getUserAccount()));
    }

    @Test
    public void offlineAnswersComeFromTheCache() {
        // The first fetch goes out while the server is up, so its answer lands in the HTTP cache.
        String store = Host.api().getConfiguration().getStoreUrl();
        LocalServer.stop();
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi are both marked disconnected, so with the server gone the client can
        // only serve the cached answer.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            Shadows.shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        assertEquals(store, Host.api().getConfiguration().getStoreUrl());
    }

    @Test
    public void commentsLoadTheirNextPageFromMetaNext() {
        Host.signIn("fan@example.com", "fan-pass");
        // Eleven comments against a page size of ten: the first page holds ten and the next page
        // holds the one left. That one is "comment 1", the first created, so pages run newest
        // first.
        for (int i = 1; i <= 11; i++) {
            Host.api().createComment("files", "1", new CreateCommentRequest("comment " + i, null));
        }
        List<Comments> arrived = new ArrayList<>();
        IArticleCommentsFragmentView view = (IArticleCommentsFragmentView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IArticleCommentsFragmentView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onCommentsArrived")) {
                        arrived.add((Comments) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        ArticleCommentsFragmentPresenter presenter = new ArticleCommentsFragmentPresenter(view);
        presenter.setArticleAssetId(1);
        presenter.onResume();
        presenter.onSwipeRefresh();
        assertTrue(Host.await(() -> arrived.size() == 1));
        assertEquals(10, arrived.get(0).size());
        // The first answer's meta.next is set, so the service reports another page.
        assertTrue(presenter.getArticleCommentsService().hasNextPage());

        presenter.onShowPreviousComments();
        assertTrue(Host.await(() -> arrived.size() == 2));
        assertEquals(1, arrived.get(1).size());
        assertEquals("comment 1", arrived.get(1).get(0).getContent());
    }
}
