/*
 * Shows one personal decoration, with its name, a blurred backdrop, a swipeable pager of
 * background images and an animated preview that plays once, and lets the user buy it or turn it
 * on and off. Everything starts from the intent extras that start() writes and parseIntent()
 * reads. From those extras, initView works out a three-value state that drives both the action
 * button text and what a click does. Clicks are handed to the presenter. The public callbacks
 * onDecorationChosen and onBugDecorationSuccess move the state forward, redraw the button and post
 * a bus event so other screens can refresh.
 */
package com.sellelin.destiny.module.mine.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.resources.ViewIds
import app.helper.DownloadManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.mine.adapter.ImagePagerAdapter
import com.sellelin.destiny.module.mine.bean.PersonalDecorationBO
import com.sellelin.destiny.module.mine.presenter.PersonalDecorationDetailsPresenter
import com.sellelin.destiny.module.mine.view.BlurTransformation
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.StoragePaths
import com.sellelin.destiny.utils.ImageUtils
import com.sellelin.destiny.view.rclayout.RCImageView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup
import me.jessyan.autosize.utils.AutoSizeUtils
import org.libpag.PAGFile
import org.libpag.PAGView
import kotlin.math.abs

class PersonalDecorationDetailsActivity :
    BaseActivity<PersonalDecorationDetailsPresenter>() {
    /**
     * Filled only by parseIntent; null if the caller passed no decoration, in which case the name
     * stays empty and the preview is skipped.
     */
    private var decorationBO: PersonalDecorationBO? = null

    /**
     * Image URLs shown in the pager; the first entry is also the blurred backdrop, so the list
     * must have at least one item.
     */
    private var backgroundList: ArrayList<String> = arrayListOf()

    private var adapter: ImagePagerAdapter? = null

    /**
     * Filled by setupViewPager, one view per URL in backgroundList and in the same order, and
     * handed to the adapter.
     */
    private var imageViews = mutableListOf<ImageView>()

    /**
     * Both popups are lazy, so each is built once on first show and keeps the price text formatted
     * at that moment.
     */
    private val confirmChargePopup by lazy { buildConfirmPopup() }
    private val notEnoughPopup by lazy { buildNotEnoughPopup() }

    /**
     * Kept up to date by the page change listener with the index of the page last selected.
     */
    var selectedPage = 0

    /**
     * Not assigned in this class; onChooseClick compares it with the decoration price to pick
     * which popup to show.
     */
    var coinBalance = 0

    // 0: not owned, 1: owned but not in use, 2: in use
    private var state = 0

    private var pageAspectRatio = 0

    override fun getLayoutId() = R.layout.activity_personal_decoration_details

    override fun createPresenter() = PersonalDecorationDetailsPresenter()

    override fun initEnv() {
        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .navigationBarColor(R.color.white)
            .init()
    }

    /**
     * parseIntent has to run first, because every later step reads decorationBO or backgroundList.
     */
    override fun initView() {
        parseIntent()
        applyStatusBarPadding()
        loadDecorationPag()
        findViewById<TextView>(ViewIds.tv_name).text =
            decorationBO?.name
        // Posted to a later main-thread message so the views have been laid out when these sizes
        // are read and set.
        MainThread.post {
            val lp = findViewById<ImageView>(ViewIds.iv_bg).layoutParams as ConstraintLayout.LayoutParams
            // Backdrop takes five sixths of the screen height and the bottom panel one quarter,
            // e.g. on a 2400px screen these are 2000px and 600px.
            lp.height = (resources.displayMetrics.heightPixels * 5) / 6
            findViewById<ImageView>(ViewIds.iv_bg).layoutParams = lp
            val conLp = findViewById<ConstraintLayout>(ViewIds.con_view).layoutParams as ConstraintLayout.LayoutParams
            conLp.height = (resources.displayMetrics.heightPixels * 1) / 4
            findViewById<ConstraintLayout>(ViewIds.con_view).layoutParams = conLp
            val viewPager = findViewById<ViewPager>(ViewIds.view_pager)
            pageAspectRatio = viewPager.height / resources.displayMetrics.widthPixels

            // Integer division: 2400/1080 gives 2 and takes the narrower 27/30dp padding, while
            // 1920/1080 gives 1 and takes 42/45dp, so more of the side pages shows on shorter
            // screens.
            val ratio =
                resources.displayMetrics.heightPixels / resources.displayMetrics.widthPixels
            if (ratio < 2) {
                viewPager.setPadding(
                    AutoSizeUtils.dp2px(this, 42f),
                    0,
                    AutoSizeUtils.dp2px(this, 45f),
                    0
                )
            } else {
                viewPager.setPadding(
                    AutoSizeUtils.dp2px(this, 27f),
                    0,
                    AutoSizeUtils.dp2px(this, 30f),
                    0
                )
            }
        }
        // Throws if backgroundList is empty.
        Glide.with(this).load(backgroundList[0]).apply(
            RequestOptions.bitmapTransform(
                BlurTransformation(
                    this
                )
            )
        ).into(findViewById<ImageView>(ViewIds.iv_bg))

        // Owned and decorated maps to 2, owned only maps to 1, and not owned (including a null
        // decoration) maps to 0.
        state = if (decorationBO?.isHave == true) {
            if (decorationBO?.isDecorated == true) {
                2
            } else {
                1
            }
        } else {
            0
        }
        updateChooseButton(state)
        setupViewPager()
    }

    override fun initData() {
        presenter?.getMineRoseCount()
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById<TextView>(ViewIds.tv_choose)) {
            onChooseClick()
        }
        ClickUtils.setClickListener(findViewById<ImageView>(ViewIds.iv_back)) {
            onBackPressed()
        }
    }

    /**
     * State 0 opens a popup before any purchase; states 1 and 2 call the presenter directly,
     * passing 1 to put the decoration on and 0 to take it off.
     */
    private fun onChooseClick() {
        when (state) {
            0 -> {
                if (coinBalance <= decorationBO?.price!!) {
                    notEnoughPopup.showAtCenter()
                } else {
                    confirmChargePopup.showAtCenter()
                }
            }

            1 -> {
                // A null id leaves the method without calling the presenter.
                presenter?.chooseDecoration(decorationBO?.decorationID ?: return, 1)
            }

            2 -> {
                presenter?.chooseDecoration(decorationBO?.decorationID!!, 0)
            }

            else -> {}
        }
    }

    /**
     * chosen uses the same flag that onChooseClick sends: 0 (taken off) moves to state 1 and
     * anything else moves to state 2, then the button is redrawn and the change is broadcast.
     */
    fun onDecorationChosen(chosen: Int) {
        state = if (chosen == 0) 1 else 2
        updateChooseButton(state)
        BusUtils.post("EVENT_CHOOSE_BUG_DECORATION")
    }

    /**
     * A fresh purchase goes straight to the in-use state 2, not to state 1.
     */
    fun onBugDecorationSuccess() {
        ToastUtils.showShort(R.string.str_bug_success)
        state = 2
        updateChooseButton(state)
        BusUtils.post("EVENT_CHOOSE_BUG_DECORATION")
    }

    /**
     * Sets the button label, the button background and the text under it for the given state. Only
     * state 0 shows the price, the duration in days and the rose icon; states 1 and 2 show the
     * remaining days with no icon, and state 2 uses the shadow background. Any other value changes
     * nothing.
     */
    private fun updateChooseButton(state: Int) {
        when (state) {
            0 -> {
                findViewById<TextView>(ViewIds.tv_choose).text =
                    getString(R.string.str_buy)
                findViewById<TextView>(ViewIds.tv_choose).background =
                    ContextCompat.getDrawable(this, R.drawable.shape_choose_decoration)
                findViewById<TextView>(ViewIds.tv_remaining).text =
                    String.format(
                        getString(R.string.str_decoration_price),
                        decorationBO?.price,
                        decorationBO?.days
                    )
                findViewById<TextView>(ViewIds.tv_remaining).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_rose,
                    0,
                    0,
                    0
                )
            }

            1 -> {
                findViewById<TextView>(ViewIds.tv_choose).text =
                    getString(R.string.str_choose)
                findViewById<TextView>(ViewIds.tv_choose).background =
                    ContextCompat.getDrawable(this, R.drawable.shape_choose_decoration)
                findViewById<TextView>(ViewIds.tv_remaining).text =
                    String.format(getString(R.string.str_remaining_day), decorationBO?.overdays)
                findViewById<TextView>(ViewIds.tv_remaining).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            }

            2 -> {
                findViewById<TextView>(ViewIds.tv_choose).text =
                    getString(R.string.str_using)
                findViewById<TextView>(ViewIds.tv_choose).background =
                    ContextCompat.getDrawable(this, R.drawable.shape_choose_shadow)
                findViewById<TextView>(ViewIds.tv_remaining).text =
                    String.format(getString(R.string.str_remaining_day), decorationBO?.overdays)
                findViewById<TextView>(ViewIds.tv_remaining).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            }

            else -> {

            }
        }
    }

    /**
     * Its right button leads to the charge page; the left one only closes.
     */
    private fun buildNotEnoughPopup(): ConfirmPopup {
        // ConfirmPopup is a Java class: its arguments go in order (title, content, left action,
        // right action, lines).
        return ConfirmPopup(
            this, true, null, null, null, null,
            String.format(
                getString(R.string.str_not_enough),
                decorationBO?.price
            ), null, null, null, null,
            MainApplication.instance.getString(R.string.str_cancel),
            ContextCompat.getColor(this, R.color.c_9896A0), null, null, true, null,
            MainApplication.instance.getString(R.string.str_go_recharge),
            ContextCompat.getColor(this, R.color.c_app_color), null, null, true,
            { openChargePage() }, null, null,
        )
    }


    /**
     * Confirming asks the presenter to buy the whole decoration object; nothing happens if
     * decorationBO is null.
     */
    private fun buildConfirmPopup(): ConfirmPopup {
        return ConfirmPopup(
            this, true, null, null, null, null,
            String.format(
                getString(R.string.str_confirm_charge),
                decorationBO?.price,
            ), null, null, null, null,
            MainApplication.instance.getString(R.string.str_cancel),
            ContextCompat.getColor(this, R.color.c_9896A0), null, null, true, null,
            MainApplication.instance.getString(R.string.str_ensure),
            ContextCompat.getColor(this, R.color.c_F92D2D), null, null, true,
            {
                decorationBO?.let {
                    val id = it.decorationID
                    presenter?.buyDecoration(it)
                }
            }, null, null,
        )
    }

    private fun openChargePage() {
        // Opens the charge screen with an empty string argument.
        ChargeActivity.companion.start(this, "")
    }

    /**
     * Does nothing without a preview URL. Otherwise it downloads the file into the decoration
     * directory under a name built from the URL, and the callback then shows the preview and plays
     * it.
     */
    private fun loadDecorationPag() {
        val decorationUrl = decorationBO?.decorationGif ?: return
        val dir = StoragePaths.decorationDir
        val fileName = "${FileUtils.getFileName(decorationUrl)}.png"
        // Lazy, so the file is only loaded inside the download callback, once it is on disk, and
        // never if that callback does not run.
        val pagLoad by lazy { PAGFile.Load("$dir/$fileName") }
        DownloadManager.INSTANCE.download(
            decorationUrl,
            dir,
            {
                findViewById<PAGView>(ViewIds.pag_decoration)?.setFile(pagLoad)
                findViewById<PAGView>(ViewIds.pag_decoration)
                    ?.setScaleMode(1)
                // Repeat count 1 plays the animation once, so onAnimationEnd fires and hands over
                // to fadeOutPreview.
                findViewById<PAGView>(ViewIds.pag_decoration).setRepeatCount(
                    1
                )
                findViewById<PAGView>(ViewIds.pag_decoration)?.visibility =
                    View.VISIBLE
                findViewById<PAGView>(ViewIds.pag_decoration)?.addListener(
                    object : PAGView.PAGViewListener {
                        // Stops the player before the fade so the last frame stays still while it
                        // fades.
                        override fun onAnimationEnd(p0: PAGView?) {
                            findViewById<PAGView>(
                                ViewIds.pag_decoration
                            )?.stop()
                            fadeOutPreview()
                        }

                        override fun onAnimationCancel(p0: PAGView?) {

                        }

                        override fun onAnimationRepeat(p0: PAGView?) {

                        }

                        override fun onAnimationStart(p0: PAGView?) {

                        }

                    })
                findViewById<PAGView>(ViewIds.pag_decoration)?.play()
            }, 0,
            fileName, null
        )
    }

    /**
     * Reads the system status bar height by resource name and pads the top bar by that amount plus
     * 10dp, with 10dp at the bottom; for example a 63px status bar at density 3 gives 93px of top
     * padding.
     */
    private fun applyStatusBarPadding() {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = resources.getDimensionPixelSize(resourceId)

        // Posted so that the padding is set after the top bar has been attached.
        findViewById<ConstraintLayout>(ViewIds.con_top).post {
            findViewById<ConstraintLayout>(ViewIds.con_top).setPadding(
                0,
                statusBarHeight + AutoSizeUtils.dp2px(this, 10f),
                0,
                AutoSizeUtils.dp2px(this, 10f)
            )
        }
    }

    /**
     * Fades the preview from fully visible to invisible over 500ms, then sets it to GONE so it no
     * longer takes up layout space.
     */
    private fun fadeOutPreview() {
        AnimatorSet().apply {
            play(
                ObjectAnimator.ofFloat(
                    findViewById<PAGView>(
                        ViewIds.pag_decoration
                    ), "alpha",
                    1.0f, 0.0f
                )
            )
            duration = 500L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    findViewById<PAGView>(ViewIds.pag_decoration).visibility =
                        View.GONE
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

            })
            start()
        }
    }

    /**
     * Resets the pager to the first page, builds one rounded image view per URL and attaches the
     * adapter, the transformer and the listener.
     */
    private fun setupViewPager() {
        findViewById<ViewPager>(ViewIds.view_pager).currentItem = 0
        // Asks for images sized to the screen width, with a height of width × pageAspectRatio; the
        // resulting query string is appended to each URL.
        val queryParams = OssImageUrl.resizeParams(
            resources.displayMetrics.widthPixels,
            resources.displayMetrics.widthPixels * pageAspectRatio
        )
        for (img in backgroundList) {
            val imageView = RCImageView(this)
            imageView.adjustViewBounds = true
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.radius = 12
            ImageUtils.ImageLoader.loadImageWithDefault(this, img + queryParams, imageView)
            imageViews.add(imageView)
        }
        adapter = ImagePagerAdapter(this, imageViews)
        findViewById<ViewPager>(ViewIds.view_pager).apply {
            this.adapter = this@PersonalDecorationDetailsActivity.adapter
            // The 10dp margin, together with the side padding set in initView, leaves part of each
            // neighbouring page visible.
            pageMargin = AutoSizeUtils.dp2px(this@PersonalDecorationDetailsActivity, 10f)
            // Keeps up to three pages on each side attached, so nearby images are not reloaded
            // while swiping.
            offscreenPageLimit = 3
            // Shrinks pages vertically by 10% for each page of distance from the centre: position
            // 0 gives 1.0, ±0.5 gives 0.95 and ±1 gives 0.9.
            setPageTransformer(false) { page, position ->
                page.scaleY = (1 - 0.1 * abs(position)).toFloat()
            }

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Redraws on every scroll step so the scale from the transformer updates
                    // smoothly.
                    this@PersonalDecorationDetailsActivity.findViewById<ViewPager>(
                        ViewIds.view_pager
                    )?.invalidate()
                }

                override fun onPageSelected(position: Int) {
                    selectedPage = position
                    this@PersonalDecorationDetailsActivity.findViewById<ViewPager>(
                        ViewIds.view_pager
                    ).currentItem = selectedPage
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        }
    }

    override fun isRegisterEventBus() = true

    /**
     * The keys have to match the ones in start(). The list cast throws if the extra is missing;
     * start() always supplies one because its parameter is non-null.
     */
    fun parseIntent() {
        decorationBO = intent.getSerializableExtra("decorationBO") as PersonalDecorationBO?
        backgroundList = intent.getStringArrayListExtra("backgroundList") as ArrayList<String>
    }

    companion object {
        /**
         * Packs the decoration and the image list under the keys that parseIntent reads. bo may be
         * null, but backgroundList must not be empty, because initView reads its first item.
         */
        fun start(
            context: Context,
            bo: PersonalDecorationBO?,
            backgroundList: ArrayList<String>
        ) {
            val intent = Intent()
            intent.setClass(context, PersonalDecorationDetailsActivity::class.java)
            intent.putExtra("decorationBO", bo)
            intent.putStringArrayListExtra("backgroundList", backgroundList)
            context.startActivity(intent)
        }
    }

}
