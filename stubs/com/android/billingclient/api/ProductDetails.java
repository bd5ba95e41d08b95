// Stand-in for Google Play Billing (com.android.billingclient.api), written from this app's calls:
// a billing service is not rebuilt. See BillingClient: every purchase is answered unpaid.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
