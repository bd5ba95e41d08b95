/*
 * Draws a round avatar with two concentric ring lines, an SVGA overlay and a status badge, and
 * makes the avatar pulse for levels 2 and 3. Callers fill a Params, directly or through
 * buildParams, and pass it to setParams. setParams creates the child views once, loads the avatar
 * image, derives ring sizes from baseWidth and calls applyLevelColor, which sets the ring colors
 * and starts or stops the scale loop. Attaching to a window re-runs the overlay, badge and level
 * setup, and detaching stops the loop. Decoded SVGA clips are kept in one map that every instance
 * shares, keyed by URL.
 */
package com.sellelin.destiny.module.main.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import app.chat.message.util.MessageManager
import app.helper.DownloadManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.FileUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.main.bean.LineDataBO
import com.sellelin.destiny.module.room.view.CircleLineView
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.StoragePaths
import com.sellelin.destiny.utils.ImageUtils
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.io.FileInputStream
import me.jessyan.autosize.utils.AutoSizeUtils

class StatusAnimationImageView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Gives access to the same Params object that setParams stores, but assigning here only swaps
     * the reference. No child view, image or animation changes until setParams runs or the view is
     * attached.
     */
    var mParams: Params?
        get() = this.params
        set(params) {
            this.params = params
        }

    /**
     * Holds caller input together with values that setParams derives. avatarSize is in pixels and
     * baseWidth is that size in dp. rightLineData and leftLineData are replaced on every setParams
     * call.
     */
    class Params {
        val strokeWidth: Float = 2f
        val moveWidth: Float = 1f
        var isShowAvatarMark : Boolean = true;
        /**
         * Only 2 and 3 start the pulse and pick ring colors. The badge shows for 2 to 4.
         */
        var level: Int =0
        var type: Int =1
        var offset: Int = 0
        var avatarSize:Int =0
        /**
         * buildParams sets this to baseWidth plus 6 dp. setParams converts it to pixels and passes
         * it into leftLineData.
         */
        var minOffset:Float =0f
        var isMoving :Boolean = false
        var baseWidth:Float=0f
        /**
         * Any non-null value, even an empty one, makes setMarkAndStatus fetch user info with it
         * and replace avatarMarkUrl.
         */
        var markUrl:String?=null
        var url :String ="";
        var isShowStatus:Boolean =false
        var rightLineData: LineDataBO? = null
        var leftLineData: LineDataBO? = null
        var avatarMarkUrl:String?=""
        fun setPlaceholder(url: Int) { }
    }




    private var svgaView: SVGAImageView? = null
    private var statusImage: ImageView? = null
    private var lineView: CircleLineView? = null
    private var secondLineView: CircleLineView? = null
    private var avatarView: CircleImageView? = null
    /**
     * True only while the level calls for the pulse. The animator end callbacks read it to choose
     * between starting the next phase and resetting the avatar, so it must be cleared before the
     * animators are cancelled.
     */
    private var animating: Boolean = false

    private var params: Params? = null


    private var lineColor: Int = 0
    private var secondLineColor: Int = 0
    /**
     * The avatar's current layout params. setCenterAvatar replaces them, and resetAvatarLayout
     * resizes them in place.
     */
    private var avatarLayoutParams: LayoutParams? = null

    /**
     * Both sets are non-null together only while a pulse loop exists. startAnimations relies on
     * that to avoid building a second loop, and stopAnimations sets both back to null.
     */
    private var scaleUpSet: AnimatorSet? = null
    private  var scaleDownSet: AnimatorSet? = null
    private  var scaleXUp: ObjectAnimator? = null
    private  var scaleYUp: ObjectAnimator? = null
    private  var scaleXDown: ObjectAnimator? = null
    private  var scaleYDown: ObjectAnimator? = null




    /**
     * Levels 2 and 3 each use one color resource for both rings, set animating, then style the
     * rings and start the pulse. Any other level hides the rings and stops the pulse, and so does
     * a missing params, where level is null.
     */
    private fun applyLevelColor() {
        val level = params?.level
        val context: Context = getContext()

        when (level) {
            2 -> {
                animating = true
                lineColor = context.resources.getColor(R.color.c_7050F3)
            secondLineColor = context.resources.getColor(R.color.c_7050F3)
            }
            3 -> {
                animating = true
                lineColor = context.resources.getColor(R.color.c_f1a86a)
                secondLineColor = context.resources.getColor(R.color.c_f1a86a)
            }
            else -> {
                hideLines()
                return
            }
        }
        applyLineStyles()
        startAnimations()
    }

    /**
     * Shows the clip for url, taking it from the shared cache when present and otherwise
     * downloading and decoding the file. Both paths apply the clip only if url still equals the
     * current avatarMarkUrl. A late result for an older mark, for example after the view got new
     * params, is therefore dropped.
     */
    private fun loadVideo(url: String) {
        val cache: HashMap<String, SVGAVideoEntity> = videoCache
        if (cache.containsKey(url)) {
            if (svgaView != null) {
                if (url == params?.avatarMarkUrl) {
                    svgaView!!.setVideoItem(cache.get(url))
                    svgaView!!.stepToFrame(0, true)
                }
            }
        } else {
            val name = FileUtils.getFileName(url)
            val dir = StoragePaths.WEALTH_LEVEL_RESOURCE_DOWNLOAD_DIR

            // The callback opens the file by rebuilding its path from the download folder and the
            // name taken from url, so it relies on the same name being passed to download below.
            DownloadManager.INSTANCE.download(url, dir, { info ->
                val stream =
                    FileInputStream("${StoragePaths.WEALTH_LEVEL_RESOURCE_DOWNLOAD_DIR}${File.separator}$name")

                val parser = SVGAParser(getContext())
                parser.decodeFromInputStream(stream, "", object : SVGAParser.ParseCompletion {
                    override fun onComplete(item: SVGAVideoEntity) {
                        if (svgaView != null) {
                            if (url == mParams?.avatarMarkUrl) {
                                svgaView!!.setVideoItem(item)
                                // Only clips that were applied get cached. A decode that finishes
                                // after the mark changed is neither shown nor stored, and the next
                                // request for that url downloads it again.
                                getVideoCache().put(url, item)
                                svgaView!!.stepToFrame(0, true)
                            }
                        }
                    }

                    override fun onError() {}
                }, true)
            }, 0, name, null)
        }
    }

    /**
     * setParams calls this only while attached, and onAttachedToWindow calls it again. Overlay and
     * badge are both sized at 1.5 times baseWidth dp, so a baseWidth of 40 gives 60 dp. With
     * markUrl set, the overlay first uses the current avatarMarkUrl and is shown again once the
     * fetched user info supplies a new one. A null result clears the mark, which hides the
     * overlay.
     */
    private fun setMarkAndStatus(params: Params) {
        if (params.isShowAvatarMark) {
            showSvga(params.baseWidth * 1.5, params.avatarMarkUrl)
        }
        if (params.isShowStatus) {
            showStatusImage(params.level, params.baseWidth * 1.5)
        }
        if(params.markUrl != null){
            MessageManager.fetchUserInfoExt(params.markUrl ?: ""){ userInfoExt ->
                params.avatarMarkUrl = userInfoExt?.avatarMarkUrl
                if (params.isShowAvatarMark) {
                    showSvga(params.baseWidth * 1.5, params.avatarMarkUrl)
                }
            }
        }
    }

    /**
     * Null data gives color 0 and width 0, and the move widths are set only for moving data.
     * applyLineStyles later overwrites the color with the level color.
     */
    fun setupLineView(lineView: CircleLineView, data: LineDataBO?) {
        lineView.setVisibility(View.VISIBLE)

        lineView.setLineColor(data?.linColor ?: 0)
        lineView.setLineWidth((data?.lineWidth ?: 0).toFloat())

        if (data != null && data.move) {
            lineView.setLineMaxMoveWidth(data.maxWidth.toFloat())
            lineView.setLineMinMoveWidth(data.minWidth.toFloat())
        }

        lineView.reset()
    }

    /**
     * Creates the moving ring on first use, square at data.maxWidth pixels and centered, so data
     * must be non-null on that first call. Later calls keep the first size and only restyle the
     * ring.
     */
    fun initSecondLineView(data: LineDataBO?) {
        if (secondLineView == null) {
            secondLineView = CircleLineView(getContext())
            val lp = LayoutParams(data!!.maxWidth, data.maxWidth)
            lp.startToStart = PARENT_ID
            lp.endToEnd = PARENT_ID
            lp.topToTop = PARENT_ID
            lp.bottomToBottom = PARENT_ID
            secondLineView!!.setLayoutParams(lp)
            addView(secondLineView)
        }
        setupLineView(secondLineView!!, data)
    }

    /**
     * Works like initSecondLineView, but for the still ring, which setParams builds from
     * rightLineData.
     */
    fun initLineView(data: LineDataBO?) {
        if (lineView == null) {
            lineView = CircleLineView(getContext())
            val lp = LayoutParams(data!!.maxWidth, data.maxWidth)
            lp.startToStart = PARENT_ID
            lp.endToEnd = PARENT_ID
            lp.topToTop = PARENT_ID
            lp.bottomToBottom = PARENT_ID
            lineView!!.setLayoutParams(lp)
            addView(lineView)
        }
        setupLineView(lineView!!, data)
    }


    /**
     * Resets the scale to 1 and resizes the avatar to a square of rightLineData.maxWidth, or 0
     * when there are no params. This replaces the avatarSize that setCenterAvatar gave it.
     */
    fun resetAvatarLayout() {
        if (avatarLayoutParams != null) {
            avatarLayoutParams!!.width = params?.rightLineData?.maxWidth ?: 0
        }
        if (avatarLayoutParams != null) {
            avatarLayoutParams!!.height = avatarLayoutParams!!.width
        }
        avatarView?.setScaleX(1f)
        avatarView?.setScaleY(1f)

        avatarView?.setLayoutParams(avatarLayoutParams)
    }

    /**
     * Runs only when both line data exist, that is after setParams. The first ring gets lineColor
     * and the width of rightLineData, with movement off. The second ring gets secondLineColor and
     * the widths of leftLineData, with movement on.
     */
    fun applyLineStyles() {
        if (params?.leftLineData == null) {
            return
        }

        if (params?.rightLineData == null) {
            return
        }

        lineView?.let { view ->
            view.setVisibility(View.VISIBLE)
            view.setLineColor(lineColor)
            params?.rightLineData?.let { data ->
                view.setLineWidth(data.lineWidth.toFloat())
            }
            view.setMove(false)
            view.reset()
        }

        secondLineView?.let { view ->
            view.setVisibility(View.VISIBLE)
            view.setLineColor(secondLineColor)
            params?.leftLineData?.let { data ->
                view.setLineWidth(data.lineWidth.toFloat())
            }

            params?.leftLineData?.let { data ->
                view.setLineMaxMoveWidth(data.maxWidth.toFloat())
            }

            params?.leftLineData?.let { data ->
                view.setLineMinMoveWidth(data.minWidth.toFloat())
            }
            view.setMove(true)
            view.reset()
        }

    }

    /**
     * Creates the overlay once, square at baseWidth dp and centered, so a later baseWidth does not
     * resize it. A null or empty url hides it without touching the cache.
     */
    fun showSvga(baseWidth: Double, url: String?) {
        if (svgaView == null) {
            svgaView = SVGAImageView(getContext())
            val width = AutoSizeUtils.dp2px(getContext(), baseWidth.toFloat())
            val height = AutoSizeUtils.dp2px(getContext(), baseWidth.toFloat())

            val lp = LayoutParams(width, height)
            lp.startToStart = PARENT_ID
            lp.endToEnd = PARENT_ID
            lp.bottomToBottom = PARENT_ID
            lp.topToTop = PARENT_ID
            addView(svgaView, lp)
        }
        if (url == null || url.isEmpty()) {
            svgaView!!.setVisibility(GONE)
            return
        }
        svgaView!!.setVisibility(VISIBLE)
        loadVideo(url)
    }


    /**
     * Reuses the current params when there are any, fills them and applies them through setParams.
     * Sizes come from this view's own layoutParams.width, so the view needs layout params with a
     * fixed pixel width first. For example, 120 px at density 3 gives avatarSize 120, baseWidth 40
     * and minOffset 46. The markUrl argument goes into avatarMarkUrl, not into Params.markUrl.
     */
    fun buildParams(
        avatar: String,
        placeholder: Int = 0,
        level: Int = 0,
        markUrl: String? = "",
        isMoving: Boolean = false
    ) {
        val p = params ?: Params()
        p.url = avatar;
        p.level = level;
        p.setPlaceholder(placeholder);
        p.avatarMarkUrl = markUrl;
        p.isMoving = isMoving
        p.avatarSize = layoutParams.width;
        p.baseWidth = SizeUtils.px2dp(p.avatarSize.toFloat()).toFloat()
        p.minOffset = p.baseWidth + 6;
        setParams(p);
    }

    /**
     * Clears animating before stopping, so the callbacks fired by the cancels reset the avatar
     * instead of restarting the loop.
     */
    fun hideLines() {
        animating = false
        secondLineView?.setVisibility(View.GONE)
        lineView?.setVisibility(View.GONE)
        stopAnimations()
    }


    /**
     * Any level outside 2 to 4 hides the badge. The badge is created once, at baseWidth dp wide,
     * anchored to the bottom and shifted 30 pixels down. The layout params built above are used
     * only on that first creation.
     */
    fun showStatusImage(level: Int, baseWidth: Double) {
        val params = LayoutParams(
            AutoSizeUtils
                .dp2px(getContext(), baseWidth.toFloat()),
            LayoutParams.WRAP_CONTENT
        )


        if (level < 2 || level > 4) {
            statusImage?.setVisibility(View.GONE)
            return
        }

        if (statusImage == null) {
            statusImage = ImageView(getContext())
            statusImage?.setId(R.id.status_image)
            statusImage?.setTranslationY(30f)

            params.startToStart = PARENT_ID
            params.endToEnd = PARENT_ID
            params.bottomToBottom = PARENT_ID
            addView(statusImage, params)
        }

        // The drawable follows the current level, so a reused view (a recycled list row) does not
        // keep the image of an earlier level.
        when (level) {
            2 -> {
                statusImage?.setImageResource(R.drawable.icon_vedio_status)
            }

            3 -> {
                statusImage?.setImageResource(R.drawable.live_status)
            }
        }
        statusImage?.setVisibility(View.VISIBLE)
    }

    /**
     * Redoes the mark, badge and level pulse, which detaching stopped and which setParams skips
     * while the view is detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        params?.let {
             setMarkAndStatus(it)
             applyLevelColor()
        }

    }

    /**
     * animating is cleared first, so the end callbacks that the cancels trigger reset the avatar
     * instead of starting the next phase.
     */
    override fun onDetachedFromWindow() {
        animating = false
        stopAnimations()
        super.onDetachedFromWindow()
    }
    /**
     * Scales the avatar down from 1 to 0.8 over 700 ms, back up over 700 ms, then pauses 200 ms,
     * so one cycle takes 1600 ms. Each end callback starts the next set only while animating is
     * true and otherwise resets the avatar, and a cancel also resets it. When not animating, this
     * method only resets. When both sets already exist, it returns without building anything.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun startAnimations() {
        if (!animating) {
            resetAvatarLayout()
            return
        }

        if (scaleUpSet != null && scaleDownSet != null) {
            return
        }

        secondLineView?.startPulse()

        scaleXUp = ObjectAnimator.ofFloat(avatarView, "scaleX", 0.8f, 1f)
        scaleYUp = ObjectAnimator.ofFloat(avatarView, "scaleY", 0.8f, 1f)

        scaleUpSet = AnimatorSet().apply {
            setDuration(700)
            playTogether(scaleXUp, scaleYUp)
        }

        scaleXDown = ObjectAnimator.ofFloat(avatarView, "scaleX", 1f, 0.8f)
        scaleYDown = ObjectAnimator.ofFloat(avatarView, "scaleY", 1f, 0.8f)

        scaleDownSet = AnimatorSet().apply {
            setDuration(700)
            playTogether(scaleXDown, scaleYDown)
        }

        scaleDownSet?.start()

        scaleUpSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                if (!animating) {
                    resetAvatarLayout()
                    return
                }

                //delay 200ms

                MainThread.postDelayed(Runnable {
                    // If stopAnimations ran during the pause, scaleDownSet is null and this does
                    // nothing.
                    scaleDownSet?.start()
                }, 200)

            }

            override fun onAnimationCancel(animation: Animator) {
                resetAvatarLayout()
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        scaleDownSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!animating) {
                    resetAvatarLayout()
                    return
                }

                scaleUpSet?.start()


            }

            override fun onAnimationCancel(animation: Animator) {
                resetAvatarLayout()
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Cancels the single animators, the second ring's own animation and both sets. It then drops
     * the sets so startAnimations can build a new loop and returns the avatar to full size.
     */
    fun stopAnimations() {
        scaleXUp?.cancel()
        scaleYUp?.cancel()
        scaleXDown?.cancel()
        scaleYDown?.cancel()

        secondLineView?.stopAnimations()

        if (scaleUpSet != null) {
            scaleUpSet!!.cancel()
            scaleUpSet = null
        }
        if (scaleDownSet != null) {
            scaleDownSet!!.cancel()
            scaleDownSet = null
        }

        resetAvatarLayout()
        svgaView?.clearsAfterDetached
    }

    /**
     * Creates the avatar once and, on every call, gives it new centered layout params avatarSize
     * pixels square. resetAvatarLayout later resizes that same object.
     */
    fun setCenterAvatar(avatarSize: Int) {
        if (avatarView == null) {
            avatarView = CircleImageView(getContext())
            avatarView!!.setId(R.id.circle_center)
            avatarLayoutParams = LayoutParams(avatarSize, avatarSize)
            avatarLayoutParams!!.startToStart = PARENT_ID
            avatarLayoutParams!!.endToEnd = PARENT_ID
            avatarLayoutParams!!.topToTop = PARENT_ID
            avatarLayoutParams!!.bottomToBottom = PARENT_ID
            avatarView!!.setLayoutParams(avatarLayoutParams)
            addView(avatarView)
        } else {
            avatarLayoutParams = LayoutParams(avatarSize, avatarSize)
            avatarLayoutParams!!.startToStart = PARENT_ID
            avatarLayoutParams!!.endToEnd = PARENT_ID
            avatarLayoutParams!!.topToTop = PARENT_ID
            avatarLayoutParams!!.bottomToBottom = PARENT_ID
            avatarView!!.setLayoutParams(avatarLayoutParams)
        }
    }

    /**
     * Stores params, sizes and loads the avatar, and shows mark and badge now only if attached,
     * since otherwise attaching does it. It then rebuilds both line data from baseWidth and sets
     * up the rings before applyLevelColor styles them.
     */
    @SuppressLint("ResourceAsColor")
    fun setParams(params: Params) {
        this.params = params
        setCenterAvatar(params.avatarSize)

        if (params.isMoving) {
            // Moving avatars get a white border through loadBorderedAvatar, and all others use
            // loadAvatarByGender. Both receive the URL after toWebpUrl.
            ImageUtils.loadBorderedAvatar(
                MainApplication.getInstance(),
                OssImageUrl.toWebpUrl(params.url),
                avatarView,
                params.offset,
                params.type,
                Color.WHITE
            )
        } else {
            ImageUtils.loadAvatarByGender(
                MainApplication.getInstance(),
                OssImageUrl.toWebpUrl(params.url),
                avatarView,
                params.offset
            )
        }

        if (isAttachedToWindow) {
            setMarkAndStatus(params)
        }


        // Both line data are rebuilt on every call, so any values a caller set on them are lost.
        // strokeWidth feeds the still ring and moveWidth the moving one, and each dp value is
        // converted to pixels.
        params.rightLineData = LineDataBO(
            false,
            AutoSizeUtils.dp2px(getContext(), params.strokeWidth),
            AutoSizeUtils.dp2px(getContext(), params.baseWidth),
            AutoSizeUtils.dp2px(getContext(), params.baseWidth)
        )
        params.leftLineData = LineDataBO(
            true,
            AutoSizeUtils.dp2px(getContext(), params.moveWidth),
            AutoSizeUtils.dp2px(getContext(), params.baseWidth),
            AutoSizeUtils.dp2px(getContext(), params.minOffset)
        )


        initLineView(params.rightLineData)
        initSecondLineView(params.leftLineData)
        applyLevelColor()

        // Turns off the parent's child clipping and padding clipping. Nothing here turns them back
        // on.
        if (getParent() is ViewGroup) {
            (getParent() as ViewGroup).setClipChildren(false)
        }
        if (getParent() is ViewGroup) {
            (getParent() as ViewGroup).setClipToPadding(false)
        }
    }

    companion object {
        /**
         * Shared by every instance for the life of the process. Only loadVideo adds entries, and
         * nothing here removes them.
         */
        private val videoCache: HashMap<String, SVGAVideoEntity> = HashMap<String, SVGAVideoEntity>()

        fun getVideoCache(): HashMap<String, SVGAVideoEntity> {
            return StatusAnimationImageView.videoCache
        }
    }
}
