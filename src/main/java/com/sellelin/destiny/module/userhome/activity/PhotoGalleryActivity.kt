/*
 * Full-screen image viewer that pages through a list of ImageBO and downloads the one shown. start
 * packs the list and the starting index into an Intent, and initView reads them back and binds the
 * adapter and the position counter. afterInit registers a page listener that keeps currentPosition
 * and the counter in sync. It also sets a download click that picks the image by the initial index
 * or the last selected page.
 */
package com.sellelin.destiny.module.userhome.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import app.userhome.download.ImageDownloader
import app.userhome.presenter.PhotoGalleryPage
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.authentication.bean.ImageBO
import com.sellelin.destiny.module.userhome.adapter.PhotoGalleryPagerAdapter
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds
import java.util.ArrayList

/**
 * 图片浏览
 */
class PhotoGalleryActivity: BaseActivity<PhotoGalleryPage>() {
    /**
     * Index of the last page reported by onPageSelected, read only once pageSelected is true.
     */
    private var currentPosition: Int = 0
    private var adapter: PhotoGalleryPagerAdapter? = null
    private var initialItem = 0
    /**
     * Stays false until the user changes page, so until then the download button uses initialItem.
     */
    private var pageSelected = false
    private var imageList = arrayListOf<ImageBO>()
	override fun initEnv() {
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        ImmersionBar.with(this)
            .navigationBarColor(R.color.black)
            .init()
    }

	override fun getLayoutId(): Int {
        return R.layout.activity_photo_gallery
    }

	override fun initData() {
    }

	override fun afterInit() {
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                currentPosition = position
                // The counter is 1-based, so selecting position 2 of 5 images shows 3/5.
                banner_text.text = "${currentPosition + 1}/${imageList.size}"
                view_pager.currentItem = currentPosition
                pageSelected = true
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        ClickUtils.setClickListener(iv_download) {
            val image = if(pageSelected) {
                // A position above the list size falls back to the first image; otherwise the
                // selected page's image is downloaded.
                if(currentPosition > imageList.size) imageList[0] else imageList[currentPosition]
            } else {
                imageList[initialItem]
            }
            ImageDownloader.INSTANCE.download(this, image.url, null)
        }
	}

    @SuppressLint("SetTextI18n")
    fun setupViewPager() {
        adapter = PhotoGalleryPagerAdapter(this, imageList)
        view_pager.adapter = adapter
        view_pager.currentItem = initialItem

        // With zero or one image the counter is hidden; otherwise it starts at initialItem, e.g.
        // initialItem 0 of 4 shows 1/4.
        if(imageList.size <= 1) banner_text.visibility = View.GONE else {
            banner_text.visibility = View.VISIBLE
            banner_text.text = "${initialItem + 1}/${imageList.size}"
        }
    }

	override fun createPresenter(): PhotoGalleryPage? {
        return PhotoGalleryPage()
    }

	@SuppressLint("SetTextI18n")
    override fun initView() {
        // parseIntent must run first, since setupViewPager passes imageList to the adapter and
        // reads initialItem.
        parseIntent()
        setupViewPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        view_pager.removeAllViews()
    }

    fun parseIntent(){
        // Without a serialized list under bundle/imageList, imageList stays empty; currentItem
        // defaults to 0.
        if (intent.getBundleExtra("bundle")?.getSerializable("imageList") != null) {
            imageList =
                intent.getBundleExtra("bundle")?.getSerializable("imageList") as ArrayList<ImageBO>;
        }
        initialItem = intent.getIntExtra("currentItem", 0)
    }

    companion object {
        /**
         * Keys must match parseIntent: the list goes in a nested Bundle under "bundle", and the
         * index is a top-level extra.
         */
        fun start(context: Context, imageList: ArrayList<ImageBO>, currentItem: Int) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putSerializable("imageList", imageList)
            intent.putExtra("bundle", bundle)
            intent.putExtra("currentItem", currentItem)
            intent.setClass(context,PhotoGalleryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
/**
 * Each access calls findViewById again, so no view reference is kept.
 */
private val PhotoGalleryActivity.view_pager: ViewPager get() = findViewById(ViewIds.view_pager)
private val PhotoGalleryActivity.banner_text: android.widget.TextView get() = findViewById(ViewIds.banner_text)
private val PhotoGalleryActivity.iv_download: View get() = findViewById(ViewIds.iv_download)
