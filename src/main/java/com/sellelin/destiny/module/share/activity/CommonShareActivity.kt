/*
 * Shows a picker where the user chooses recent contacts, group members or groups, then sends the
 * share message held in a CommonShareBean to each pick over the NIM SDK. For some share types it
 * instead creates a group first, or adds the picks as group managers. The companion's launchShare
 * either opens the screen at once or first fetches share text from ShareApi, fills the bean, and
 * passes it in the "commonShareBean" extra. The list adapters share selection state through each
 * CommonShareBO's isChecked flag and through selectedAdapter's data. That data is both the
 * recipient list for sending and the condition for enabling the send button.
 */
package com.sellelin.destiny.module.share.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.bean.MyGroupInfo
import com.sellelin.destiny.module.share.bean.CommonShareBO
import com.sellelin.destiny.module.share.bean.CommonShareBean
import com.sellelin.destiny.module.share.bean.CommonShareInfoBean
import com.sellelin.destiny.nim.attachment.ChatGirlGroupShareAttachment
import com.sellelin.destiny.nim.attachment.GirlFriendShareAttachment
import com.sellelin.destiny.utils.DialogHelper
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.ixveno.baselibrary.common.ClickUtils
import app.net2.NetRequestHelper
import app.net2.ErrorHandler as TErrorAction
import com.ixveno.baselibrary.net.bean.BaseResponseBean

import app.resources.ViewIds
import app.helper.UserRepository
import app.chat.message.util.MessageManager
import app.analytics.event.GroupEvents
import app.analytics.event.ShareEvents
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.sisters.api.ShareApi
import app.share.presenter.CommonSharePresenter
import app.share.message.ShareAttachments
import app.share.message.ShareHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import me.jessyan.autosize.utils.AutoSizeUtils

class CommonShareActivity : BaseActivity<CommonSharePresenter>() {

    /**
     * Inflated in initAdapter and holds the path list, the group list and both titles, so every
     * lookup through it does nothing until initAdapter has run.
     */
    private var headerView: View? = null
    private var shareBean: CommonShareBean? = null
    /**
     * Set once createGroup succeeds, so later sends and path taps reuse myGroup instead of
     * creating another group.
     */
    private var groupCreated = false
    private var myGroup: MyGroupInfo? = null

    /**
     * Attached in initData, handed every activity result, and released in onDestroy.
     */
    private var shareHelper: DialogHelper? = DialogHelper().setup()

    /**
     * One-based page number for loadPersonList; it only advances after a non-empty page arrives,
     * so an empty or failed page is asked for again with the same number.
     */
    private var page = 1
    private var pathAdapter = PathListAdapter()
    private var personAdapter = PersonListAdapter()
    private var groupAdapter = GroupListAdapter()
    /**
     * Its data is the recipient list that sendToTargets iterates and joins into the result's user
     * ID string.
     */
    private var selectedAdapter = SelectedListAdapter()

    companion object {

        // Lazily built and shared by every requestData call. SupervisorJob keeps one failing
        // request from cancelling the others, and work runs on the IO dispatcher.
        private val mNetScope by lazy {
            CoroutineScope(SupervisorJob() + Dispatchers.IO)
        }

        // Passes the shared scope to NetRequestHelper; its shape matches the requestFun parameter
        // of requestShareData, so launchShare can pass it as ::requestData.
        fun <D> requestData(
            newRequest: suspend () -> BaseResponseBean<D>,
            onSuccess: ((D) -> Unit)?,
            onError: TErrorAction
        ) {
            NetRequestHelper.requestData(mNetScope, newRequest, onSuccess, onError)
        }

        // Share type 4 opens the screen straight away. Every other type first fetches share text
        // and starts the screen only from the success callback, so an error leaves the caller
        // where it was.
        fun launchShare(activity: Activity, commonShareBean: CommonShareBean? = null, clickView: View? = null) {
            if (commonShareBean?.shareType == 4) {
                val intent = Intent(activity, CommonShareActivity::class.java)
                intent.putExtra("commonShareBean", commonShareBean)
                activity.startActivity(intent)
            } else {
                requestShareData(::requestData, commonShareBean, clickView) { info ->
                    val intent = Intent(activity, CommonShareActivity::class.java)
                    // With a null bean nothing is copied, and the screen still opens with a null
                    // extra.
                    commonShareBean?.imMessage?.content = info?.shareTitle
                    val attachment = commonShareBean?.imMessage?.attachment
                    // The content is replaced only on a GirlFriendShareAttachment and only for a
                    // non-empty title. Reaching info!! therefore implies info is non-null.
                    if (attachment is GirlFriendShareAttachment
                            && !TextUtils.isEmpty(info?.shareTitle)) {
                        attachment.content = info!!.shareTitle
                    }
                    intent.putExtra("commonShareBean", commonShareBean)
                    // Types 6 and 7 start for result with request code 10086, so the caller
                    // receives the "inviteUserIDs" extra that sendToTargets puts on its result.
                    if (commonShareBean?.shareType == 7 || commonShareBean?.shareType == 6) {
                        activity.startActivityForResult(intent, 10086)
                    } else {
                        activity.startActivity(intent)
                    }
                }
            }
        }

        // The click view is disabled until either the success callback or the error toast turns it
        // back on, which blocks repeated taps while the request is in flight.
        fun requestShareData(
                requestFun: (suspend () -> BaseResponseBean<CommonShareInfoBean>,
                             (CommonShareInfoBean) -> Unit, TErrorAction) -> Unit,
                commonShareBean: CommonShareBean?,
                clickView: View?,
                onSuccess: ((CommonShareInfoBean?) -> Unit)?
        ) {
            clickView?.isEnabled = false
            val para = HashMap<String, Any>()
            // A missing ID is sent as an empty string and a missing type as 4. For example, ID
            // "12" with type 5 gives {shareID: "12", type: 5}.
            para["shareID"] = commonShareBean?.shareID ?: ""
            para["type"] = commonShareBean?.shareType ?: 4
            requestFun(
                    {
                        val service = ApiClient.instance.createService(ShareApi::class.java)
                        service.getThirdInvite(ApiClient.instance.buildRequestBody(para))
                    },
                    { data ->
                        if (data != null) {
                            commonShareBean?.let {
                                // Fills the bean with the returned title, content and image, the
                                // bean's own targetURL (empty when null), and the returned
                                // shareUrl.
                                ShareHelper.Companion.fillShareBean(it, data.shareTitle, data.shareContent, data.shareImage,
                                        it.targetURL ?: "",
                                        data.shareTitle, data.shareImage, data.shareUrl)
                            }
                        }
                        onSuccess?.invoke(data)
                        clickView?.isEnabled = true
                    },
                    object : ApiErrorHandler() {
                        // Only the toast path re-enables the view; everything else is left to
                        // ApiErrorHandler.
                        override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                            super.showErrorToast(code, msg, data)
                            clickView?.isEnabled = true
                        }
                    }
            )
        }

    }

    override fun createPresenter() = CommonSharePresenter()

    override fun getLayoutId() = R.layout.activity_common_share

    override fun isRegisterEventBus() = true

    /**
     * Wires the back button, the three list click handlers and the send button. The handlers read
     * adapters whose data is filled in initData.
     */
    override fun afterInit() {
        ClickUtils.setClickListener(findViewById<ImageView>(ViewIds.iv_back)) {
            onBackPressed()
        }
        // Passes the tapped path entry's first value to handleSharePath.
        pathAdapter.setOnItemClickListener { _, _, position ->
            pathAdapter.getItemOrNull(position)?.let { path ->
                path.first?.let { handleSharePath(it) }
            }
        }
        // Toggles the tapped contact and inserts it at the head of the selected strip, scrolling
        // there so the newest pick is visible. Unchecking removes that same object from the strip.
        personAdapter.setOnItemClickListener { _, _, position ->
            val checkBo = personAdapter.data[position]
            checkBo.isChecked = !checkBo.isChecked
            if (checkBo.isChecked) {
                selectedAdapter.addData(0, checkBo)
                findViewById<RecyclerView>(ViewIds.rv_selected_list).scrollToPosition(0)
            } else {
                selectedAdapter.remove(checkBo)
            }
            // The person list carries a header, so the adapter position is the data index plus the
            // header count. With one header, data index 2 refreshes adapter row 3.
            personAdapter.notifyItemChanged(position + personAdapter.headerLayoutCount)
            // Send is enabled only while at least one recipient is selected.
            findViewById<TextView>(ViewIds.tv_send).isEnabled = selectedAdapter.data.size > 0
        }
        groupAdapter.setOnItemClickListener { _, _, position ->
            val checkBo = groupAdapter.data[position]
            checkBo.isChecked = !checkBo.isChecked
            if (checkBo.isChecked) {
                selectedAdapter.addData(0, checkBo)
                findViewById<RecyclerView>(ViewIds.rv_selected_list).scrollToPosition(0)
            } else {
                selectedAdapter.remove(checkBo)
            }
            // The group list has no header, so the data index is already the adapter position.
            groupAdapter.notifyItemChanged(position)
            findViewById<TextView>(ViewIds.tv_send).isEnabled = selectedAdapter.data.size > 0
        }
        // Picks the send path by share type: type 4 goes through a group, type 3 adds managers,
        // and every other type sends the message to each pick.
        ClickUtils.setClickListener(findViewById<TextView>(ViewIds.tv_send)) {
            when {
                getShareBean()?.shareType == 4 -> {
                    // The first send creates the group, announces it on the bus and to analytics,
                    // then sends with needInviteGroupMember false so attachGroupInfo runs first.
                    if (!groupCreated) {
                        presenter?.createGroup { bean ->
                            groupCreated = true
                            myGroup = bean.myGroup
                            BusUtils.post("EVENT_INVITE_CREATE_SISTER_GROUP", bean.myGroup)
                            GroupEvents.instance.createGroup(bean.myGroup.groupID.toString(), bean.myGroup.name,
                                    UserRepository.instance.getUserId().toInt(),
                                    UserRepository.instance.getUser()?.nickname ?: "",
                                    "邀人创建", getString(R.string.str_invite_default_text))
                            sendToTargets(bean.myGroup, false)
                        }
                    } else {
                        myGroup?.let {
                            // changeAttachment replaces shareBean only when its request returns,
                            // while sendToTargets runs immediately.
                            changeAttachment(myGroup)
                            BusUtils.post("EVENT_INVITE_CREATE_SISTER_GROUP", it)
                            sendToTargets(myGroup, false)
                        }
                    }
                }
                getShareBean()?.shareType == 3 -> {
                    // Joins the user IDs by stripping the list brackets. For example, [3, 8]
                    // becomes "3, 8".
                    val userList = selectedAdapter.data.map { it.userID }.toString()
                            .replace("[", "").replace("]", "")
                    // shareID must parse as an Int here; a null ID sends 0. On success the screen
                    // posts the event and goes back.
                    presenter?.addGroupManager(getShareBean()?.shareID?.toInt() ?: 0, userList) {
                        BusUtils.post("EVENT_SHARE_ADD_MANAGER_SUCCESS")
                        onBackPressed()
                    }
                }
                else -> {
                    sendToTargets()
                }
            }
        }
    }

    /**
     * Builds the header with the path and group lists, adds a footer at least 56dp tall, and binds
     * the person, group and selected lists. Reads shareBean, so parseIntent must run first.
     */
    fun initAdapter() {
        headerView = View.inflate(this, R.layout.header_common_share, null)
        val shareRv = headerView?.findViewById<RecyclerView>(R.id.rv_share_path)
        shareRv?.adapter = pathAdapter
        initTitle()
        val footView = View.inflate(this, R.layout.footer_common_share, null)
        footView.minimumHeight = AutoSizeUtils.dp2px(this, 56f)
        (findViewById<RecyclerView>(ViewIds.rv_share_person).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        personAdapter.bindToRecyclerView(findViewById(ViewIds.rv_share_person), true)
        personAdapter.addHeaderView(headerView!!)
        // The header stays visible above the empty text, while the footer is hidden when the list
        // is empty.
        personAdapter.headerWithEmptyEnable = true
        personAdapter.footerWithEmptyEnable = false
        personAdapter.setEmptyText(getString(R.string.str_common_share_empty), R.color.c_9896A0)
        personAdapter.setEmptyTextSize(16f)
        // Posted so shareRv has been laid out and its height is known. The empty area is the
        // screen height minus 152dp, the status bar and the path list.
        shareRv?.post {
            personAdapter.setEmptyHeight(ScreenUtils.getScreenHeight() - SizeUtils.dp2px(152f) - ImmersionBar.getStatusBarHeight(this)
                    - shareRv.height)
        }
        personAdapter.addFooterView(footView)
        // Only type 3 pages members from the server, so only it gets a load-more listener.
        if (shareBean?.shareType == 3) {
            personAdapter.loadMoreModule.setOnLoadMoreListener { loadPersonList() }
        }
        headerView?.findViewById<RecyclerView>(R.id.rv_share_group_list)?.let {
            it.adapter = groupAdapter
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        findViewById<RecyclerView>(ViewIds.rv_selected_list).adapter = selectedAdapter
        (findViewById<RecyclerView>(ViewIds.rv_selected_list)
                .itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The send button dims to 0.8 alpha while pressed.
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha(findViewById<TextView>(ViewIds.tv_send), 0.8f)
    }

    /**
     * Type 3 titles the person list as group members; every other type titles it as recent
     * contacts.
     */
    private fun initTitle() {
        headerView?.findViewById<TextView>(R.id.tv_share_person_title)?.let {
            it.text = if (shareBean?.shareType == 3) {
                getString(R.string.str_group_member_list)
            } else {
                getString(R.string.str_recent_contact)
            }
        }
    }

    /**
     * For type 4, the first path tap creates the group exactly as the send button does. Later taps
     * only refresh the attachment for the existing group.
     */
    private fun handleSharePath(pathName: String) {
        if (shareBean?.shareType == 4) {
            if (!groupCreated) {
                presenter?.createGroup { bean ->
                    groupCreated = true
                    myGroup = bean.myGroup
                    BusUtils.post("EVENT_INVITE_CREATE_SISTER_GROUP", bean.myGroup)
                    GroupEvents.instance.createGroup(bean.myGroup.groupID.toString(), bean.myGroup.name,
                            UserRepository.instance.getUserId().toInt(),
                            UserRepository.instance.getUser()?.nickname ?: "",
                            "邀人创建", getString(R.string.str_invite_default_text))
                    logShareTargetDetails(pathName, bean.myGroup.groupID.toString())
                }
            } else {
                changeAttachment(myGroup)
            }
        } else {
            logShareTargetDetails(pathName)
        }
    }

    /**
     * The defaults mean a plain share. Passing false instead rebuilds the attachment from the
     * group first. Every recipient's message reuses the same attachment object.
     */
    private fun sendToTargets(myGroup: MyGroupInfo? = null, needInviteGroupMember: Boolean = true) {
        val userList = selectedAdapter.data.map { it.userID }.toString()
                .replace("[", "").replace("]", "")
        val shouldSendCustomMsg = !needInviteGroupMember
        if (shouldSendCustomMsg) {
            attachGroupInfo(myGroup)
        }
        // With no imMessage nothing is sent and the screen stays open. Otherwise the toast,
        // report, result and finish follow right after the sends are queued, without waiting for
        // their callbacks.
        shareBean?.imMessage?.let { mgs ->
            selectedAdapter.data.forEach { bo ->
                val imMessage = MessageBuilder.createCustomMessage(
                        if (bo.isSharePerson) UserRepository.instance.prefixUserId(bo.userID) else bo.teamID,
                        if (bo.isSharePerson) SessionTypeEnum.P2P else SessionTypeEnum.Team,
                        mgs.attachment
                )
                imMessage.content = mgs.content
                MessageManager.attachPushPayload(imMessage)
                // Success posts one event for a person or two events for a group; a failed send
                // posts nothing.
                MessageManager.sendMessageWithCallback(imMessage) { success ->
                    if (success) {
                        if (bo.isSharePerson) {
                            BusUtils.post("EVENT_SEND_MGS_SUCCESS", imMessage)
                        } else {
                            BusUtils.post("EVENT_SEND_GROUP_MESSAGE", imMessage)
                            BusUtils.post("EVENT_SEND_CUSTOM_MGS_SUCCESS", imMessage)
                        }
                    }
                }
            }
            ToastUtils.showShort(getString(R.string.str_share_success))
            reportShareEvent("应用内部")
            val result = Intent()
            result.putExtra("inviteUserIDs", userList)
            // 10086 is passed as the result code, together with the joined user ID string.
            setResult(10086, result)
            finish()
        }
    }

    /**
     * Reports only for types 5, 6 and 7 and only when friendRoomInfo is present. A missing creator
     * user ID is reported as 0.
     */
    private fun reportShareEvent(sharePlatform: String) {
        if (shareBean?.shareType == 5
                || shareBean?.shareType == 6
                || shareBean?.shareType == 7) {
            shareBean?.friendRoomInfo?.let {
                val rid = it.friendRoomID.toInt()
                val uid = it.creatorInfo.userID?.toInt() ?: 0
                // Gender 1 maps to str_male and 2 to str_female; anything else reports an empty
                // string.
                val sex = when (it.creatorInfo.gender) {
                    1 -> MainApplication.application.getString(R.string.str_male)
                    2 -> MainApplication.application.getString(R.string.str_female)
                    else -> ""
                }
                val name = it.creatorInfo.nickname ?: ""
                ShareEvents.INSTANCE.shareEvent("酒桌", rid, uid, sex, name, sharePlatform)
            }
        }
    }

    /**
     * Acts only when the current attachment is a ChatGirlGroupShareAttachment. It swaps in a
     * factory attachment built from the group, using type 1 when no type is set and 0 or an empty
     * string for missing group fields.
     */
    private fun attachGroupInfo(myGroup: MyGroupInfo? = null) {
        if (shareBean?.imMessage?.attachment is ChatGirlGroupShareAttachment) {
            shareBean?.imMessage?.attachment =
                    ShareAttachments.factory.createAttachment(shareBean?.shareType ?: 1,
                            myGroup?.groupID ?: 0, myGroup?.teamID ?: "", myGroup?.name ?: "",
                            myGroup?.avatar ?: "", myGroup?.userCount ?: 0)
        }
    }

    /**
     * Asks ShareApi for type 2 share text keyed by the group ID. On success it builds a fresh type
     * 2 share message for the group, fills it without a share URL, and makes it the current bean.
     */
    private fun changeAttachment(myGroup: MyGroupInfo?) {
        val para = HashMap<String, Any>()
        para["shareID"] = myGroup?.groupID.toString()
        para["type"] = 2
        requestData({
            val service = ApiClient.instance.createService(ShareApi::class.java)
            service.getThirdInvite(ApiClient.instance.buildRequestBody(para))
        }, { data ->
            if (data != null) {
                val commonBean = ShareHelper.Companion.createShareMessage(2, myGroup?.groupID ?: 0,
                        myGroup?.teamID ?: "", myGroup?.name ?: "",
                        myGroup?.avatar ?: "", myGroup?.userCount ?: 0, "", "", "")
                ShareHelper.Companion.fillShareBean(commonBean, data.shareTitle, data.shareContent,
                        data.shareImage, commonBean.targetURL ?: "",
                        data.shareTitle, data.shareImage, null)
                // setShareBean changes only this activity's field; presenter.shareBean keeps the
                // bean set in parseIntent.
                setShareBean(commonBean)
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
            }
        })
    }

    /**
     * Fills the path list, then the person list from one of three sources, then the group list
     * when needGroup is true. A null shareBean compares unequal to 0, so it also takes the
     * filtered branch.
     */
    override fun initData() {
        pathAdapter.setList(presenter?.buildShareChannels())
        if (shareBean?.filterGender != 0) {
            // Keeps only contacts whose gender equals filterGender. For example, filterGender 2
            // keeps just the entries with gender 2.
            val list = presenter?.getShareList()?.let {
                val outList = ArrayList<CommonShareBO>()
                it.forEach { value ->
                    if (value.gender == getShareBean()?.filterGender) {
                        outList.add(value)
                    }
                }
                outList
            } as ArrayList<CommonShareBO>
            headerView?.findViewById<TextView>(R.id.tv_share_person_title)?.visibility =
                    if (!list.isNullOrEmpty()) View.VISIBLE else View.GONE
            personAdapter.setList(list)
            // Local lists arrive complete, so loading more is ended at once with its view hidden.
            personAdapter.loadMoreEnd(true)
        } else {
            if (shareBean?.shareType != 3) {
                val list = presenter?.getShareList()
                headerView?.findViewById<TextView>(R.id.tv_share_person_title)?.visibility =
                        if (!list.isNullOrEmpty()) View.VISIBLE else View.GONE
                personAdapter.setList(list)
                personAdapter.loadMoreEnd(true)
            } else {
                loadPersonList()
            }
        }
        if (shareBean?.needGroup == true) {
            // Groups load asynchronously, and the group title is hidden when none come back.
            presenter?.loadGroupShareList {
                headerView?.findViewById<TextView>(R.id.tv_share_group_title)?.visibility =
                        if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
                groupAdapter.setList(it)
            }
        }
        shareHelper?.attach(this)
    }

    /**
     * Converts each returned user into a CommonShareBO and shows the page.
     */
    private fun loadPersonList() {
        val outList = ArrayList<CommonShareBO>()
        presenter?.getShareList(shareBean?.shareType ?: 1,
                shareBean?.shareID?.toInt() ?: 0, page) { data ->
            data?.userList?.forEach { bean ->
                outList.add(CommonShareBO(bean.userID, bean.nickname, bean.avatar, true, bean.gender))
            }
            // An empty or missing page marks loading as failed. On the first page this also hides
            // the person title, because outList is then empty.
            if (data?.userList.isNullOrEmpty()) {
                personAdapter.loadMoreFail()
                if (page == 1) {
                    headerView?.findViewById<TextView>(R.id.tv_share_person_title)?.visibility =
                            if (!outList.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
            } else {
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    personAdapter.setList(outList)
                    headerView?.findViewById<TextView>(R.id.tv_share_person_title)?.visibility =
                            if (!outList.isNullOrEmpty()) View.VISIBLE else View.GONE
                } else {
                    personAdapter.addData(outList)
                }
                // The last page ends loading but keeps the end view visible; otherwise loading is
                // marked complete so another page can be requested.
                if (data?.isEnd == true) {
                    personAdapter.loadMoreEnd(false)
                } else {
                    personAdapter.loadMoreComplete()
                }
                page++
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The share helper sees the result before the base class does.
        shareHelper?.handleActivityResult(requestCode, resultCode, data, this)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after the base teardown has run.
        shareHelper?.release(this)
    }

    override fun initView() {
        // parseIntent must run before initAdapter, because the adapter setup and the title read
        // shareBean.
        parseIntent()
        initAdapter()
    }

    fun parseIntent() {
        // The safe cast gives null when the extra is missing or of another type. The same bean is
        // handed to the presenter for its list calls.
        shareBean = intent.extras?.get("commonShareBean") as? CommonShareBean
        presenter?.shareBean = shareBean
    }

    fun getShareBean(): CommonShareBean? {
        return shareBean
    }

    fun setShareBean(shareBean: CommonShareBean?) {
        this.shareBean = shareBean
    }

    private fun logShareTargetDetails(pathName: String, shareId: String = "") {
    }

    /**
     * Each entry's second value is the label and its third is the icon resource; its first value
     * goes to handleSharePath on tap.
     */
    private class PathListAdapter:
            BaseQuickAdapter<Triple<String, String, Int>, BaseViewHolder>(R.layout.rv_share_path_item) {
        override fun convert(helper: BaseViewHolder, item: Triple<String, String, Int>) {
            helper.setText(R.id.tv_share, item.second)
            helper.setImageResource(R.id.iv_share, item.third)
        }
    }

    /**
     * Implements LoadMoreModule so that loadMoreModule and the load-more calls used by
     * loadPersonList are available. The icon shows the item's isChecked state.
     */
    private class PersonListAdapter:
            BaseAdapter<CommonShareBO, BaseViewHolder>(R.layout.rv_share_person_item),LoadMoreModule {
        override fun convert(helper: BaseViewHolder, item: CommonShareBO) {
            helper.setText(R.id.tv_nickname, item.nickname)
            ImageLoader.loadImageWithDefault(context, item.avatar, helper.getView(R.id.iv_avatar))
            helper.setImageResource(R.id.iv_select, if (item.isChecked)
                R.drawable.icon_share_selected else R.drawable.icon_share_unselect)
        }
    }

    /**
     * Shows the same selection icon as the person list, using the group layout's own view IDs.
     */
    private class GroupListAdapter:
            BaseAdapter<CommonShareBO, BaseViewHolder>(R.layout.rv_share_group_item) {
            override fun convert(helper: BaseViewHolder, item: CommonShareBO) {
                helper.setText(R.id.tv_group_name, item.nickname)
                ImageLoader.loadImageWithDefault(context, item.avatar, helper.getView(R.id.group_avatar))
                helper.setImageResource(R.id.iv_group_select, if (item.isChecked)
                    R.drawable.icon_share_selected else R.drawable.icon_share_unselect)
            }
    }

    /**
     * Shows only the avatar of each picked recipient.
     */
    private class SelectedListAdapter:
            BaseAdapter<CommonShareBO, BaseViewHolder>(R.layout.rv_share_selected_item) {
        override fun convert(helper: BaseViewHolder, item: CommonShareBO) {
            ImageLoader.loadImageWithDefault(context, item.avatar, helper.getView(R.id.avatar))
        }
    }

}
