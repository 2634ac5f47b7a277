/*
 * Drives the premium purchase flow under Robolectric. Each test signs in against the local server
 * and opens the purchase page. It then clicks the first product, and the store helper plays the
 * buy screen and feeds its result back into the page. The static answerPaid flag on the billing
 * service decides whether that buy screen returns a purchase. The tokens list collects every
 * purchase token so teardown can consume them again, which keeps a bought product from looking
 * owned in the next test.
 */
package uk.co.valroro.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import server.LocalServer;
import uk.co.valroro.application.Host;
import uk.co.valroro.dialog.SubscriptionDialog;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Unlocking premium: the subscription prompt, the purchase page with the store's products,
 * and what a purchase does. The store stand-in answers unpaid unless a test here sets it to paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseTest {

    /**
     * Purchase tokens from every paid answer in the current test; forgetPurchases consumes each
     * one after the test.
     */
    private final List<String> tokens = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        // A device without Google Play services: the Facebook SDK's advertising-id lookup binds
        // nothing, instead of waiting on a pool thread for a service that never answers.
        Shadows.shadowOf(Host.app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Billing is bound before the startup screen is launched; StartupRoutingTest shows that
        // the same cached user is routed differently when billing is not bound.
        Host.bindBilling();
        // The purchase is sent on AsyncTask's pool, which earlier tests in this JVM may have left
        // full of blocked threads: this test's tasks get a pool of their own.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        // Signs in and runs the launcher once, taking the next started intent, so each test begins
        // from the state startup routing leaves.
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        Host.nextStarted();
    }

    @After
    public void forgetPurchases() throws Exception {
        // The flag is static, so without this reset a paid answer would leak into the next test in
        // the same JVM.
        InAppBillingService.answerPaid = false;
        // Builds a billing service directly through Robolectric and wraps its binder with the AIDL
        // stub, so cleanup needs no activity.
        IInAppBillingService store = IInAppBillingService.Stub.asInterface(
                Robolectric.setupService(InAppBillingService.class).onBind(null));
        // Consuming each recorded token undoes its purchase; otherwise the owned state that
        // buyingWhatIsOwnedAlreadyOnlySaysSo relies on would also appear in unrelated tests.
        for (String token : tokens) {
            store.consumePurchase(3, Host.app().getPackageName(), token);
        }
        LocalServer.stop();
    }

    /**
     * The products load asynchronously, so this waits until the subscriptions list has at least
     * one row; callers click row 0 straight after it returns.
     */
    private PurchaseActivity openPurchasePage() {
        PurchaseActivity page = Host.start(PurchaseActivity.class, new Intent());
        RecyclerView list = page.findViewById(R.id.subscriptions_list);
        Host.await(() -> list.getChildCount() > 0);
        return page;
    }

    /** The Play Store's buy screen: runs the buy intent the app started and hands its answer back. */
    private int store(Activity from) throws Exception {
        // The last IntentSender request the page made is the buy intent; its pending intent's
        // saved Intent is what the buy screen is launched with.
        ShadowActivity.IntentSenderRequest request = Shadows.shadowOf(from).getLastIntentSenderRequest();
        Intent buy = Shadows.shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        // The buy screen has set its result by the end of setup, and the result intent and code
        // are read back from its shadow.
        Activity screen = Robolectric.buildActivity(InAppBillingService.BuyActivity.class, buy).setup().get();
        Intent answer = Shadows.shadowOf(screen).getResultIntent();
        // Only a paid answer carries purchase data; a cancelled answer has none, so nothing is
        // recorded or confirmed with the server.
        String purchase = answer.getStringExtra("INAPP_PURCHASE_DATA");
        if (purchase != null) {
            String token = new JSONObject(purchase).getString("purchaseToken");
            tokens.add(token);
            // The token is confirmed with the server before the result is delivered below, because
            // the page may send the purchase as soon as it sees that result.
            LocalServer.confirmStoreToken(token);
        }
        // Delivers the buy screen's code and answer to the page under the original request code,
        // as the platform does when that screen closes; the same code is returned for the caller
        // to assert on.
        Shadows.shadowOf(from).callOnActivityResult(request.requestCode, Shadows.shadowOf(screen).getResultCode(), answer);
        return Shadows.shadowOf(screen).getResultCode();
    }

    @Test
    public void trialButtonOpensThePurchasePageAndTheUnpaidStoreLeavesPremiumLocked() throws Exception {
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, new Intent());
        SubscriptionDialog.show(main, main.getSubscription());
        // The dialog is awaited rather than read at once because it is not there immediately after
        // show.
        Host.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonStartTrial).performClick();
        Intent next = Host.next(PurchaseActivity.class);
        assertNotNull(next);

        PurchaseActivity page = openPurchasePage();
        RecyclerView list = page.findViewById(R.id.subscriptions_list);
        assertEquals("premium_monthly", ((TextView) list.getChildAt(0).findViewById(R.id.subscription_type)).getText().toString().trim());
        list.getChildAt(0).performClick();
        // answerPaid is still false here, so the buy screen answers cancelled.
        assertEquals(Activity.RESULT_CANCELED, store(page));

        // The condition never holds, so the whole wait passes and pending work can run before
        // checking that no purchase reached the server.
        Host.await(() -> false);
        assertEquals(0, LocalServer.held("purchases").size());
        assertFalse(page.isFinishing());
        assertFalse(page.subscriptionHandler.isSubscribed());
    }

    @Test
    public void paidPurchaseIsSentToTheServerAndUnlocksPremium() throws Exception {
        PurchaseActivity page = openPurchasePage();
        // Set before the click, so the buy screen answers with a purchase.
        InAppBillingService.answerPaid = true;
        ((RecyclerView) page.findViewById(R.id.subscriptions_list)).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, store(page));

        // The purchase reaches the server asynchronously, so the test waits until exactly one is
        // held, then checks which product was sent.
        assertTrue(Host.await(() -> LocalServer.held("purchases").size() == 1));
        assertEquals("premium", LocalServer.held("purchases").get(0).getAsJsonObject().get("product").getAsString());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertTrue(Shadows.shadowOf(page).getResultIntent().getBooleanExtra("dismiss", false));
        assertTrue(page.subscriptionHandler.isSubscribed());
    }

    @Test
    public void buyingWhatIsOwnedAlreadyOnlySaysSo() throws Exception {
        InAppBillingService.answerPaid = true;
        PurchaseActivity first = openPurchasePage();
        ((RecyclerView) first.findViewById(R.id.subscriptions_list)).getChildAt(0).performClick();
        // The first purchase is paid and awaited on the server, so the store now reports the
        // product as owned.
        store(first);
        assertTrue(Host.await(() -> LocalServer.held("purchases").size() == 1));

        PurchaseActivity again = openPurchasePage();
        ((RecyclerView) again.findViewById(R.id.subscriptions_list)).getChildAt(0).performClick();
        // No IntentSender request on the second page means the buy screen was never opened; the
        // click only shows a toast.
        assertNull(Shadows.shadowOf(again).getLastIntentSenderRequest());
        assertEquals("Item already owned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscriptionStatusCountsOnlyPremiumItemsTheStoreReportsOwned() throws Exception {
        PurchaseActivity page = openPurchasePage();
        // Before any purchase the store reports nothing owned, so refresh leaves the status off.
        page.subscriptionHandler.refresh();
        assertFalse(page.subscriptionHandler.isSubscribed());

        InAppBillingService.answerPaid = true;
        ((RecyclerView) page.findViewById(R.id.subscriptions_list)).getChildAt(0).performClick();
        store(page);
        assertTrue(Host.await(() -> LocalServer.held("purchases").size() == 1));
        // Passing 0 to update leaves the status off even after a completed purchase; only refresh,
        // which asks the store again, turns it on.
        page.subscriptionHandler.update(0);
        assertFalse(page.subscriptionHandler.isSubscribed());
        page.subscriptionHandler.refresh();
        assertTrue(page.subscriptionHandler.isSubscribed());
    }
}
