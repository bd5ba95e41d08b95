/*
 * Runs the like, super-like, gift and dismiss flows aimed at another user. Each flow calls a chat
 * endpoint through executeRequest on one shared coroutine scope, then builds P2P text or gift IM
 * messages, sends them, and also pushes them into the open chat view when that view's account
 * matches the target. Result handlers such as sendLikeCheck and handleSuperLikeResult post bus
 * events, report analytics and start a floating animation that borrows ImageViews from a shared
 * pool and returns them when it ends. The first super-like for each user shows a confirmation
 * dialog and stores a flag, so later super-likes skip the dialog and go straight to the request.
 */
package app.helper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.analytics.event.PaymentEvents
import app.analytics.event.SocialEvents
import app.chat.message.util.MessageManager
import app.chat.message.util.putCheckBeanExtension
import app.chat.message.util.toExtensionMap
import app.im.message.GiftMessageBuilder
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import app.net2.ErrorHandler
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.CheckMessageReturnBean
import com.sellelin.destiny.module.chat.bean.GiftMessageBO
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn
import com.sellelin.destiny.module.chat.subview.ChatSubView
import com.sellelin.destiny.module.mine.activity.ChargeActivity
import com.sellelin.destiny.module.room.view.ChargeMoneyPopupWindow
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment
import com.sellelin.destiny.utils.GenderUtils
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.image.ImageLoader
import com.sellelin.destiny.view.NotEnoughDialog
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.LinkedList

/**
 * The pool keeps ImageViews built with the application context inside this singleton.
 */
@SuppressLint("StaticFieldLeak")
object LikeHelper {
    /**
     * Greeting texts. createTextMessage2's default text and the gift fallback text pick one of
     * these at random. The two resource strings are read once, when the object is first
     * initialized.
     */
    private val textList = arrayListOf(
        "Hi",
        MainApplication.application.getString(R.string.str_hello),
        "Hello",
        MainApplication.application.getString(R.string.str_hello_well),
    )
    /**
     * Returns true only when the cached chat sub-view's mAccount equals the prefixed form of
     * targetUserId. Callers use this to decide whether to also push a message straight into that
     * open conversation. The default argument looks up the chat view at call time.
     */
    internal fun isSameAccount(targetUserId: Int, chatView: ChatSubView? = getChatView()): Boolean {
        val account = UserRepository.instance.prefixUserId(targetUserId.toString())
        val isSameAccount = chatView?.mAccount == account
        return isSameAccount
    }

    /**
     * The push payload is attached before sending. The send-success and chat-update events are
     * posted whatever the outcome. Only on success are the IM send reported, unread state cleared
     * through both a bus event and MessageManager, and the ding-button event posted. success runs
     * 100 ms later on the main thread, so it fires after EVENT_SHOW_DING_BTN.
     */
    fun sendMessage(message: IMMessage, success: (() -> Unit)? = null) {
        MessageManager.attachPushPayload(message)
        MessageManager.sendMessageWithCallback(message) { sendSuccess ->
            BusUtils.post("EVENT_SEND_MGS_SUCCESS", message)
            BusUtils.post("EVENT_UPDATE_CHAT_AFTER_LIKE", message)
            if (sendSuccess) {
                SocialEvents.INSTANCE.sendIm(UserRepository.instance.removeKeyPrefix(message.sessionId))
                BusUtils.post("EVENT_CLEAR_UNREAD", message.sessionId)
                MessageManager.clearUnreadCount2(message.sessionId, SessionTypeEnum.P2P)
                MainThread.postDelayed({
                    success?.invoke()
                }, 100)
                BusUtils.post("EVENT_SHOW_DING_BTN", message)
            }
        }
    }
    /**
     * executeRequest launches every request in this scope. The SupervisorJob keeps one failing
     * request from cancelling the scope and the requests after it, and Dispatchers.Main is the
     * scope's default dispatcher.
     */
    private val coroutineScope by lazy {
        CoroutineScope(
            SupervisorJob() + Dispatchers.Main
        )
    }

    // Image views reused between like animations
    private val imageViewPool by lazy { LinkedList<ImageView>() }
    /**
     * Shows the message in the open conversation through the cached chat sub-view. It does nothing
     * when no chat view is cached.
     */
    private fun sendMessageToChat(message: IMMessage) {
        val chatView = getChatView()
        chatView?.sendIMMessage(message)
    }

    /**
     * The two animators are meant to play in sequence. First comes a 1500 ms pulse between scales
     * 0.6 and 1.0 that ends at 0.6, then a 1000 ms shrink from 0.6 to 0.1 while the view rises.
     * The hide animator starts at 0.6 so it continues exactly where the pulse stopped.
     */
    private fun createLikeAnimators(image: ImageView): List<Animator> {
        val animators = ArrayList<Animator>()
        val showAnimator = ObjectAnimator.ofPropertyValuesHolder(
            image,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.6f, 1.0f, 0.6f, 1.0f, 0.6f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.6f, 1.0f, 0.6f, 1.0f, 0.6f)
        )
        showAnimator.duration = 1500
        val hideAnimator = ObjectAnimator.ofPropertyValuesHolder(
            image,
            PropertyValuesHolder.ofFloat(View.SCALE_X,0.6f, 0.1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y,0.6f, 0.1f),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -ScreenUtils.getScreenHeight() / 2.0f + SizeUtils.dp2px(10f)),
        )
        hideAnimator.duration = 1000
        animators.add(showAnimator)
        animators.add(hideAnimator)
        return animators
    }

    /**
     * Plays the pulse and then the rise, about 2500 ms in total. The end callback is the only
     * place that returns the view to the pool.
     */
    private fun playLikeAnimation(currentImageView: ImageView) {
        val likAnim = AnimatorSet()
        likAnim.playSequentially(createLikeAnimators(currentImageView))
        likAnim.start()
        likAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Removal is posted to the parent, and the view goes back into the pool only once it
            // has been removed. The reuse path still detaches a pooled view that has a parent.
            override fun onAnimationEnd(animation: Animator) {
                // A view with no ViewGroup parent goes straight back into the pool without a
                // removal.
                val parent = currentImageView.parent as? ViewGroup
                parent?.post {
                    parent.removeView(currentImageView)
                    imageViewPool.add(currentImageView)
                } ?: imageViewPool.add(currentImageView)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }
    /**
     * Overlays an ImageView centred on the activity's decor view and animates it. It does nothing
     * for a null, finishing or destroyed activity, or when the decor view is not a ViewGroup. By
     * default it uses the top activity and the standard like icon.
     */
    fun showLikeAnimation(
        activity: Activity? = ActivityUtils.getTopActivity(),
        imageResId: Int = R.drawable.like_anim_icon,
        imageUrl: String? = null
    ) {
        activity?.let { myAct ->
            if (myAct.isFinishing || myAct.isDestroyed) {
                return@let
            }
            val rootView = myAct.window?.decorView as? ViewGroup
            rootView?.let {
                // A pooled view is reused when one is available. Otherwise a new one is built on
                // the application context, so views held in the singleton pool do not reference an
                // activity.
                val imgVal = imageViewPool.pollFirst()
                val currentImageView = if (imgVal == null) {
                    ImageView(myAct.applicationContext)
                } else {
                    (imgVal.parent as? ViewGroup)?.removeView(imgVal)
                    imgVal.translationX = 0f
                    imgVal.translationY = 0f
                    imgVal.scaleX = 0.6f
                    imgVal.scaleY = 0.6f
                    imgVal
                }
                // Remote images get a fixed 150 by 150 dp box, so the view has a size before the
                // loaded drawable arrives. Resource images wrap to their intrinsic size.
                val layoutParams = if (imageUrl != null) {
                    FrameLayout.LayoutParams(
                        AutoSizeUtils.dp2px(MainApplication.application, 150f),
                        AutoSizeUtils.dp2px(MainApplication.application, 150f)
                    )
                } else {
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                layoutParams.gravity = Gravity.CENTER

                // The view is added to the decor view on top of the window content, centred
                // through the FrameLayout gravity.
                it.addView(currentImageView, layoutParams)
                if (imageUrl != null) {
                    ImageLoader.loadImageDrawable(myAct, imageUrl, currentImageView)
                    // For remote images the animation start is posted to the view's queue, so it
                    // runs after the current main-thread work instead of inside this call.
                    currentImageView.postDelayed({
                        playLikeAnimation(currentImageView)
                    }, 0L)
                } else {
                    currentImageView.setImageResource(imageResId)
                    playLikeAnimation(currentImageView)
                }
            }
        }
    }

    /**
     * Stores any auth info from the check result, writes the check bean into the message's remote
     * extension, drops the "isNewbieTask" key and sends the message with an empty success
     * callback.
     */
    fun processTextMessage(
        message: IMMessage,
        checkMessageReturnBean: CheckMessageReturnBean,
        targetUserId: Int,
        targetSay: Int,
        source: String? = "",
        isSuperLike: Boolean = false,
    ) {
        if (checkMessageReturnBean.authInfo != null) {
            UserRepository.instance.setAuthList(checkMessageReturnBean.authInfo)
        }
        UserRepository.instance.hasAuthPass()
        // putCheckBeanExtension has to run before toExtensionMap, so the map that is filtered and
        // written back already holds the check fields.
        message.putCheckBeanExtension(checkMessageReturnBean)
        val map = message.toExtensionMap()
        map.remove("isNewbieTask")
        message.remoteExtension = map
        sendMessage(message) {}
    }

    /**
     * Returns silently for a null activity. The dialog is posted to the decor view, so it is built
     * on a later pass of the main loop rather than inside the network callback.
     */
    private fun showNotEnoughGoldDialog(
        activity: Activity?,
        targetSay: Int,
        roseCount: Int,
        isSuperLike: Boolean?
    ) {
        if(activity == null){
            return
        }
        val rootView = activity.window?.decorView as? ViewGroup
        rootView?.let {
            it.post {
                showNotEnoughGoldDialogNow(targetSay, roseCount, activity,isSuperLike)
            }
        }
    }

    /**
     * The dialog text combines the gender text for targetSay with the rose count. Confirming opens
     * ChargeMoneyPopupWindow with isSuperLike passed through.
     */
    private fun showNotEnoughGoldDialogNow(
        targetSay: Int,
        roseCount: Int,
        activity: Activity,
        isSuperLike: Boolean?
    ) {
        val targetSayStr = GenderUtils.getGenderText(targetSay)
        val text2 =
            MainApplication.application.getString(R.string.str_send_gold_coin, targetSayStr,
                roseCount.toString()
            )
        val dialog = NotEnoughDialog(activity)
        dialog.setTitle(MainApplication.application.getString(R.string.str_not_enough_gold_coins))
        dialog.setContent(text2)
        dialog.setConfirmText(MainApplication.application.getString(R.string.str_buy_gifts))
        dialog.setOnConfirm {
            ChargeMoneyPopupWindow(activity, "超级喜欢",isSuperLike).showAtBottom()
        }
        dialog.showAtCenter()

    }

    /**
     * targetSayHi 1 maps to one gender label and every other value maps to the other. Known source
     * keys map to their analytics labels, and any other source falls to the default label.
     * Exceptions thrown while reporting are caught and dropped, so they do not reach the calling
     * flow.
     */
    internal fun reportSayHi(
        targetId: Int, targetSayHi: Int, type: String, source: String, happening: String? = null
    ) {
        try {
            val sex = if (1 == targetSayHi) "男" else "女"
            val sourceInner = when (source) {
                "sayHi" -> "打招呼"
                "sayHiDialog" -> "首页提醒招呼"
                "sayHiFemale" -> "处理系统匹配消息"
                else -> "找缘分"
            }
            SocialEvents.INSTANCE.handleUser(targetId, sex, type, sourceInner, happening)
        } catch (e: Exception) {
        }
    }
    /**
     * Posts to the decor view like the gold dialog. It does nothing for a null activity or a
     * missing decor view.
     */
    internal fun showLikeDialog(activity: Activity? = ActivityUtils.getTopActivity(), targetSayHi:Int, content:String?, callback: ((to: Boolean) -> Unit)? = null) {
        activity?.let { myAct ->
            val rootView = myAct.window?.decorView as? ViewGroup
            rootView?.let {
                it.post {
                    showLikeDialogNow(targetSayHi, content, myAct, callback)
                }
            }
        }
    }

    /**
     * Server content has its str_tip_Ta placeholder replaced with the gender text, and a null
     * content falls back to a local formatted string. Confirming calls callback(true) and
     * cancelling calls callback(false).
     */
    private fun showLikeDialogNow(
        targetSayHi: Int,
        content: String?,
        activity: Activity,
        callback: ((Boolean) -> Unit)?
    ) {
        val targetSayStr = GenderUtils.getGenderText(targetSayHi)
        val realContent = content?.replace(activity.getString(R.string.str_tip_Ta), targetSayStr)
            ?: MainApplication.application.getString(R.string.str_send_gold_coin_love_you, targetSayStr)
        val dialog = NotEnoughDialog(activity)
        dialog.setTitle(MainApplication.application.getString(R.string.str_like_much))
        dialog.setContent(realContent)
        dialog.setConfirmText("OK")
        dialog.setOnConfirm {
            callback?.invoke(true)
        }
        dialog.setOnCancel {
            callback?.invoke(false)
        }
        dialog.showAtCenter()
        // The first-time flag is cleared as soon as the dialog is shown, whatever the user
        // answers. After that, isFirstSuperLike returns false.
        MmkvStore.putBoolean(UserRepository.instance.getUserId(),"KEY_IS_FIRST_SUPER_LIKE",false)
    }
    /**
     * Public entry point that passes every argument unchanged to sendLikeCheck.
     */
    fun likeCheck(
        targetId: Int,
        targetSay: Int,
        messageShow: String? = "",
        source: String? = "",
        messageSend: String? = null,
        isSuperLike: Boolean? = false,
        callback: ((to: Boolean) -> Unit)? = null
    ) {
        sendLikeCheck(targetId, targetSay, messageShow, source, messageSend,isSuperLike,callback)
    }

    /**
     * The button is disabled at once to block repeat taps and is re-enabled by whichever result
     * path runs. On the first super-like, declining the dialog returns a GiftMessageBO with
     * isRestoreCard set. Accepting calls superLike again, which now takes the request branch
     * because the dialog has already cleared the flag.
     */
    fun superLike(
        iv_super_like: View?,
        targetId: Int,
        targetSay: Int,
        messageShow: String?,
        source: String?,
        callback: ((gift: GiftMessageBO?) -> Unit)?
    ) {
        iv_super_like?.isEnabled = false
        if(isFirstSuperLike()){
            ConfigHelper.fetchConfigInfo { config ->
                val activity: Activity? = ActivityUtils.getTopActivity()
                showLikeDialog(activity, targetSay,config?.superLikeContent) { to ->
                    if(!to){
                        val gift = GiftMessageBO()

                        gift.isRestoreCard = true
                        iv_super_like?.isEnabled = true
                        callback?.invoke(gift)
                    }else{
                        superLike(iv_super_like, targetId, targetSay, messageShow, source, callback)
                    }
                }
            }
        }else{
            superLikeRequest(iv_super_like, targetId, targetSay, messageShow, source, callback)
        }
    }

    /**
     * The flag is stored per user id and reads as true until showLikeDialogNow writes false.
     */
    private fun isFirstSuperLike(): Boolean {
        return MmkvStore.getBoolean(UserRepository.instance.getUserId(), "KEY_IS_FIRST_SUPER_LIKE", true)
    }

    /**
     * The source is sent only when it is "homeCard" and is empty otherwise. isGetAuth is 0 when
     * auth has passed and 1 otherwise. The top activity is captured before the request, so the
     * result handler uses the activity that was on top at tap time.
     */
    fun superLikeRequest(
        iv_super_like: View?,
        targetId: Int,
        targetSay: Int,
        messageShow: String?,
        source: String?,
        callback: ((gift: GiftMessageBO?) -> Unit)?
    ) {
        val source1 = if (source == "homeCard") source else ""
        val params =
            hashMapOf(
                "source" to source1, "targetUserID" to targetId,
                "isGetAuth" to if (UserRepository.instance.hasAuthPass()) 0 else 1
            )
        val activity = ActivityUtils.getTopActivity()
        executeRequest({
            ApiClient.instance.createService(ChatApi::class.java).superLike(ApiClient.instance.buildRequestBody(params))
        }, { superLikeReturn ->
            handleSuperLikeResult(iv_super_like, targetId,targetSay,messageShow, source,
                callback, superLikeReturn, activity)
        }, object :ApiErrorHandler(){
            // After the default error toast, the button is re-enabled and the caller receives null
            // instead of a gift.
            override fun showErrorToast(errorCode: Int, msg: String?, e: Any?) {
                super.showErrorToast(errorCode, msg, e)
                iv_super_like?.isEnabled = true
                callback?.invoke(null)
            }
        })
    }

    /**
     * The caller receives the gift message before the rose check, so it gets the gift result even
     * when roses are short. A short balance shows the gold dialog and stops. Otherwise the handler
     * reports the super-like, sends the greeting text, shows the gift in the open chat, plays the
     * super-like animation and records the gift analytics.
     */
    private fun handleSuperLikeResult(
        iv_super_like: View?,
        targetId: Int,
        targetSay: Int,
        messageShow: String?,
        source: String?,
        callback: ((gift: GiftMessageBO?) -> Unit)?,
        superLikeReturn: SuperLikeReturn?,
        activity: Activity
    ) {
        iv_super_like?.isEnabled = true
        callback?.invoke(superLikeReturn?.giftMessage)
        if (superLikeReturn?.giftMessage?.isRoseEnough == false) {
            showNotEnoughGoldDialog(activity, targetSay, superLikeReturn.giftMessage.roseCount,true)
            return
        }
        reportSayHi(
            targetId, targetSay, "超级喜欢", source ?: ""
        )
        val message = superLikeReturn?.textMessage
        message?.let {
            // With the target's chat open, a fresh greeting is sent and also shown in that chat
            // view without check data. Otherwise a new greeting goes through processTextMessage,
            // which attaches the returned check bean and messageShow.
            val custom = createTextMessage2(targetId)
            if (LikeHelper.isSameAccount(targetId)) {
                sendMessage(custom)
                LikeHelper.sendMessageToChat(custom)
            } else {
                val textMessage = createTextMessage2(targetId)
                processTextMessage(textMessage, message, targetId, targetSay, messageShow, true)
            }
        }
        val giftMessage = superLikeReturn?.giftMessage
        giftMessage?.let {
            // The attachment carries the gift type, image, rose count and both texts, with the
            // other fields zero or empty. The built message is only pushed into an open chat view
            // here and is not sent through sendMessage.
            val message =
                GiftMessageAttachment(
                    it.giftType, it.giftImage ?: "", 0, 0, it.roseCount,
                    it.giveGiftText ?: "", it.getGiftText ?: "", 0, "", ""
                )
            val extra =
                GiftMessageBuilder.buildGiftMessage(
                    message, UserRepository.instance.prefixUserId(
                        targetId.toString()
                    )
                )
            if (LikeHelper.isSameAccount(targetId)) {
                sendMessageToChat(extra)
            }
            showLikeAnimation(activity, R.drawable.like_super_anim_icon)
            // messageShow is passed as the target name for the gift analytics.
            sendGiftMessage(targetId, targetSay, messageShow, it)
        }
    }

    /**
     * Handles a gift-send result. A short rose balance shows a toast and opens the charge screen,
     * labelled by whether type is 1, and returns before the callback. Otherwise it sends a text
     * message, animates the gift image, shows the gift in the open chat and reports the payment
     * once the target's name is known.
     */
    fun handleSendGiftResult(
        view: View?,
        targetId: Int,
        targetSay: Int,
        type: Int,
        callback: (() -> Unit)?,
        count: Int,
        superLikeReturn: SuperLikeReturn?
    ) {
        view?.isEnabled = true
        if (superLikeReturn?.giftMessage?.isRoseEnough == false) {
            ToastUtils.showShort(MainApplication.application.getString(R.string.str_rose_count_is_not_enough))
            ChargeActivity.companion.start(null, if (type == 1) "追求送礼" else "玫瑰使者")
            return
        }
        callback?.invoke()
        val checkBean = superLikeReturn?.textMessage
        if (checkBean != null) {
            // type 2 is the rose-messenger gift
            val text = if (type == 2) {
                MainApplication.application.getString(R.string.str_let_me_to_be_your_rose_man)
            } else {
                superLikeReturn.giftMessage?.giftContent ?: textList.random()
            }
            val textMessage = createTextMessage2(targetId, text = text)
            // Only in the not-open-chat branch does the text carry the check bean, and only that
            // send passes the empty success callback.
            if (isSameAccount(targetId)) {
                sendMessage(textMessage)
                sendMessageToChat(textMessage)
            } else {
                textMessage.putCheckBeanExtension(checkBean)
                sendMessage(textMessage) {}
            }
        }
        // When the gift image is null, showLikeAnimation falls back to the default like icon
        // resource.
        showLikeAnimation(imageUrl = superLikeReturn?.giftMessage?.giftImage)
        val giftMessage = superLikeReturn?.giftMessage
        if (giftMessage != null) {
            val attachment =
                GiftMessageAttachment(
                    giftMessage.giftType, giftMessage.giftImage ?: "", 0, 0, giftMessage.roseCount,
                    giftMessage.giveGiftText ?: "", giftMessage.getGiftText ?: "",
                    giftMessage.giftID, giftMessage.giftName, giftMessage.giftContent
                )
            val extra =
                GiftMessageBuilder.buildGiftMessage(
                    attachment, UserRepository.instance.prefixUserId(targetId.toString())
                )
            if (isSameAccount(targetId)) {
                sendMessageToChat(extra)
            }
            try {
                // The target's display name is fetched asynchronously and is empty when the result
                // is not a UserInfo. If the lookup throws, the exception is dropped and no payment
                // is reported.
                NimUIKit.getUserInfoProvider()
                    .getUserInfoAsync(UserRepository.instance.prefixUserId(targetId.toString())) { _, result, _ ->
                        val name = (result as? UserInfo)?.name ?: ""
                        sendGiftMessage(targetId, targetSay, name, giftMessage, count, type)
                    }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Records analytics only: it works out the amounts and labels, then logs income and consume
     * events. For example, with rmbCount 5, roseCount 10, count 3 and type 1, it reports 15 and
     * 30. For types 3 to 5 the rmb amount is replaced by totalRmbCount, while the rose amount
     * stays multiplied by count.
     */
    fun sendGiftMessage(
        targetId: Int,
        targetSay: Int,
        targetName: String? = "",
        giftMessage: GiftMessageBO,
        count: Int = 1,
        type: Int = 0,
        extraFlag: Boolean? = null,
        reportFlag: Boolean = false
    ) {
        try {
            // Comparing the string form with "1" works the same as checking targetSay == 1.
            val targetSex = if ("1" == targetSay.toString()) "男" else "女"
            // A user id that is not numeric makes toInt throw. The catch below then swallows it
            // and nothing is reported.
            val myId = UserRepository.instance.getUserId().toInt()
            val user = UserRepository.instance.getUserInfo()
            val mySex = if ("1" == user?.gender) "男" else "女"
            val myName = user?.nickname ?: ""
            var rmbCount = giftMessage.rmbCount * count
            val roseCount = giftMessage.roseCount * count
            val giftType: String
            val giftName: String?
            when (type) {
                1 -> {
                    giftType = "追求送礼"
                    giftName = giftMessage.giftName
                }
                2 -> {
                    giftType = "玫瑰使者"
                    // For type 2 and for the default branch, the gift-type label also serves as
                    // the gift name.
                    giftName = giftType
                }
                3 -> {
                    giftType = "聊天送礼"
                    giftName = giftMessage.giftName
                    rmbCount = giftMessage.totalRmbCount
                }
                4 -> {
                    giftType = "闺蜜约会送礼"
                    giftName = giftMessage.giftName
                    rmbCount = giftMessage.totalRmbCount
                }
                5 -> {
                    giftType = "姐妹团送礼"
                    giftName = giftMessage.giftName
                    rmbCount = giftMessage.totalRmbCount
                }
                else -> {
                    giftType = "超级喜欢"
                    giftName = giftType
                }
            }
            PaymentEvents.INSTANCE.income(targetId, targetSex, targetName, myId, mySex, myName, rmbCount, 0, giftType, giftName, extraFlag)
            PaymentEvents.INSTANCE.consume(targetId, targetSex, targetName, myId, mySex, myName, roseCount, giftType, giftName, extraFlag, reportFlag)
        } catch (e: Exception) {
        }
    }

    /**
     * Dismisses a card through dealGirlCard. On success it posts the delete event with the
     * prefixed id and reports the dislike with an empty happening. Errors only show the default
     * toast.
     */
    fun deleteFemaleRequest(targetId: Int, targetSay: Int, source: String) {
        val params =
            hashMapOf("targetUserID" to targetId, "type" to 1)
        executeRequest({
            ApiClient.instance.createService(ChatApi::class.java).dealGirlCard(ApiClient.instance.buildRequestBody(params))
        }, {
            BusUtils.post("EVENT_DELETE_HELLO_MESSAGE", UserRepository.instance.prefixUserId(targetId.toString()))
            reportSayHi(
                targetId, targetSay, "不喜欢", source, ""
            )
        }, object :ApiErrorHandler(){
            override fun showErrorToast(errorCode: Int, msg: String?, e: Any?) {
                super.showErrorToast(errorCode, msg, e)
            }
        })
    }

    /**
     * Same as deleteFemaleRequest but calls dealUserCard, and the report leaves happening at its
     * default.
     */
    fun deleteRequest(targetId: Int, targetSay: Int, source: String) {
        val params =
            hashMapOf("targetUserID" to targetId,"type" to 1)
        executeRequest({
            ApiClient.instance.createService(ChatApi::class.java).dealUserCard( ApiClient.instance.buildRequestBody(params))
        }, {
            BusUtils.post("EVENT_DELETE_HELLO_MESSAGE", UserRepository.instance.prefixUserId(targetId.toString()))
            reportSayHi(
                targetId, targetSay, "不喜欢", source
            )
        }, object :ApiErrorHandler(){
            override fun showErrorToast(errorCode: Int, msg: String?, e: Any?) {
                super.showErrorToast(errorCode, msg, e)
            }
        })
    }

    /**
     * Only the "sayHiFemale" source goes to dealGirlCard. Every other source goes to dealUserCard.
     */
    fun deleteHelloMessage(targetId: Int, targetSay: Int, source: String) {
        if ("sayHiFemale" == source) {
            deleteFemaleRequest(targetId, targetSay, source)
        } else {
            deleteRequest(targetId, targetSay, source)
        }
    }
    /**
     * Looks up the cached session and sub-view by type 4. It returns null if either is missing or
     * the sub-view is not a ChatSubView.
     */
    internal fun getChatView(): ChatSubView? {
        val session = ChatViewCache.findSessionByType(4)
        val findSubViewByType = session?.findSubViewByType(4)
        val subView = (findSubViewByType as? ChatSubView)
        return subView
    }

    /**
     * Sends the like check, with eventType set to 1 only for a super-like. On success it notifies
     * the caller, animates unless the source is "sayHiFemale", builds and sends the greeting with
     * the check data, reports the like and mirrors the message into an open chat. On error code
     * 141 it also opens the charge popup, and the caller receives false for every error that
     * reaches showErrorToast.
     */
    fun sendLikeCheck(targetId: Int, targetSay: Int, messageShow: String?, source: String?, messageSend: String?,
                      isSuperLike: Boolean?,
                      callback: ((to: Boolean) -> Unit)?) {
        val source1 = if (source == "homeCard") source else ""
        val params = hashMapOf(
            "source" to source1, "targetUserID" to targetId.toInt(),
            "messageType" to 0,
            "isGetAuth" to if (UserRepository.instance.hasAuthPass()) 0 else 1,
            "eventType" to if(isSuperLike == true)1 else 0
        )
        val activity = ActivityUtils.getTopActivity()
        executeRequest( {
            ApiClient.instance.createService(ChatApi::class.java).checkMessage(ApiClient.instance.buildRequestBody(params))
        }, { checkMessageReturnBean ->
            if (checkMessageReturnBean == null) return@executeRequest
            callback?.invoke(true)
            if ("sayHiFemale" != source) {
                showLikeAnimation(activity)
            }
            val message = if ("sayHiFemale" == source) {
                if (!messageSend.isNullOrEmpty()) {
                    // isSayHello stays false here, so no like extension is written and isSuperLike
                    // has no effect on this message.
                    createTextMessage2(targetId, text = messageSend, isSuperLike = isSuperLike)
                } else {
                    createTextMessage2(targetId, isSayHello = true, isSuperLike = isSuperLike, uploadType = checkMessageReturnBean.uploadType)
                }
            } else {
                createTextMessage2(targetId, isSayHello = true,
                    isSuperLike = isSuperLike, uploadType = checkMessageReturnBean.uploadType)
            }
            processTextMessage(message, checkMessageReturnBean, targetId, targetSay)
            reportSayHi(targetId, targetSay, "喜欢", source ?: "", messageSend)
            if (isSameAccount(targetId)) {
                sendMessageToChat(message)
            }
        }, object :ApiErrorHandler(){
            override fun showErrorToast(errorCode: Int, msg: String?, e: Any?) {
                super.showErrorToast(errorCode, msg, e)
                if (errorCode == 141) {
                    val activity = ActivityUtils.getTopActivity()
                    ChargeMoneyPopupWindow(activity, "打招呼没钱").showAtBottom()
                }
                callback?.invoke(false)
            }
        })
    }

    /**
     * Generic wrapper that runs newRequest in the shared scope through NetRequestHelper. It passes
     * the nullable response data D to onSuccess and routes failures to onError.
     */
    fun <D> executeRequest(
        newRequest: suspend () -> BaseResponseBean<D>,
        onSuccess: ((D?) -> Unit)?,
        onError: ErrorHandler
    ) {
        NetRequestHelper.requestData(coroutineScope, newRequest, onSuccess, onError)
    }

    /**
     * Builds a P2P text message to the prefixed target id. The default text is drawn from textList
     * on each call. Only say-hello messages get a remote extension, with like set to 1, isSayHello
     * carrying the super-like flag (null becomes false) and uploadType.
     */
    internal fun createTextMessage2(targetId: Int, isSayHello: Boolean = false, text: String? = textList.random(), isSuperLike: Boolean? = false, uploadType:Int = 0):IMMessage{
        val custom = MessageBuilder.createTextMessage(
            UserRepository.instance.prefixUserId(targetId.toString()),
            SessionTypeEnum.P2P,
            text
        )
        if (isSayHello) {
            custom.remoteExtension = mapOf(
                "like" to 1,
                "isSayHello" to (isSuperLike ?: false),
                "uploadType" to uploadType
            )
        }
        return custom
    }

}
