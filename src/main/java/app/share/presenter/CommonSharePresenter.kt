/*
 * Builds share targets for a share screen from locally stored message channels, and calls group
 * APIs for invite-manager lists, adding managers and quick group creation. The P2P and group lists
 * are read synchronously from the channel DAO. The network calls go through request and hand their
 * results back through optional callbacks. Each network call first checks connectivity; when
 * offline it shows a toast and returns without calling back. shareBean must be set before
 * buildShareChannels runs, because its flags decide which external channels are listed.
 */
package app.share.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.bean.GroupCreateBean
import com.sellelin.destiny.module.login.db.DestinyDataBase
import com.sellelin.destiny.module.login.db.message.MessageType
import com.sellelin.destiny.module.message.bean.MsgChannelBean
import com.sellelin.destiny.module.share.activity.CommonShareActivity
import com.sellelin.destiny.module.share.bean.CommonShareBO
import com.sellelin.destiny.module.share.bean.CommonShareBean
import com.sellelin.destiny.module.share.bean.InviteManagerBean
import app.chat.message.util.isRedEnvelope
import app.groupchat.api.SisterGroupApi
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter

class CommonSharePresenter : ApiPresenter<CommonShareActivity>() {

    /**
     * Supplies the channel flags read by buildShareChannels; while it is null, that method returns
     * an empty list.
     */
    var shareBean: CommonShareBean? = null

    /**
     * A true result keeps the channel. With an empty filter, the channel is kept only when its
     * firstMessageText is empty; with any other filter, it is kept unless its extension is a red
     * envelope.
     */
    private fun shouldFilterChannel(filter: String, bean: MsgChannelBean): Boolean {
        return if (filter == "") {
            TextUtils.isEmpty(bean.firstMessageText)
        } else {
            !(bean.extension != null && bean.extension!!.isRedEnvelope())
        }
    }

    private fun buildP2PShareList(): ArrayList<CommonShareBO> {
        val result = ArrayList<CommonShareBO>()
        DestinyDataBase.getInstance().msgChannelDao
            .getAllMsgChannel()
            .forEach { bean ->
                if (bean.msgType == MessageType.P2P.ordinal) {
                    val repo = UserRepository.instance
                    // The user is read again for every channel; a null user or null gender gives
                    // the empty filter.
                    val filter: String = repo.user?.gender ?: ""
                    if (shouldFilterChannel(filter, bean)) {
                        // The account is stored without its key prefix, and the true flag marks a
                        // P2P entry; loadGroupShareList passes false instead.
                        result.add(
                            CommonShareBO(
                                repo.removeKeyPrefix(bean.account),
                                bean.nickname,
                                bean.avatar,
                                true,
                                bean.gender
                            )
                        )
                    }
                }
            }
        return result
    }

    private fun requestInviteManager(
        groupId: Int,
        pageSize: Int,
        callBack: ((InviteManagerBean?) -> Unit)?
    ) {
        // When offline, callBack is never invoked, so the caller gets no signal beyond the toast.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(
                MainApplication.instance.getString(R.string.str_tips_not_net)
            )
            return
        }
        val map = HashMap<String, Any>()
        map["groupID"] = groupId
        // getShareList passes its pageNum into pageSize, and the value is sent under the pageNum
        // key.
        map["pageNum"] = pageSize
        // This is the only request here that supplies its own error handler; the other requests
        // pass only the call and the success block.
        request({
            ApiClient.instance
                .createService(SisterGroupApi::class.java)
                .inviteManagerList(ApiClient.instance.buildRequestBody(map))
        }, {
            callBack?.invoke(it)
        }, ShareErrorCallback())
    }

    fun addGroupManager(
        groupId: Int,
        ids: String,
        callBack: (() -> Unit)?
    ) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(
                MainApplication.instance.getString(R.string.str_tips_not_net)
            )
            return
        }
        val map = HashMap<String, Any>()
        // ids goes into the body as a single string, not split into a list.
        map["targetUserIDList"] = ids
        map["groupID"] = groupId
        request({
            ApiClient.instance
                .createService(SisterGroupApi::class.java)
                .addManager(ApiClient.instance.buildRequestBody(map))
        }, {
            // callBack receives no data and runs only through the success path.
            callBack?.invoke()
        })
    }

    fun createGroup(callBack: ((GroupCreateBean) -> Unit)?) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(
                MainApplication.instance.getString(R.string.str_tips_not_net)
            )
            return
        }
        val map = HashMap<String, Any>()
        map["isInvite"] = 1
        map["desc"] = MainApplication.instance
            .getString(R.string.str_join_my_sisterhood_team_and_make_money_together)
        request({
            ApiClient.instance
                .createService(SisterGroupApi::class.java)
                .quickCreate(ApiClient.instance.buildRequestBody(map))
        }, {
            // A null response is dropped, so callBack only ever receives a non-null
            // GroupCreateBean.
            if (it != null) {
                callBack?.invoke(it)
            }
        })
    }

    /**
     * The list is built synchronously before callBack is invoked, and it may be empty. Gender is
     * fixed at 1, and teamID falls back to an empty string when groupInfo is null.
     */
    fun loadGroupShareList(callBack: ((List<CommonShareBO>) -> Unit)?) {
        val result = ArrayList<CommonShareBO>()
        DestinyDataBase.getInstance().msgChannelDao
            .getAllMsgChannel()
            .forEach { bean ->
                if (bean.msgType == MessageType.GROUP.ordinal) {
                    result.add(
                        CommonShareBO(
                            bean.groupID,
                            bean.nickname,
                            bean.avatar,
                            false,
                            1,
                            bean.groupInfo?.teamID ?: ""
                        )
                    )
                }
            }
        callBack?.invoke(result)
    }

    // Type 3 loads the invite-manager list through the callback; every other type lists P2P channels.
    fun getShareList(
        shareType: Int = 2,
        groupId: Int = 0,
        pageNum: Int = 1,
        callBack: ((InviteManagerBean?) -> Unit)? = null
    ): ArrayList<CommonShareBO> {
        // For type 3 the returned list is always empty and the data arrives later through
        // callBack; for example, getShareList(3, 12, 1, cb) returns an empty list, and cb later
        // receives page 1 for group 12. For the other types, callBack is ignored.
        return when (shareType) {
            1,
            2,
            4 -> {
                return buildP2PShareList()
            }

            3 -> {
                requestInviteManager(groupId, pageNum, callBack)
                return ArrayList()
            }

            else -> {
                return buildP2PShareList()
            }
        }
    }

    /**
     * Entries keep a fixed order of WEIXIN, MOMENT, QQ and WEIBO, each as a key, a label and a
     * drawable id; the QQ entry has an empty label.
     */
    fun buildShareChannels(): List<Triple<String, String, Int>> {
        val result = ArrayList<Triple<String, String, Int>>()
        if (shareBean?.needWeiXin == true) {
            result.add(
                Triple(
                    "WEIXIN",
                    MainApplication.instance.getString(R.string.str_wechat_friends),
                    R.drawable.icon_share_weixin
                )
            )
        }
        if (shareBean?.needMoment == true) {
            result.add(
                Triple(
                    "MOMENT",
                    MainApplication.instance.getString(R.string.str_moments),
                    R.drawable.icon_share_to_weixin_circle
                )
            )
        }
        if (shareBean?.needQQ == true) {
            result.add(Triple("QQ", "", R.drawable.icon_share_qq))
        }
        if (shareBean?.needWeiBO == true) {
            result.add(
                Triple(
                    "WEIBO",
                    MainApplication.instance.getString(R.string.str_invite_weibo_friends),
                    R.drawable.icon_share_to_weibo
                )
            )
        }
        return result
    }

    /**
     * Adds nothing to the parent handler; the error toast is shown exactly as ApiErrorHandler
     * shows it.
     */
    class ShareErrorCallback() : ApiErrorHandler() {
        override fun showErrorToast(code: Int, errorMsg: String?, errData: Any?) {
            super.showErrorToast(code, errorMsg, errData)
        }
    }

}
