// Stand-in for Google Play Billing (com.android.billingclient.api), written from this app's calls:
// a billing service is not rebuilt. See BillingClient: every purchase is answered unpaid.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails);
}
