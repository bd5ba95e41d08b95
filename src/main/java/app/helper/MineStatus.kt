package app.helper

/**
 * What the Mine tab last learned about the signed-in user: whether table (video dating)
 * invitations are allowed, whether the user is a partner, and whether the table menu is shown.
 * The Mine tab sets it on every load of its homepage data; onRefresh asks the tab to load again.
 */
object MineStatus {

    @Volatile
    var isAllowInvite: Boolean = false
        private set

    @Volatile
    var isPartner: Boolean = false
        private set

    @Volatile
    var isTableMenuShown: Boolean = false
        private set

    private var onRefresh: (() -> Unit)? = null

    fun setAllowInvite(allow: Boolean) {
        isAllowInvite = allow
    }

    fun setPartner(partner: Boolean) {
        isPartner = partner
    }

    fun setOnRefreshCallback(callback: () -> Unit) {
        onRefresh = callback
    }

    /** Asks the Mine tab that registered last to load its data again. */
    fun refresh() {
        onRefresh?.invoke()
    }

    fun showTableMenu() {
        isTableMenuShown = true
    }

    fun hideTableMenu() {
        isTableMenuShown = false
    }
}
