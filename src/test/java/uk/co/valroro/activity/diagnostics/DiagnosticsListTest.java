package uk.co.valroro.activity.diagnostics;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.api.request.PurchaseRequest;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;

/**
 * The diagnostics list of premium sticker packs, owned products and store items, and a row's
 * details.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsListTest {

    @Before
    public void signIn() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        // A device without Google Play services: the Facebook SDK's advertising-id lookup binds
        // nothing, instead of waiting on a pool thread for a service that never answers.
        Shadows.shadowOf(Host.app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        Host.nextStarted();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** Opens the list and reads its rows as "id | content". */
    private List<String> rows(ItemListActivity[] opened) {
        ItemListActivity list = Host.start(ItemListActivity.class, new Intent());
        opened[0] = list;
        RecyclerView view = list.findViewById(R.id.item_list);
        Host.await(() -> view.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.id)).getText() + " | " + ((TextView) row.findViewById(R.id.content)).getText().toString().trim());
        }
        return rows;
    }

    @Test
    public void listsThePremiumPacksOnlyAndOpensARowsDetails() {
        ItemListActivity[] list = new ItemListActivity[1];
        assertEquals(Arrays.asList("Sticker Packs | ", "/sticker-packs/2 | stickerpack_party", "Owned Products | ",
                "Google Play Iaps | "), rows(list));

        ((RecyclerView) list[0].findViewById(R.id.item_list)).getChildAt(1).performClick();
        Intent detail = Host.next(ItemDetailActivity.class);
        ItemDetailActivity shown = Host.start(ItemDetailActivity.class, detail);
        assertEquals("Party", ((TextView) shown.findViewById(R.id.item_detail)).getText().toString());
    }

    @Test
    public void anOwnedPackIsMarkedAndListedWithItsStoreItem() {
        LocalServer.confirmStoreToken("token-1");
        Host.api().purchase(PurchaseRequest.createRequest(Host.app().getPackageName(), "inapp", "stickerpack_party", "token-1"));

        ItemListActivity[] list = new ItemListActivity[1];
        // The store stand-in has no catalogue, so it may describe the id both as a product and as a
        // subscription: the first store row is the one that counts.
        assertEquals(Arrays.asList("Sticker Packs | ", "/sticker-packs/2 | stickerpack_party *", "Owned Products | ",
                "stickerpack_party | ", "Google Play Iaps | ", "stickerpack_party | stickerpack_party"), rows(list).subList(0, 6));

        ((RecyclerView) list[0].findViewById(R.id.item_list)).getChildAt(5).performClick();
        ItemDetailActivity shown = Host.start(ItemDetailActivity.class, Host.next(ItemDetailActivity.class));
        assertEquals("iap", ((TextView) shown.findViewById(R.id.item_detail)).getText().toString());
    }
}
