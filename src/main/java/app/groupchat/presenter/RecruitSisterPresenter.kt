/*
 * Presenter for the recruit screen: it sends create, list, join and cancel requests through
 * SisterGroupApi using the request helper inherited from ApiPresenter, and passes the results back
 * to RecruitSisterActivity. Each network method first checks connectivity; when offline it shows a
 * toast and returns without sending anything. Parameters go into a map that
 * ApiClient.buildRequestBody turns into the request body. On failure the default error toast is
 * shown before the activity is notified. Two helpers format second counts as text, and one builds
 * a share bean from the current user.
 */
package app.groupchat.presenter

import app.groupchat.api.SisterGroupApi
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.share.message.ShareHelper
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.activity.RecruitSisterActivity
import com.sellelin.destiny.module.share.bean.CommonShareBean
import java.util.HashMap

class RecruitSisterPresenter : ApiPresenter<RecruitSisterActivity>() {
    /**
     * Reads view on every access, so callbacks that arrive after the view is gone see null and do
     * nothing.
     */
    private val activity get() = view

    fun createSisterGroup(desc : String, isInvite : Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_tips_not_net))
            return
        }
        val map : MutableMap<String, Any> = HashMap()
        map["desc"] = desc
        map["isInvite"] = isInvite
        // The activity is called with mode 2 only when both the response and its myGroup are
        // non-null; otherwise success gives no callback.
        request({
            val request = ApiClient.instance.createService(SisterGroupApi::class.java)
            request.quickCreate(ApiClient.instance.buildRequestBody(map))
        }, success =  {
            it?.let { group ->
                group.myGroup?.let{ myGroup ->
                    activity?.handleGroupData(myGroup, 2)
                }
            }
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(
                code: Int,
                msg: String?,
                data: Any?
            ) {
                // super runs first so the standard error toast still appears, and then the
                // activity can update its recruit state.
                super.showErrorToast(code, msg, data)
                activity?.onRecruitStateChanged()
            }
        })
    }

    /**
     * 分页获取招姐号列表
     */
    fun getSisterList(type : Int = 1) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_tips_not_net))
            return
        }
        val map = HashMap<String, Any>()
        // The page number is read from the view at call time and falls back to 1 when the view is
        // null; type is not sent and is only handed back to onGroupListLoaded.
        map["pageNum"] = view?.pageNum ?: 1
        request({
            val request = ApiClient.instance.createService(SisterGroupApi::class.java)
            request.groupList(ApiClient.instance.buildRequestBody(map))
        }, success =  {
            it?.let { group ->
                activity?.onGroupListLoaded(group, type)
            }
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(
                code: Int,
                msg: String?,
                data: Any?
            ) {
                super.showErrorToast(code, msg, data)
                activity?.onLoadFail()
            }
        })
    }

    /**
     * 加入招姐号
     */
    fun addSisterGroup(groupID: Int, position: Int, creatorID: Int, creatorName: String) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_tips_not_net))
            return
        }
        val map = HashMap<String, Any>()
        map["groupID"] = groupID
        // Only groupID and the fixed type 3 are sent; position, creatorID and creatorName are not
        // sent, but are passed back to handleGroupData with mode 1.
        map["type"] = 3
        request({
            val request = ApiClient.instance.createService(SisterGroupApi::class.java)
            request.joinGroup(ApiClient.instance.buildRequestBody(map))
        }, success =  {
            it?.let { group ->
                activity?.handleGroupData(group.myGroup, 1, position, creatorID, creatorName)
            }
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(
                code: Int,
                msg: String?,
                data: Any?
            ) {
                super.showErrorToast(code, msg, data)
                activity?.onRecruitStateChanged()
            }
        })
    }


    /**
     * 将秒数转化成时分秒的格式
     */
    fun formatClock(time: Int): String {
        // Each part is padded to two digits and hours are not capped, so 3725 gives 1, 2 and 5,
        // formatted as "01:02:05", and 360000 seconds gives "100:00:00".
        var temp: Int
        val sb = StringBuilder()
        temp = time / 3600 //小时
        if (temp == 0) {
            sb.append("00")
        } else if (temp < 10) {
            sb.append("0").append(temp)
        } else {
            sb.append(temp)
        }
        sb.append(":")
        temp = time % 3600 / 60 //分
        if (temp == 0) {
            sb.append("00")
        } else if (temp < 10) {
            sb.append("0").append(temp)
        } else {
            sb.append(temp)
        }
        sb.append(":")
        temp = time % 3600 % 60 //秒
        if (temp == 0) {
            sb.append("00")
        } else if (temp < 10) {
            sb.append("0").append(temp)
        } else {
            sb.append(temp)
        }
        return sb.toString()
    }

    fun buildShareBean(): CommonShareBean {
        val repository = UserRepository.instance
        val headPic = repository.user?.avatar ?: ""
        // The avatar falls back to an empty string and is passed as both image arguments; the
        // nickname is put into the title and into the invite text.
        val bean = ShareHelper.Companion.createShareMessage(4, 0, "",
            "${repository.user?.nickname}的姐妹团", headPic, 1,
            MainApplication.instance.getString(R.string.str_share_sister_group_invite_outside),
            MainApplication.instance.getString(R.string.str_share_sister_group_invite, repository.user?.nickname), headPic)
        return bean
    }

    /**
     * 将秒数转成小时或分钟的文本，不足一分钟时返回空串
     */
    fun formatDurationText(duration: Int): String? {
        // Only the largest whole unit is shown, with remainders dropped: 5400 gives "1" plus the
        // hour string, 90 gives "1" plus the minute string, and 59 gives an empty string, never
        // null.
        val hour = duration / 3600
        return if (hour > 0) {
            hour.toString() + MainApplication.instance.getString(R.string.str_hour)
        } else {
            val minutes = duration % 3600 / 60
            if (minutes > 0) minutes.toString() + MainApplication.instance.getString(R.string.str_minutes) else ""
        }
    }

    /**
     * 停止招姐号
     */
    fun stopRecruitSister(sistersGroupID: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_tips_not_net))
            return
        }
        val map : MutableMap<String, Any> = HashMap()
        map["sistersGroupID"] = sistersGroupID
        // On success only the recruit views are hidden and the screen stays open.
        request({
            val request =
                ApiClient.instance.createService(SisterGroupApi::class.java)
            request.cancelCreate(ApiClient.instance.buildRequestBody(map))
        }, success =  {
            activity?.hideRecruitViews()
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(
                code: Int,
                msg: String?,
                data: Any?
            ) {
                super.showErrorToast(code, msg, data)
                // On failure, after the error toast, the activity is closed instead of being kept
                // in its current state.
                activity?.finishActivity()
            }
        })
    }
}
