// Stand-in for Google Play Billing (com.android.billingclient.api), written from this app's calls:
// a billing service is not rebuilt. The client connects at once, hands back the products the app
// asks for (those that the server's order names), opens no purchase screen and answers every
// purchase unpaid: onPurchasesUpdated gets ERROR and no purchase. Only a test's own call
// (payNextPurchase) makes the next purchase paid. Answers come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;

        private BillingResponseCode() {}
    }

    private static boolean payNext;
    private static int tokens;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** STAND-IN ONLY, for tests: the next purchase is paid. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** Every product asked for, as an in-app product of that id. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener answer) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            details.add(new ProductDetails(p.productId));
        }
        main.post(() -> answer.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /** No purchase is left waiting here: a paid one is answered at once (onPurchasesUpdated). */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener answer) {
        main.post(() -> answer.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener answer) {
        main.post(() -> answer.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
    }

    /** The flow "opens"; its answer follows: unpaid, unless a test paid this purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.products.get(0).productDetails.getProductId();
        synchronized (BillingClient.class) {
            if (payNext) {
                payNext = false;
                List<Purchase> bought = new ArrayList<>();
                bought.add(new Purchase(productId, "standin-token-" + ++tokens));
                main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought));
            } else {
                main.post(() -> listener.onPurchasesUpdated(
                        result(BillingResponseCode.ERROR, "No Google Play payment on this device: not paid"), null));
            }
        }
        return result(BillingResponseCode.OK, "");
    }
}
