/*
 * Holds one billing item description that Gson parses from the JSON strings returned by a SKU
 * details query. The @SerializedName keys map the JSON fields onto the private fields. The
 * constructor sets only five fields, so priceValue, priceCurrencyCode and freeTrialPeriod are
 * filled only by Gson.
 */
package uk.co.valroro.subscription;

import com.google.gson.annotations.SerializedName;

public class IabSubscription {

    @SerializedName("productId")
	private String productId;

    @SerializedName("type")
	private String type;

    @SerializedName("price")
	private String price;

    @SerializedName("title")
	private String title;

    @SerializedName("description")
	private String description;

    /**
     * The micro-unit price stays a String, as it arrives in the JSON, and no numeric conversion
     * happens here.
     */
    @SerializedName("price_amount_micros")
    private String priceValue;

    @SerializedName("price_currency_code")
    private String priceCurrencyCode;

    @SerializedName("freeTrialPeriod")
    private String freeTrialPeriod;

	public IabSubscription(String productId, String type, String price, String title, String description) {
		this.productId = productId;
		this.type = type;
		this.price = price;
		this.title = title;
		this.description = description;
	}

	public String getProductId() {
		return productId;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPriceValue() {
		return priceValue;
	}

	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}

	/**
	 * Only title is mutable. SubscriptionManager uses this setter to replace the parsed title with
	 * a trimmed one.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    @Override
    public String toString() {
        // priceValue and priceCurrencyCode are left out of this text.
        return "IabSubscription{" +
                "productId='" + productId + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", freeTrialPeriod='" + freeTrialPeriod + '\'' +
                '}';
    }

    /**
     * Returns true if this item is a subscription SKU, false otherwise.
     */
    public boolean isSubscription() {
        // With the literal on the left, a null type yields false rather than throwing.
        return "subs".equals(type);
    }
}
