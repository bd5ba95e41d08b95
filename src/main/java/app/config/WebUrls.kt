package app.config

import app.helper.UserRepository

/**
 * Addresses of the app's H5 pages, all on the server ServerUrls points at (system property
 * `destiny.server`), each page in its own folder as FateRestaurant/index.html.
 */
object WebUrls {
    @JvmField
    val instance: WebUrls = this

    /** The H5 base: the server address without its trailing "/". */
    fun getBaseUrl(): String = ServerUrls.getBaseUrl().trimEnd('/')

    private fun page(folder: String): String = getBaseUrl() + "/" + folder + "/index.html"

    /** Member growth level page. */
    fun getServiceUrl(): String = page("MemberGrowth")

    val serviceUrl: String
        @JvmName("serviceUrl") get() = getServiceUrl()

    /** User agreement. */
    fun getServiceUrlExtra(): String = page("UserAgreement")

    /** Partner application page. */
    fun getServiceUrlExtra2(): String = page("ApplyPartner")

    /** Noble (VIP level) page; callers append "?topBlock=". */
    val serviceUrlExtra3: String
        get() = page("Noble")

    /** Recharge agreement. */
    fun getServiceUrlAlt(): String = page("RechargeAgreement")

    /** Rules of the rose man billboard. */
    val serviceUrlBackup: String
        get() = page("RoseManRule")

    fun getPrivacyUrl(): String = page("PrivacyPolicy")

    fun getWinePartnerUrl(): String = page("WinePartnerAgreement")

    /** Share landing page; callers append "?shareType=…". */
    fun getRestaurantUrl(): String = page("FateRestaurant")

    /** Share landing page of a room. */
    fun getRestaurantUrlAlt(): String = page("FateRestaurantRoom")

    /** Account cancellation page. */
    fun getLogoutUrl(): String = page("CancelAccount")

    fun getWealthUrl(): String = page("WealthLevel")

    fun getVipPrivilegeUrl(): String = page("VipPrivilege")

    fun getGiftRaffleUrl(): String = page("GiftRaffle")

    /** Rules and prize list of the gift raffle. */
    fun getTreasureListUrl(): String = page("TreasureList")

    fun getBubbleRuleUrl(): String = page("BubbleRule")

    val cashOutUrl: String
        get() = page("CashOut")

    /** Group page for the group head (owner). */
    fun getGroupHeaderUrl(): String = page("GroupHeader")

    /** Group page for members. */
    fun getGroupMemberUrl(): String = page("GroupMember")

    fun getRoseCountUrl(): String = page("RoseCount")

    /** Adds the signed-in user's userID and userKey as query parameters, as CommonWebView does. */
    fun appendUserParams(url: String): String {
        val separator = if (url.contains("?")) "&" else "?"
        return url + separator + "userID=" + UserRepository.getUserId() +
                "&userKey=" + (UserRepository.getUser()?.userKey ?: "")
    }
}
