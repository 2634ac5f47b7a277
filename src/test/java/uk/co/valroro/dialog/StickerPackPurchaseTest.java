/*
 * Robolectric tests of buying a sticker pack from StickerPackDetailsDialog, against a local server
 * and a billing service fake whose static answerPaid flag decides whether a purchase succeeds.
 * Setup signs in, starts the app to its main screen, picks a premium pack from the server's list
 * and shows its dialog. tapBuy presses the buy button, and store plays the store's buy screen on
 * the intent the app sent, passes any purchase token to the server and hands the result back to
 * the app. Teardown resets the flag and consumes every token that store collected.
 */
package uk.co.valroro.dialog;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.api.service.StickersService;
import uk.co.valroro.application.Host;
import uk.co.valroro.iap.PurchaseFlow;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.StickerPack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Buying a sticker pack from its details dialog, shown as the commenting bar shows it for a
 * sticker of a pack the user doesn't own.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPackPurchaseTest {

    /**
     * Purchase tokens the fake store handed out during the test, consumed in forgetPurchases so
     * that the pack is no longer owned in the next test.
     */
    private final List<String> tokens = new ArrayList<>();
    private LoggedInMainActivity main;
    private StickerPackDetailsDialog dialog;

    @Before
    public void showTheLockedPack() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        // A device without Google Play services: the Facebook SDK's advertising-id lookup binds
        // nothing, instead of waiting on a pool thread for a service that never answers.
        Shadows.shadowOf(Host.app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        // Keeps the last premium pack in the server's list; if there is none, locked stays null.
        StickerPack locked = null;
        for (StickerPack pack : new StickersService().getStickersApi().getStickerPacks().getStickerPacks()) {
            if (pack.isPremium()) {
                locked = pack;
            }
        }
        dialog = StickerPackDetailsDialog.Companion.create(locked);
        dialog.show(main.getSupportFragmentManager(), PurchaseDialog.Companion.getPURCHASE_DIALOG_TAG());
        // Waits for the title text to be non-empty, not just for the dialog to exist, so the pack
        // details are on screen before the tests read them.
        Host.await(() -> dialog.getDialog() != null && ((TextView) dialog.getDialog().findViewById(R.id.title_text)).length() > 0);
    }

    @After
    public void forgetPurchases() throws Exception {
        // answerPaid is static, so a test that set it would otherwise leave the next test's store
        // paying.
        InAppBillingService.answerPaid = false;
        IInAppBillingService store = IInAppBillingService.Stub.asInterface(
                Robolectric.setupService(InAppBillingService.class).onBind(null));
        for (String token : tokens) {
            // 3 is the billing API version passed to consumePurchase.
            store.consumePurchase(3, Host.app().getPackageName(), token);
        }
        LocalServer.stop();
    }

    /** The Play Store's buy screen: runs the buy intent the app started and hands its answer back. */
    private int store(Activity from) throws Exception {
        // Robolectric records the intent sender the app started for a result, and its pending
        // intent carries the buy intent.
        ShadowActivity.IntentSenderRequest request = Shadows.shadowOf(from).getLastIntentSenderRequest();
        Intent buy = Shadows.shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        Activity screen = Robolectric.buildActivity(InAppBillingService.BuyActivity.class, buy).setup().get();
        Intent answer = Shadows.shadowOf(screen).getResultIntent();
        // Only a paid answer carries purchase data. Its token is kept for teardown and passed to
        // the local server.
        String purchase = answer.getStringExtra("INAPP_PURCHASE_DATA");
        if (purchase != null) {
            String token = new JSONObject(purchase).getString("purchaseToken");
            tokens.add(token);
            LocalServer.confirmStoreToken(token);
        }
        // Delivering the result under the app's own request code lets the app's purchase handling
        // go on as it would after a real store screen.
        Shadows.shadowOf(from).callOnActivityResult(request.requestCode, Shadows.shadowOf(screen).getResultCode(), answer);
        return Shadows.shadowOf(screen).getResultCode();
    }

    private void tapBuy() {
        dialog.getDialog().findViewById(R.id.sticker_pack_buy_button).performClick();
    }

    @Test
    public void theUnpaidStoreLeavesThePackLockedAndTheDialogOpen() throws Exception {
        assertEquals("stickerpack_party", ((TextView) dialog.getDialog().findViewById(R.id.title_text)).getText().toString().trim());
        tapBuy();
        assertEquals(Activity.RESULT_CANCELED, store(main));
        // The condition never holds, so the wait runs its full length and pending work settles
        // before the checks; the result is ignored.
        Host.await(() -> false);
        assertEquals(0, LocalServer.held("purchases").size());
        assertTrue(dialog.isAdded());
    }

    @Test
    public void aPaidPackIsSentToTheServerUsableAtOnceAndTheDialogCloses() throws Exception {
        // A one-element array lets the lambda set the flag. It becomes true when the dialog's
        // purchased stream emits.
        boolean[] told = {false};
        dialog.getPurchased().toObservable().subscribe(done -> told[0] = true);
        InAppBillingService.answerPaid = true;
        tapBuy();
        assertEquals(Activity.RESULT_OK, store(main));

        assertTrue(Host.await(() -> LocalServer.held("purchases").size() == 1));
        assertEquals("stickerpack_party", LocalServer.held("purchases").get(0).getAsJsonObject().get("product").getAsString());
        assertTrue(PurchaseFlow.INSTANCE.isPurchased("stickerpack_party"));
        assertTrue(told[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aPackOwnedAlreadyOpensNoSecondBuyScreen() throws Exception {
        InAppBillingService.answerPaid = true;
        tapBuy();
        store(main);
        assertTrue(Host.await(() -> LocalServer.held("purchases").size() == 1));

        StickerPackDetailsDialog again = StickerPackDetailsDialog.Companion.create(dialog.getStickerPack());
        // Clears the record of started activities so that Host.nextBesidesMain below sees only
        // what the second tap starts.
        Shadows.shadowOf(main).clearNextStartedActivities();
        again.show(main.getSupportFragmentManager(), PurchaseDialog.Companion.getPURCHASE_DIALOG_TAG());
        Host.await(() -> again.getDialog() != null && ((TextView) again.getDialog().findViewById(R.id.title_text)).length() > 0);
        // If the last intent sender request is still the first purchase's, no second buy intent
        // was sent.
        ShadowActivity.IntentSenderRequest first = Shadows.shadowOf(main).getLastIntentSenderRequest();
        again.getDialog().findViewById(R.id.sticker_pack_buy_button).performClick();
        assertEquals(first, Shadows.shadowOf(main).getLastIntentSenderRequest());
        assertNull(Host.nextBesidesMain());
    }
}
