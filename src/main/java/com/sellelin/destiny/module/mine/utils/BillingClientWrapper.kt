/*
 * Runs an in-app purchase through the Google Play Billing Library and reports each stage to the
 * app's server. purchaseProduct asks the server for an order through getProductOrder, then queries
 * product details, launches the billing flow, and in onPurchasesUpdated confirms the purchase
 * token with the server through detailOrder before acknowledging it. The client connects
 * asynchronously, so pendingAction records which step to run once onBillingSetupFinished reports
 * OK: 1 for the product query, 2 for the billing flow. Every successful setup also re-checks owned
 * purchases through queryPurchaseHistory. productInfo, productList, productDetailsList and
 * clickView live on the singleton across these callbacks, so initBilling must run before any
 * purchase call.
 */
package com.sellelin.destiny.module.mine.utils

import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.mine.bean.ProductInfoBean
import com.sellelin.destiny.module.mine.net.PaymentApi
import com.sellelin.destiny.utils.runOnMainThread
import app.helper.UserInfoManager
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.json.JSONObject

/**
 * Singleton that is both the lifecycle observer and the listener for every billing callback, so
 * all connection, purchase and query results come back to this one instance and its shared fields.
 */
class BillingClientWrapper private constructor() : LifecycleObserver, BillingClientStateListener, PurchasesUpdatedListener, ConsumeResponseListener {
    companion object {
        // For Singleton instantiation.
        private var instance: BillingClientWrapper? = null

        /**
         * Creates the instance lazily; the null check is repeated inside the lock so two threads
         * that pass the first check together still build only one instance.
         */
        fun obtain(): BillingClientWrapper {
            if (instance == null) {
                synchronized(BillingClientWrapper::class.java) {
                    if (instance == null) {
                        instance = BillingClientWrapper()
                    }
                }
            }
            return instance!!
        }
    }

    private var billingClient: BillingClient? = null
    private var activity: Activity? = null

    private var clickView: View? = null
    private var productInfo: ProductInfoBean? = null
    /**
     * Used for both the product query and the owned-purchase query, so only one-time in-app
     * products are handled, not subscriptions.
     */
    private var mSkuType: String = "inapp"
    /**
     * Holds the single product being bought; purchaseProduct clears and refills it on every call.
     */
    private var productList: MutableList<QueryProductDetailsParams.Product> = arrayListOf()

    /**
     * Result of the last successful product query; launchBillingFlow searches it for the entry
     * whose productId matches productInfo.
     */
    private var productDetailsList: List<ProductDetails>? = null

    /**
     * `billingClient` is ready or not.
     */
    private var billingReady: Boolean = false

    /**
     * Number of retries when connect fail.
     * Will reset to `0` when the connection is successful.
     */
    private var retryCount = 0

    /**
     * The next action to be performed after the `billingClient` is ready.
     */
    private var pendingAction: Int = 0

    /**
     * Builds a fresh client bound to this activity, with this object as the purchase listener;
     * enablePendingPurchases must be called before build. pendingAction is reset so the new
     * connection does not replay a step left over from an earlier screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initBilling(activity: Activity) {
        this.activity = activity

        val builder = BillingClient.newBuilder(activity)
        builder.setListener(this)
        builder.enablePendingPurchases()

        billingClient = builder.build()

        pendingAction = 0
        startConnection()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Drops the button reference so the singleton does not keep the destroyed screen's view
        // alive.
        this.clickView = null
        this.retryCount = 0

        billingClient?.takeIf { it.isReady }?.endConnection()
    }

    /**
     * Reconciles purchases that were paid but not yet confirmed with the server. clickView is
     * cleared so later callbacks have no button to re-enable. When not ready, connecting with
     * pendingAction 0 runs no purchase step, and the OK branch of onBillingSetupFinished then
     * calls queryPurchaseHistory itself.
     */
    fun refreshPurchaseHistory(){
        //检查购买历史产品，刷新失败的丢单核对支付结果
        clickView = null
        if (!billingReady) {
            pendingAction = 0
            startConnection()
        } else {
            queryPurchaseHistory()
        }

        log("billingClient.queryPurchasesHistory")
    }

    /**
     * Attempts to connect to the `billingClient` server.
     */
    fun startConnection() {
        // Does nothing if the client was never built or is already connected; the outcome arrives
        // in onBillingSetupFinished or onBillingServiceDisconnected.
        billingClient?.takeIf { !it.isReady }?.startConnection(this)
    }

    /**
     * On OK, runs the deferred step, clears it and reconciles owned purchases. On failure,
     * re-enables the button and retries: retryCount goes 0→1→2→3, so there are three extra
     * attempts, and only a fourth failure with a step still pending shows the toast and reports
     * status 2 for the order.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        billingResult.responseCode.let { responseCode ->
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                billingReady = true
                retryCount = 0

                log("The BillingClient is ready.")

                // Example: purchaseProduct called before the connection was ready set 1, so the
                // product query runs now; a deferred startBuyStoreItem set 2, so the billing flow
                // opens directly.
                if (pendingAction == 1) {
                    queryProductDetails()
                } else if (pendingAction == 2) {
                    launchBillingFlow()
                }
                pendingAction = 0

                queryPurchaseHistory()
            } else {
                billingReady = false
                clickView?.isEnabled = true

                if (retryCount < 3) {
                    retryCount++
                    startConnection()
                } else if (pendingAction != 0) {

                    ToastUtils.showShort(R.string.str_device_not_supported_for_google)
                    // serverOrderId arrives as a string and is parsed to Int for the status
                    // report.
                    productInfo?.takeIf { it.serverOrderId != null }?.let {
                        launchBillingFlow(
                            (productInfo?.serverOrderId ?: "").toInt(),
                            2,
                            "device_not_supported_for_google " + billingResult
                        )
                    }
                }

                log("${billingResult.debugMessage} responseCode = $responseCode")
            }
        }
    }

    /**
     * Same retry and give-up logic as a failed setup, for a connection lost after it was made;
     * billingReady is cleared so the next purchase call reconnects first.
     */
    override fun onBillingServiceDisconnected() {
        billingReady = false
        clickView?.isEnabled = true

        if (retryCount < 3) {
            retryCount++
            startConnection()
        } else if (pendingAction != 0) {
            ToastUtils.showShort(R.string.str_device_not_supported_for_google)
            productInfo?.takeIf { it.serverOrderId != null }?.let {
                launchBillingFlow(
                    (productInfo?.serverOrderId ?: "").toInt(),
                    2,
                    "device_not_supported_for_google"
                )
            }
        }
    }

    /**
     * Only the first purchase in the list is handled. The server must confirm its token before the
     * purchase is acknowledged, the success event is posted and productInfo is cleared; if
     * confirmation fails, none of those happen.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchasesList: MutableList<Purchase>?) {
        var responseCode = billingResult.responseCode

        var status = 1
        var msg = ""
        if (responseCode == BillingClient.BillingResponseCode.OK && purchasesList?.isNotEmpty() == true) {
            log("onPurchasesUpdated successful.")
            purchasesList[0].let { purchase ->
                detailOrder(productInfo?.productId ?: "", purchase.purchaseToken) {
                    acknowledgePurchase(purchase)
                    BusUtils.post("EVENT_GOOGLE_PLAY_SUCCESS",this.productInfo?.serverOrderId ?: "")
                    this.productInfo = null
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Status codes sent to the server: 1 success, 3 user cancelled, 2 any other error.
            status = 3
            msg = billingResult.toString()
            // Handle an error caused by a user cancelling the purchase flow.
            log("onPurchasesUpdated cancel. ${billingResult.debugMessage}")
            BusUtils.post("EVENT_GOOGLE_PLAY_CANCEL")
        } else {
            // Handle any other error codes.
            status = 2
            msg = billingResult.toString()
            log("onPurchasesUpdated failed. ${billingResult.debugMessage}")
            BusUtils.post("EVENT_GOOGLE_PLAY_FAIL")
        }
        // Reports the outcome for the current order whatever the result code was, as long as an
        // order id is known.
        productInfo?.takeIf { it.serverOrderId != null }?.let {
            purchasesUpdatedStatus((productInfo?.serverOrderId ?: "0").toInt(), status, msg)
        }
    }

    /**
     * Only logs the outcome.
     */
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            log("onConsumeResponse successful. ")
        } else {
            log("onConsumeResponse failed. responseCode = $responseCode ${billingResult.debugMessage}")
        }
    }

    /**
     * Queries the product set by purchaseProduct; the answer is handled in
     * onProductDetailsResponse.
     */
    private fun queryProductDetails() {
        val params = QueryProductDetailsParams.newBuilder().apply {
            setProductList(productList)
        }

        billingClient?.queryProductDetailsAsync(params.build()) { billingResult, qList ->
            onProductDetailsResponse(billingResult, qList)
        }
    }

    /**
     * Returns the purchases the user currently owns for mSkuType, passed to
     * onPurchaseHistoryResponse.
     */
    private fun queryPurchaseHistory() {
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(mSkuType)
                .build()
        ) { billingResult, purchaseList ->
            onPurchaseHistoryResponse(billingResult, purchaseList)
        }
    }

    /**
     * The product details are cached in the [productDetailsList].
     *
     *
     * @param billingResult Result.
     * @param qList Contains product details.
     *
     */
    private fun onProductDetailsResponse(billingResult: BillingResult, qList: MutableList<ProductDetails>) {
        val responseCode = billingResult.responseCode
        var status = 1
        var msg = ""
        // An OK result with an empty list re-enables the button without launching, yet still
        // reports status 1.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            this.productDetailsList = qList

            if (qList.isNotEmpty()) {
                // Goes through startBuyStoreItem rather than launching directly, so a dropped
                // connection defers the flow with pendingAction 2.
                startBuyStoreItem()

                log("Google billingClient.queryProductDetailsAsync succeed." + qList[0])
            } else {
                clickView?.isEnabled = true
            }
        } else {
            clickView?.isEnabled = true
            status = 2
            msg = billingResult.toString()

            log("Google billingClient.queryProductDetailsAsync failed. responseCode = $responseCode")
        }
        productInfo?.takeIf { it.serverOrderId != null }?.let {
            queryProductDetailsStatus((productInfo?.serverOrderId ?: "0").toInt(), status, msg)
        }
    }

    /**
     * Each owned purchase with at least one product id is confirmed with the server using its
     * first id, then acknowledged. A purchase whose earlier confirmation failed is still owned and
     * unacknowledged, so it is found again here on the next successful connection.
     */
    private fun onPurchaseHistoryResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
        val responseCode = billingResult.responseCode

        if (responseCode == BillingClient.BillingResponseCode.OK && purchaseList.isNotEmpty()) {
            log("queryPurchasesHistoryAsync successful.")
            for(item in purchaseList){
                if (item.products.isNotEmpty()){
                    val productId = item.products[0]
                    val _purchaseToken = item.purchaseToken
                    detailOrder(productId, _purchaseToken) {
                        acknowledgePurchase(item)
                    }
                }
            }

        }
    }


    private fun acknowledgePurchase(purchase: Purchase?) {
        // Purchases still in the PENDING state are skipped; only completed ones are acknowledged.
        purchase?.takeIf { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.let {
            // If the purchase state is purchased, acknowledge the purchase.
            val params = AcknowledgePurchaseParams.newBuilder()
                .apply {
                    setPurchaseToken(it.purchaseToken)
                }
                .build()

            // The acknowledgement result is handled by onBillingSetupFinished.
            billingClient?.acknowledgePurchase(params) { result -> onBillingSetupFinished(result) }
        }
    }

    /**
     * Each guard re-enables the button and returns, so a missing activity, order or matching
     * product detail ends the flow quietly without a server report.
     */
    private fun launchBillingFlow() {
        val activity = activity
        if (activity == null) {
            clickView?.isEnabled = true
            return
        }
        if (productInfo == null) {
            clickView?.isEnabled = true
            return
        }

        var productDetails: ProductDetails? = null
        productDetailsList?.let {
            for (tmp in it) {
                if (tmp.productId == productInfo?.productId) {
                    productDetails = tmp
                    break
                }
            }
        }
        if (productDetails == null) {
            clickView?.isEnabled = true
            return
        }

        // Add the product item to List<BillingFlowParams.ProductDetailsParams>
        val productDetailsParams = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().apply {
                setProductDetails(productDetails!!)
            }.build()
        )

        val ext = JSONObject().apply {
            put("", productInfo?.serverOrderId?: "")
            put("", productInfo?.serverOrderNO?: "")

        }.toString()

        // Prepare parameters for billing flow
        val billingFlowParams = BillingFlowParams.newBuilder().apply {
            setProductDetailsParamsList(productDetailsParams)
            setObfuscatedAccountId(UserInfoManager.getLoginUserID())
            setObfuscatedProfileId(ext)
        }

        // Runs on the main thread. The returned result only says whether the purchase screen
        // opened; the payment outcome arrives later in onPurchasesUpdated.
        runOnMainThread {


            // Launch the billing flow
            val billingResult = billingClient?.launchBillingFlow(activity, billingFlowParams.build())
            val responseCode = billingResult?.responseCode

            var status = 1
            var msg = ""
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                log("launchBillingFlow successful.")
            } else {
                status = 2
                msg = billingResult?.toString()?:""
                log("launchBillingFlow failed. ${billingResult?.debugMessage}")
            }
            // The button is re-enabled once the screen has opened or failed to open, and the
            // launch outcome is reported as status 1 or 2.
            clickView?.isEnabled = true
            productInfo?.takeIf { it.serverOrderId != null }?.let {
                launchBillingFlow(
                    (productInfo?.serverOrderId ?: "0").toInt(),
                    status,
                    msg
                )
            }
        }
    }

    /**
     * Reports the launch outcome, or a failed connection, to the open-payment status endpoint. The
     * success and error handlers are empty, so a failed report is silent. Each call makes its own
     * IO coroutine scope.
     */
    fun launchBillingFlow(serverOrderId: Int, status: Int, message: String?) {
        val dataMap: HashMap<String, Any?> = HashMap()
        dataMap["serverOrderId"] = serverOrderId
        dataMap["status"] = status
        dataMap["message"] = message ?: ""
        NetRequestHelper.requestData(
            (CoroutineScope(Job() + Dispatchers.IO)),
            { ApiClient.instance.createService<PaymentApi>().getOpenPaymentStatus(ApiClient.instance.buildRequestBody(dataMap)) },
            {


            },
            object : ApiErrorHandler() {
                override fun showErrorToast(errorCode: Int, msg: String?, data: Any?) {

                }
            }
        )
    }


    /**
     * Reports the purchase result (status 1, 2 or 3) for the order to the payment result endpoint,
     * fire-and-forget like the other status reports.
     */
    fun purchasesUpdatedStatus(serverOrderId: Int, status: Int, message: String?) {
        val dataMap: HashMap<String, Any?> = HashMap()
        dataMap["serverOrderId"] = serverOrderId
        dataMap["status"] = status
        dataMap["message"] = message ?: ""
        NetRequestHelper.requestData(
            (CoroutineScope(Job() + Dispatchers.IO)),
            { ApiClient.instance.createService<PaymentApi>().getPaymentResultStatus(ApiClient.instance.buildRequestBody(dataMap)) },
            {


            },
            object : ApiErrorHandler() {
                override fun showErrorToast(errorCode: Int, msg: String?, data: Any?) {

                }
            }
        )
    }

    /**
     * Reports whether the product details query succeeded for the order.
     */
    fun queryProductDetailsStatus(serverOrderId: Int, status: Int, message: String?) {
        val dataMap: HashMap<String, Any?> = HashMap()
        dataMap["serverOrderId"] = serverOrderId
        dataMap["status"] = status
        dataMap["message"] = message ?: ""
        NetRequestHelper.requestData(
            (CoroutineScope(Job() + Dispatchers.IO)),
            { ApiClient.instance.createService<PaymentApi>().getPaymentProductStatus(ApiClient.instance.buildRequestBody(dataMap)) },
            {


            },
            object : ApiErrorHandler() {
                override fun showErrorToast(errorCode: Int, msg: String?, data: Any?) {

                }
            }
        )
    }
    /**
     * Launches now if connected; otherwise records step 2 so onBillingSetupFinished launches after
     * connecting.
     */
    fun startBuyStoreItem() {
        if (!billingReady) {
            pendingAction = 2
            startConnection()
        } else {
            launchBillingFlow()
        }

        log("billingClient.buyStoreItem")
    }

    private fun log(message: String) {
    }

    /**
     * Asks the server to confirm the purchase token for the product. onSuccess runs only when the
     * request succeeds; on an error the base handler shows its toast and onSuccess is skipped, so
     * the purchase stays unacknowledged.
     */
    public fun detailOrder(productId: String, purchaseToken: String, onSuccess: () -> Unit) {
        val dataMap: HashMap<String, Any?> = HashMap()
        dataMap["productId"] = productId
        dataMap["purchaseToken"] = purchaseToken
        NetRequestHelper.requestData(
            (CoroutineScope(Job() + Dispatchers.IO)),
            { ApiClient.instance.createService<PaymentApi>().confirmGooglePlayCoinTransaction(ApiClient.instance.buildRequestBody(dataMap)) },
            {
                onSuccess.invoke()

            },
            object : ApiErrorHandler() {
                override fun showErrorToast(errorCode: Int, msg: String?, data: Any?) {
                    super.showErrorToast(errorCode, msg, data)


                }
            }
        )

    }

    /**
     * Disables the tapped view to block repeat taps until the flow finishes or fails; every
     * failure path re-enables it. The product query starts only after the server has created the
     * order.
     */
    fun purchaseProduct(productId: String, chargeScene: String, view: View?) {
        view?.isEnabled = false
        clickView = view
        getProductOrder(productId,chargeScene,view, onSuccess =
        { productInfoBean ->
            productList.clear()
            productList.add(
                QueryProductDetailsParams.Product.newBuilder().apply {
                    setProductId(productId)
                    setProductType(mSkuType)
                }.build()
            )
            productInfo = productInfoBean

            if (!billingReady) {
                // Not connected yet: the product query is deferred to onBillingSetupFinished.
                pendingAction = 1
                startConnection()
            } else {
                queryProductDetails()
            }
        }
        )
    }

    /**
     * Creates a server order before any billing call. A successful response with no data, or an
     * error, re-enables the view and does not call onSuccess.
     */
    fun getProductOrder(productId: String, chargeScene: String, view: View?, onSuccess: (productInfo: ProductInfoBean) -> Unit) {
        val dataMap: HashMap<String, Any?> = HashMap()
        dataMap["productId"] = productId
        dataMap["chargeScene"] = chargeScene
        NetRequestHelper.requestData(
            (CoroutineScope(Job() + Dispatchers.IO)),
            { ApiClient.instance.createService<PaymentApi>().placeGooglePlayCoinOrder(ApiClient.instance.buildRequestBody(dataMap)) },
            {
                it?.let {
                    onSuccess.invoke(it)
                }?:run {

                    view?.isEnabled = true
                }
            },
            object : ApiErrorHandler() {
                override fun showErrorToast(errorCode: Int, msg: String?, data: Any?) {
                    super.showErrorToast(errorCode, msg, data)

                    view?.isEnabled = true

                }
            }
        )

    }


}
