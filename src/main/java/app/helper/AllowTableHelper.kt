package app.helper

import com.sellelin.destiny.module.mine.bean.AllowTableStatus
import com.sellelin.destiny.utils.MmkvStore

/**
 * Whether the user lets others invite her to a table (the friend room's table collage), as the
 * server last answered it (user-info/set-allow-table-invitation); kept per user in MMKV.
 */
object AllowTableHelper {

    @JvmField
    val instance: AllowTableHelper = this

    private const val KEY = "MMKV_ALLOW_TABLE_STATUS"

    /** The stored status; closed until the server has answered once. */
    fun getStatus(): AllowTableStatus =
        MmkvStore.getObject<AllowTableStatus>(UserRepository.getUserId(), KEY) ?: AllowTableStatus()

    fun setOpen(open: Boolean) {
        val status = getStatus()
        status.status = if (open) 1 else 0
        MmkvStore.putObject(UserRepository.getUserId(), KEY, status)
    }
}
