/*
 * Uploads a user's chosen avatar image ids to the profile endpoint and shares the result with the
 * rest of the app. uploadAvatarList sends the ids. On success it passes the returned photo list to
 * the fragment and caches it per user in MMKV under MMKV_USER_AVATAR_LIST. It then calls
 * updateLocalAvatar with the first photo's url, which syncs the user record and the messaging
 * profile.
 */
package app.auth.holder

import app.helper.UserRepository
import app.chat.message.util.MessageManager
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.userhome.api.UserApi
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.authentication.fragment.LoadAvatarFragment
import com.sellelin.destiny.utils.MmkvStore

class AvatarPresenter : ApiPresenter<LoadAvatarFragment>() {

    /**
     * 更新本地用户头像
     */
    private fun updateLocalAvatar(avatarUrl: String) {
        // Edits a copy taken from the repository and writes it back with updateUser; nothing
        // happens when no user is available or the url is unchanged.
        UserRepository.getUserCopy()?.apply {
            if (this.avatar != avatarUrl) {
                this.avatar = avatarUrl

                UserRepository.updateUser(this)
                // The avatar change event is posted only when the messaging layer reports success.
                MessageManager.updateUserInfo2("", avatarUrl) {
                    if (it) {
                        BusUtils.post("EVENT_CHANGE_AVATAR_SUCCESS")
                    }
                }
            }
        }
    }

    /**
     * 上传头像
     *
     */
    fun uploadAvatarList(imageList: ArrayList<Int>, isVotes: Boolean = false) {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(mView?.getString(R.string.str_tips_not_net) ?: "")
            return
        }
        // Gson yields a JSON array such as [3,7,9]; dropping the first and last character leaves
        // the bare list 3,7,9, which is sent as value.
        val targetIDS = GsonUtils.toJson(imageList)
        val params: HashMap<String, Any> = HashMap()
        params["key"] = "avatarIDList"
        params["value"] = targetIDS.substring(1, targetIDS.length - 1)

        request(
            {
                ApiClient.run {
                    createService(UserApi::class.java).modifyUserInfo(buildRequestBody(params))
                }
            },
            { response ->
                response?.apply {
                    photoList?.apply {
                        mView?.setImages(this)
                        mView?.onUserEditResult(response)
                        MmkvStore.putObject(
                            UserRepository.getUserId(),
                            "MMKV_USER_AVATAR_LIST",
                            this
                        )
                        // The first photo in the returned list becomes the user's current avatar.
                        updateLocalAvatar(this[0].url)
                        BusUtils.post("EVENT_CHANGE_AVATAR_LIST_SUCCESS", this)
                    }
                }
            },
            object : ApiErrorHandler() {
                override fun showErrorToast(requestId: Int, errorMsg: String?, response: Any?) {
                    super.showErrorToast(requestId, errorMsg, response)
                    // On failure the fragment's adapter is refreshed after the usual error toast.
                    mView?.refreshAdapter()
                }
            },
            null,
            true,
            null,
            false,
            cancelable = true
        )
    }


}
