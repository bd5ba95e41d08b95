package app.helper

import app.download.filter.CodeSet
import com.fm.openinstall.model.AppData
import org.json.JSONObject

/**
 * The jump an OpenInstall link carries, kept until PushRouter.processPendingJumps has handled it.
 * The link's parameters (AppData.data, a JSON object) hold it as JSON strings: "jumpType" (the
 * older jumps, e.g. a personal card) and "newJumpType" (shares: group, friend room, date room).
 * initJumpData takes the install's data, refreshJumpData the data of a link that woke the app;
 * both replace what was kept.
 */
object OpenInstallJump {

    @JvmField
    val instance: OpenInstallJump = this

    private var jumpType: String = ""
    private var newJumpType: String = ""

    fun getJumpType(): String = jumpType

    fun setJumpType(value: String) {
        jumpType = value
    }

    fun getNewJumpType(): String = newJumpType

    fun initJumpData(appData: AppData?) {
        val params = parse(appData?.data)
        jumpType = params?.optString("jumpType", "") ?: ""
        newJumpType = params?.optString("newJumpType", "") ?: ""
        // A share (group 1010, friend room 1012) takes its turn among the main screen's popups;
        // PushRouter removes these tags when the share opens nothing.
        if (newJumpType.isNotEmpty()) {
            CodeSet.getCodes().addTag(1010)
            CodeSet.getCodes().addTag(1012)
        }
    }

    fun refreshJumpData(appData: AppData?) {
        initJumpData(appData)
    }

    fun clearJumpData() {
        jumpType = ""
        newJumpType = ""
    }

    private fun parse(data: String?): JSONObject? {
        if (data.isNullOrEmpty()) {
            return null
        }
        return try {
            JSONObject(data)
        } catch (e: Exception) {
            null
        }
    }
}
