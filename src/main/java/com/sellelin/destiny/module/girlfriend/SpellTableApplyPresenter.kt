/*
 * Sends the accept or decline choice for a spell-table invite. When an accept returns a room id,
 * it closes the list screen and enters that room. The view's soundEnable flag serves as the busy
 * guard: it is turned off before the request and turned back on in both callbacks, together with
 * the loading indicator. Error codes 363 and 376 get their own handling, and any other code shows
 * a toast.
 */
package com.sellelin.destiny.module.girlfriend

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.kit.request.ext.request
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.ApplyBean
import com.sellelin.destiny.module.girlfriend.invite.SpellTableHelper
import com.ixveno.baselibrary.common.TBaseApplication

class SpellTableApplyPresenter : ApiPresenter<SpellTableApplyListActivity>() {
    fun dealTableApply(inviteId: Int, operateType: Int) {
        val params = hashMapOf<String, Any>()
        params["inviteID"] = inviteId
        params["operateType"] = operateType
        // A null view does not stop the call, because null == false is false.
        if (view?.soundEnable == false) {
            return
        }
        view?.setSoundEnabled(false)
        view?.showLoading(false, "", false)
        request({
            val api = ApiClient.instance.createService(GirlFriendApi::class.java)
            api.dealInviteOfCollageTable(ApiClient.instance.buildRequestBody(params))
        }, onNext = { result: ApplyBean? ->
            view?.setSoundEnabled(true)
            view?.hideLoading()
            if (operateType == 1 && result != null) {
                // The app only navigates when operateType is 1, the result is non-null and it
                // carries a roomID. Any other outcome just restores the UI.
                val roomId = result.roomID
                if (roomId != null) {
                    // The exiting flag is set before finish, and the room is entered afterwards.
                    view?.setExiting(true)
                    view?.finish()
                    SpellTableHelper.enterSpellRoom(roomId)
                }
            }
        }, onError = object : ApiErrorHandler() {
            // The base toast is only shown for code 376.
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                view?.setSoundEnabled(true)
                view?.hideLoading()
                when (code) {
                    363 -> view?.let { SpellTableHelper.showVipTipDelayed(it) }
                    376 -> {
                        super.showErrorToast(code, msg, data)
                        view?.removeByInviteId(inviteId)
                    }
                    else -> {
                        // When the server message is null, the localized failure string is shown.
                        ToastUtils.showShort(msg ?: TBaseApplication.application.getString(R.string.str_spell_table_fail))
                    }
                }
            }
        }, showLoading = false)
    }
}
