/*
 * Request body reporting a store purchase: package name, purchase token, and either a subscription
 * id or a product id, with the other left null.
 */
package uk.co.valroro.api.request;

public class PurchaseRequest {
    private final String packageName;
    private final String subscriptionId;
    private final String productId;
    private final String token;

    public static PurchaseRequest createRequest(String packageName, String type, String sku, String purchaseToken) {
        // Only the type inapp selects a product request; any other type, null included, gives a
        // subscription, so type subs with sku x sets subscriptionId to x and productId to null.
        return "inapp".equals(type) ? createProductRequest(packageName, sku, purchaseToken)
                : createSubscriptionRequest(packageName, sku, purchaseToken);
    }

    public static PurchaseRequest createSubscriptionRequest(String packageName, String subscriptionId, String token) {
        return new PurchaseRequest(packageName, subscriptionId, null, token);
    }

    public static PurchaseRequest createProductRequest(String packageName, String productId, String token) {
        return new PurchaseRequest(packageName, null, productId, token);
    }

    private PurchaseRequest(String packageName, String subscriptionId, String productId, String token) {
        this.packageName = packageName;
        this.subscriptionId = subscriptionId;
        this.productId = productId;
        this.token = token;
    }

    @Override
    public String toString() {
        return "PurchaseRequest{" +
                "packageName='" + packageName + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
