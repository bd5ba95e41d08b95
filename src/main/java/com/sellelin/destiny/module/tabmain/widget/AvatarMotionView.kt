/*
 * Shows a row of overlapping round avatars from a list of image urls, and cycles through them in a
 * loop when there are more urls than visible slots. setList builds up to showCount + 1 views and
 * tags each one with a slot (tag_page) and a url index (tag_position). The slot decides each
 * view's stacking, offset and opacity. A repeating animator fades slot 0 out, fades the spare last
 * slot in and slides every view one spacing left. At the end of each cycle advancePages moves the
 * leftmost view to the next url at the last slot, then the animator starts again. Attaching and
 * detaching start and stop the loop, and setShowCount and setNeedApplication must be called before
 * setList to affect the views it builds.
 */
package com.sellelin.destiny.module.tabmain.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.config.Dimens
import com.sellelin.destiny.R
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.common.ui.imageview.CircleImageView

class AvatarMotionView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var animator: ValueAnimator? = null
    private var itemSize = Dimens.avatarSize()
    private var itemSpacing = Dimens.avatarSpacing()
    private var imageUrls: List<String> = ArrayList()
    private var showCount = 3
    /**
     * One more than showCount: the extra slot holds the hidden view that slides in next.
     */
    private var cycleSize = showCount + 1
    /**
     * When true, images load with the application context instead of the view's own context.
     */
    private var needApplication = true

    /**
     * Posted by scheduleAnimation, and removed on detach or whenever cycling is not needed.
     */
    val runnable = Runnable { beginCycle() }

    private fun getItemCount(): Int {
        return imageUrls.size
    }

    private fun getPageCount(): Int {
        // Number of views built: for example, 5 urls with showCount 3 give 4 views, and 2 urls
        // give 2.
        return Math.min(getItemCount(), cycleSize)
    }

    private fun scheduleAnimation() {
        if (!shouldAnimate()) {
            removeCallbacks(runnable)
            cancelAnimation()
            return
        }
        // Posts only when no cycle is running, so a running loop is left to continue.
        val running = animator?.isRunning == true
        if (!running) {
            post(runnable)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleAnimation()
    }

    override fun onDetachedFromWindow() {
        // Removed before the detach so a pending start cannot fire afterwards.
        removeCallbacks(runnable)
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width fits the visible avatars overlapping by one spacing each: with 5 urls, showCount
        // 3, size 40 and spacing 24 it is 2*24+40 = 88, and with one url it is just itemSize. The
        // height spec is passed through unchanged.
        val width = (Math.min(getItemCount(), showCount) - 1) * itemSpacing + itemSize
        val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        super.onMeasure(widthSpec, heightMeasureSpec)
    }

    fun setList(urls: List<String>?) {
        // Old views are dropped on every call; a null list leaves the view empty with no
        // animation, and imageUrls keeps its previous value.
        removeAllViews()
        if (urls == null) {
            removeCallbacks(runnable)
            cancelAnimation()
            return
        }
        imageUrls = urls
        for (index in 0 until getPageCount()) {
            createAvatarView(index)
        }
        scheduleAnimation()
    }

    private fun createAvatarView(index: Int): CircleImageView {
        val imageView = CircleImageView(context)
        imageView.setBorderWidth(Dimens.borderWidth())
        imageView.setBorderColor(Color.WHITE)
        imageView.setImageResource(R.drawable.default_image)
        bindAvatar(imageView, index)
        positionView(imageView, index)
        // Inserting at index 0 puts later slots first in child order, and z = -index in
        // positionView keeps slot 0 drawn on top.
        addView(imageView, 0, LayoutParams(itemSize, itemSize))
        return imageView
    }

    private fun shouldAnimate(): Boolean {
        // Cycling happens only when urls outnumber visible slots, so 3 urls with showCount 3 stay
        // still.
        return getItemCount() > showCount
    }

    private fun positionView(view: View, index: Int) {
        // The slot sets the tag, stacking, offset and opacity: with spacing 24, slot 2 sits at x
        // 48 with z -2, and the slot equal to showCount starts fully transparent.
        view.setTag(R.id.tag_page, index)
        view.z = (-index).toFloat()
        view.translationX = (index * itemSpacing).toFloat()
        view.alpha = if (index < showCount) 1f else 0f
    }

    private fun bindAvatar(view: View, position: Int) {
        // The url index is kept on the view so advancePages can work out the next url for it.
        view.setTag(R.id.tag_position, position)
        if (view is ImageView) {
            loadAvatar(view, position)
        }
    }

    private fun loadAvatar(imageView: ImageView, position: Int) {
        val context = if (needApplication) {
            imageView.context.applicationContext
        } else {
            imageView.context
        }
        val url = imageUrls.getOrNull(position) + OssImageUrl.getSmallSizeParams()
        ImageLoader.loadAvatar(context, url, imageView)
    }

    private fun beginCycle() {
        // Created once and reused across cycles and across setList calls.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(0f, 1f)
        }
        // Listeners are stripped before cancel because ValueAnimator.cancel also calls
        // onAnimationEnd, which would otherwise advance the pages and restart the loop.
        cancelAnimation()
        val animator = animator ?: return
        // Each cycle waits 3 s, then animates for 0.9 s.
        animator.duration = 900
        animator.startDelay = 3000
        animator.addUpdateListener(animationUpdateListener)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Every view is re-slotted, then start() runs again with the same 3 s delay, which
            // loops until cancelAnimation removes this listener.
            override fun onAnimationEnd(animation: Animator) {
                advancePages()
                animator.start()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        animator.start()
    }

    private fun cancelAnimation() {
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator?.cancel()
    }

    private val animationUpdateListener = ValueAnimator.AnimatorUpdateListener {
        applyAnimationFrame(it)
    }

    companion object {
        private fun AvatarMotionView.applyAnimationFrame(valueAnimator: ValueAnimator) {
            // percent runs from 0 to 1, and slot tags stay fixed during a cycle, so each offset is
            // measured from the slot at cycle start: with spacing 24, slot 2 at percent 0.5 sits
            // at 48 - 12 = 36.
            val percent = valueAnimator.animatedValue as Float
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                val pagePosition = getPageTag(child) ?: continue
                when (pagePosition) {
                    // Slot 0 fades out as it leaves to the left, and the hidden slot fades in as
                    // it enters.
                    0 -> child.alpha = 1 - percent
                    showCount -> child.alpha = percent
                    else -> child.alpha = 1f
                }
                child.translationX = (pagePosition * itemSpacing - itemSpacing * percent)
            }
        }
    }

    // After a cycle, the view that slid off to the left is rebound to the next url and moved to the last slot
    private fun advancePages() {
        val pageCount = childCount
        if (pageCount <= 0) {
            return
        }
        for (index in 0 until pageCount) {
            val child = getChildAt(index) ?: continue
            // After the final frame each view sits exactly one spacing left of its slot, so this
            // gives slot - 1, and the view from slot 0 gives -1.
            val translationX = (child.translationX / itemSpacing).toInt()
            val position = getPositionTag(child)
            if (translationX == -1) {
                position ?: continue
                // Example: with 5 urls and cycleSize 4, the view holding url 0 jumps to url 4, and
                // in the next cycle the view holding url 1 wraps to url 0.
                val targetIndex = (position + cycleSize) % getItemCount()
                bindAvatar(child, targetIndex)
                // The recycled view goes to the last slot, which positionView makes transparent
                // until the next cycle fades it in.
                positionView(child, cycleSize - 1)
            } else {
                positionView(child, translationX)
            }
        }
    }

    private fun getPageTag(view: View): Int? {
        return view.getTag(R.id.tag_page) as? Int
    }

    private fun getPositionTag(view: View): Int? {
        return view.getTag(R.id.tag_position) as? Int
    }

    fun setNeedApplication(needApplication: Boolean) {
        this.needApplication = needApplication
    }

    fun setShowCount(showCount: Int) {
        // Only stored: views already built keep their slots until the next setList.
        this.showCount = showCount
        cycleSize = showCount + 1
    }
}
