/*
 * Binds to the Google Play billing service and wraps its calls for the host activity. connect
 * binds the service. When the connection arrives, the binder interface is stored, configHolder is
 * told, and the optional connection listener is called. Query methods send product id lists to
 * getSkuDetails and parse each returned JSON string into an IabSubscription. Purchase listing
 * methods parse owned items into IabPurchase. A purchase starts in purchaseSubscription, which
 * records the item type and listener and launches the buy intent with request code 1001. The
 * activity must then forward onActivityResult, which posts the purchase to the server and notifies
 * the listener.
 */
package uk.co.valroro.subscription;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.PurchaseRequest;
import uk.co.valroro.api.service.UserAccountService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.ToastFactory;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Configuration;

public class SubscriptionManager {

    /**
     * Supplies the package name for every billing call and owns the service binding. It also
     * launches the buy intent and shows toasts.
     */
    private final FragmentActivity activity;

    /**
     * Null until onServiceConnected runs, and reset to null on disconnect. queryItemDetails and
     * startPurchase catch any exception, so with no service they yield an empty list or nothing.
     * The two purchase listing methods catch only RemoteException.
     */
    private IInAppBillingService billingService;

    @Inject
    SubscriptionStatusManager configHolder;

    @Inject
    DiscipleApi api;

    @Inject
    UserAccountService userAccountService;

    public interface ConnectionListener {
        void onConnected();
    }


    private ConnectionListener connectionListener;

    /**
     * Shared callback object, so disconnect can unbind the same connection that bindService
     * registered.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            DebugLog.logPair("SubscriptionManager", this);
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DebugLog.logPair("SubscriptionManager", this);
            billingService = IInAppBillingService.Stub.asInterface(service);
            // configHolder is told only when asInterface produced an interface, but the connection
            // listener is called in both cases.
            if (billingService != null) {
                configHolder.onConnected();
            }
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
        }
    };

    public SubscriptionManager(FragmentActivity activity) {
        this.activity = activity;
        DiscipleApplication.from(activity);
        // Injection runs inside the constructor, so api, configHolder and userAccountService are
        // set before any other method can be called.
        DiscipleApplication.getAppComponent().inject(this);
    }

    public void connect() {
        DebugLog.logError(this);
        bindService();
    }

    /**
     * If the service is already connected, the new listener is called at once. This way it fires
     * whether it was set before or after the connection arrived.
     */
    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
        if (billingService != null) {
            this.connectionListener.onConnected();
        }
    }

    protected void bindService() {
        DebugLog.logError(this);
        // The explicit package limits the bind to the Play Store app, which serves this action.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect() {
        DebugLog.logError(this);
        // Unbinds only while an interface is held. After onServiceDisconnected has cleared the
        // field, no unbind is attempted.
        if (billingService != null) {
            activity.unbindService(serviceConnection);
        }
    }

    /**
     * Subscription details come first in the result, then one-time product details. The
     * configuration's iap section must be non-null.
     */
    public List<IabSubscription> getAllItems(Configuration configuration) {
        List<IabSubscription> items = new ArrayList<>();
        items.addAll(getSubscriptionDetails(configuration.getIap().getAndroidSubscriptions()));
        items.addAll(getProductDetails(configuration.getIap().getAndroidProducts()));
        return items;
    }

    public List<IabSubscription> getPremiumItems(Configuration configuration) {
        // The same premium id array is queried once as subscriptions and once as in-app products,
        // and the two results are joined in that order.
        List<IabSubscription> items = getSubscriptionDetails(configuration.getIap().getAndroidPremiumAsArray());
        items.addAll(getProductDetails(configuration.getIap().getAndroidPremiumAsArray()));
        return items;
    }

    /**
     * Uses this manager's activity and whatever billingService is current at call time.
     */
    public List<IabSubscription> getSubscriptionDetails(String[] products) {
        List<IabSubscription> subscriptionList;

        DebugLog.logEmpty();
        subscriptionList = queryItemDetails(activity, billingService, products, "subs");

        return subscriptionList;
    }

    public List<IabSubscription> getProductDetails(String[] products) {
        List<IabSubscription> productsList;

        DebugLog.logEmpty();

        productsList = queryProducts(activity, billingService, products);

        return productsList;
    }

    /**
     * Static forms let callers that hold their own service and activity run the same query.
     */
    public static List<IabSubscription> querySubscriptions(Activity activity, IInAppBillingService billingService, String[] subscriptions) {

        return queryItemDetails(activity, billingService, subscriptions, "subs");
    }

    public static List<IabSubscription> queryProducts(Activity activity, IInAppBillingService billingService, String[] products) {

        return queryItemDetails(activity, billingService, products, "inapp");
    }

    /**
     * A null id array returns an empty list without calling the service. Otherwise the ids travel
     * in the ITEM_ID_LIST bundle entry. If an exception is thrown partway through, the items
     * parsed before it are still returned.
     */
    public static List<IabSubscription> queryItemDetails(Activity activity, IInAppBillingService billingService, String[] products, String itemType) {
        if (products == null) {
            return Collections.emptyList();
        }

        Bundle querySkusBundle = new Bundle();
        ArrayList<String> productsList = new ArrayList<>();
        productsList.addAll(Arrays.asList(products));
        querySkusBundle.putStringArrayList("ITEM_ID_LIST", productsList);

        List<IabSubscription> subscriptions = new ArrayList<>();

        Gson gson = new GsonBuilder().create();

        try {
            Bundle skuDetails = billingService.getSkuDetails(3, activity.getPackageName(),
                        itemType, querySkusBundle);

            // Only response code 0 is parsed. Any other code leaves the list empty.
            int response = skuDetails.getInt("RESPONSE_CODE");
            DebugLog.logError(response);
            if (response == 0) {
                List<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");
                DebugLog.logError(responseList);

                for (String thisResponse : responseList) {
                    DebugLog.logTag(thisResponse);
                    IabSubscription subscription = gson.fromJson(thisResponse, IabSubscription.class);
                    DebugLog.logError(subscription);
                    //Strip the trailing "(...)" suffix from the title
                    String title = subscription.getTitle();
                    // For example, "Monthly (My App)" becomes "Monthly ", cut at the last '(' so
                    // the space before it is kept.
                    subscription.setTitle(title.substring(0, title.lastIndexOf('(')));
                    subscriptions.add(subscription);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.logError(subscriptions);
        return subscriptions;
    }

    /**
     * Lists owned one-time products. A non-zero response code or a RemoteException gives an empty
     * list rather than null.
     */
    public List<IabPurchase> getInAppPurchases() {
        List<IabPurchase> purchases = null;
        DebugLog.logEmpty();

        purchases = new ArrayList<IabPurchase>();
        Gson gson = new GsonBuilder().create();
        try {
            Bundle ownedItems =
                    billingService.getPurchases(3, activity.getPackageName(),
                            "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");
            DebugLog.logError(response);
            if (response == 0) {
                List<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                DebugLog.logError(purchaseDataList);
                for (String purchaseData : purchaseDataList) {
                    IabPurchase purchase = gson.fromJson(purchaseData, IabPurchase.class);
                    DebugLog.logError(purchase);
                    purchases.add(purchase);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return purchases;
    }

    /**
     * Same steps as getInAppPurchases, but for the "subs" type. Owned subscriptions are read from
     * the same INAPP_PURCHASE_DATA_LIST key.
     */
    public List<IabPurchase> getSubscriptionPurchases() {
        List<IabPurchase> purchases = null;
        DebugLog.logEmpty();

        purchases = new ArrayList<IabPurchase>();
        Gson gson = new GsonBuilder().create();
        try {
            Bundle ownedItems =
                    billingService.getPurchases(3, activity.getPackageName(),
                            "subs", null);

            int response = ownedItems.getInt("RESPONSE_CODE");
            DebugLog.logError(response);
            if (response == 0) {
                List<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                DebugLog.logError(purchaseDataList);
                for (String purchaseData : purchaseDataList) {
                    IabPurchase purchase = gson.fromJson(purchaseData, IabPurchase.class);
                    DebugLog.logError(purchase);
                    purchases.add(purchase);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return purchases;
    }

    /**
     * In-app purchases come first in the result, then subscription purchases.
     */
    public List<IabPurchase> getAllPurchases() {
        DebugLog.logEmpty();
        List<IabPurchase> allPurchases = new ArrayList<>();
        allPurchases.addAll(getInAppPurchases());
        allPurchases.addAll(getSubscriptionPurchases());
        return allPurchases;
    }

    /**
     * The type of the most recently started purchase. The server request built after a purchase
     * result reads whatever value is stored here at that moment.
     */
    private String itemType;

    public void purchaseSubscription(IabSubscription subscription, PurchaseListener purchaseListener) {
        DebugLog.logError(subscription);
        // The item type comes from the type field parsed from the SKU details JSON.
        startPurchase(subscription.getProductId(), purchaseListener, subscription.getType());
    }

    private void startPurchase(String productId, PurchaseListener purchaseListener, String itemType) {
        DebugLog.logTag(productId);
        // Both fields are saved before the billing call, so they hold the new values even when
        // getBuyIntent fails.
        this.itemType = itemType;
        this.purchaseListener = purchaseListener;
        try {
            Bundle buyIntentBundle = billingService.getBuyIntent(3, activity.getPackageName(),
                    productId, itemType, "");

            handleBuyIntent(buyIntentBundle);
        } catch (Exception e) {
            // A failed buy-intent request is only counted with its message. The purchase listener
            // is not told.
            DebugLog.countCalls(e.getMessage());
        }
    }

    /**
     * Only response code 0 launches the purchase flow. The listed error codes each show a toast,
     * and any code not listed is ignored silently.
     */
    private void handleBuyIntent(Bundle buyIntentBundle) {
        int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
        switch (responseCode) {
            case 0:
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                DebugLog.logError(pendingIntent);

                try {
                    // 1001 is the request code of the purchase flow
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            1001, new Intent(), 0, 0, 0);
                } catch (Exception e) {
                    // If the intent sender cannot be started, the error is only printed, and no
                    // result will come back to onActivityResult.
                    e.printStackTrace();
                }

                break;
            case 1:
            case 2:
            case 4:
            case 8:
                new ToastFactory().makeToast(activity, "Item purchase: Geneal Error", false, false).show();
                break;
            case 3:
            case 5:
            case 6:
                new ToastFactory().makeToast(activity, "Error buying product", false, false).show();
                break;
            case 7:
                new ToastFactory().makeToast(activity, "Item already owned", false, false).show();
            break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.logPair(requestCode, resultCode);
        // Only results for request code 1001 with non-null data are read. A cancelled flow, or any
        // result other than RESULT_OK, never reaches handlePurchaseData, so the purchase listener
        // is not called.
        if (requestCode == 1001) {
            if (data != null) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                DebugLog.logTag(purchaseData);

                DebugLog.logTag(dataSignature);

                if (resultCode == Activity.RESULT_OK) {
                    //Mark that subscription is active
                    handlePurchaseData(purchaseData);
                }
            }
        }
    }


    /**
     * A missing key or unparsable JSON throws JSONException, which is logged, and then nothing is
     * sent and no listener is notified. On success, the listener is notified right after the
     * server request is queued, before the server has answered.
     */
    public void handlePurchaseData(String purchaseData) {
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            String productId = purchase.getString("productId");
            String packageName = purchase.getString("packageName");
            String purchaseToken = purchase.getString("purchaseToken");
            if (productId != null && packageName != null && purchaseToken != null) {
                sendPurchaseToServer(productId, packageName, purchaseToken);
                notifyPurchaseFinished();
            }
        } catch (JSONException e) {
            DebugLog.logTag("Failed to parse purchase data.");
            e.printStackTrace();
        }
    }

    /**
     * The purchase is posted on a background AsyncTask, and failures are only printed. itemType is
     * read when the task runs, not when this method is called.
     */
    public void sendPurchaseToServer(final String productId, final String packageName, final String purchaseToken) {
        new io.fabric.sdk.android.services.concurrency.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                PurchaseRequest request = PurchaseRequest.createRequest(packageName, itemType, productId, purchaseToken);
                try {
                    api.purchase(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();

    }

    public interface PurchaseListener {
        void onPurchaseFinished();
    }

    /**
     * Safe to call with no listener set. The listener is whichever one the latest startPurchase
     * stored.
     */
    protected void notifyPurchaseFinished() {
        if (purchaseListener != null) {
            purchaseListener.onPurchaseFinished();
        }
    }

    private PurchaseListener purchaseListener;
}
