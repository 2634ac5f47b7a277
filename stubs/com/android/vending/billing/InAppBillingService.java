// Stand-in for the Play Store's in-app billing service (bound with the action
// com.android.vending.billing.InAppBillingService.BIND), which can't be had here. It answers unpaid: no
// purchases, and every buy intent ends in "user cancelled". Only test code may set answerPaid; nothing in
// src/main or stubs/ sets it. Tests bind it with Robolectric, e.g.
// shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component,
//         Robolectric.setupService(InAppBillingService.class).onBind(intent)).
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class InAppBillingService extends Service {

    static final int BILLING_OK = 0;
    static final int BILLING_USER_CANCELED = 1;
    static final int BILLING_UNAVAILABLE = 3;
    static final int BILLING_ITEM_ALREADY_OWNED = 7;
    static final int BILLING_ITEM_NOT_OWNED = 8;

    /** False: the store answers unpaid. Test code alone may set it to make a buy succeed. */
    public static volatile boolean answerPaid = false;

    /** Purchase data (JSON) of owned items by product id; filled only by a paid buy. */
    static final Map<String, JSONObject> purchases = new ConcurrentHashMap<>();

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Only billing API version 3 answers OK here, and packageName and type are ignored,
            // while the Play Store also accepts later API versions.
            return apiVersion == 3 ? BILLING_OK : BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            // The stand-in has no catalogue: each asked id is described by itself, with no price and no currency.
            ArrayList<String> details = new ArrayList<>();
            ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
            if (skus != null) {
                for (String sku : skus) {
                    // The Play Store instead leaves out ids the app has not set up and gives real
                    // prices.
                    details.add(json("productId", sku, "type", type, "title", sku + " (" + packageName + ")",
                            "description", "", "price", "", "price_amount_micros", "0")
                            .toString());
                }
            }
            Bundle result = response(BILLING_OK);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            if (purchases.containsKey(sku)) {
                return response(BILLING_ITEM_ALREADY_OWNED);
            }
            Intent buy = new Intent(InAppBillingService.this, BuyActivity.class)
                    .putExtra("packageName", packageName)
                    .putExtra("productId", sku)
                    .putExtra("type", type)
                    .putExtra("developerPayload", developerPayload);
            Bundle result = response(BILLING_OK);
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, sku.hashCode(), buy,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            // Every matching purchase comes back in one answer and continuationToken is ignored,
            // while the Play Store may split a long list across calls with
            // INAPP_CONTINUATION_TOKEN.
            for (JSONObject purchase : purchases.values()) {
                if (purchase.optString("type").equals(type) && purchase.optString("packageName").equals(packageName)) {
                    items.add(purchase.optString("productId"));
                    data.add(purchase.toString());
                    // Signatures are empty here, while the Play Store gives a Base64 signature of
                    // each purchase's data, made with the app's key.
                    signatures.add("");
                }
            }
            Bundle result = response(BILLING_OK);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return result;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            Iterator<JSONObject> it = purchases.values().iterator();
            while (it.hasNext()) {
                if (it.next().optString("purchaseToken").equals(purchaseToken)) {
                    it.remove();
                    return BILLING_OK;
                }
            }
            return BILLING_ITEM_NOT_OWNED;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    static JSONObject json(String... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    /** The purchase screen of the buy intent: the user cancels, unless a test has set answerPaid. */
    public static class BuyActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent in = getIntent();
            if (!answerPaid) {
                setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", BILLING_USER_CANCELED));
            } else {
                JSONObject purchase = json("orderId", UUID.randomUUID().toString(),
                        "packageName", in.getStringExtra("packageName"),
                        "productId", in.getStringExtra("productId"),
                        "type", in.getStringExtra("type"),
                        "developerPayload", in.getStringExtra("developerPayload"),
                        "purchaseToken", UUID.randomUUID().toString());
                try {
                    purchase.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                purchases.put(in.getStringExtra("productId"), purchase);
                setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("RESPONSE_CODE", BILLING_OK)
                        .putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                        .putExtra("INAPP_DATA_SIGNATURE", ""));
            }
            finish();
        }
    }

}
