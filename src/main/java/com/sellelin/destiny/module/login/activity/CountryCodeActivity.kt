/*
 * Lets the user pick a country or area dialing code from a sorted list and returns it to the
 * calling activity. initView builds the list through the presenter, sorts it and binds the
 * adapter. afterInit then wires item clicks, the sticky section header and the side letter bar, so
 * it must run after initView. The SectionIndexer methods map list positions to the character code
 * of each entry's first sortLetters character, and the scroll listener depends on them.
 */
package com.sellelin.destiny.module.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.login.adapter.CountryCodeAdapter
import com.sellelin.destiny.module.login.bean.CountryCodeBO
import app.login.bindphone.CountryCodeListBuilder
import com.sellelin.destiny.module.login.widget.SlideBar
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds

class CountryCodeActivity : BaseActivity<CountryCodeListBuilder>(), SectionIndexer {
    lateinit var countryCodeAdapter: CountryCodeAdapter
    /**
     * Null until initView fills it. Readable from outside but set only here, and kept in the
     * sorted order that the section lookups rely on.
     */
    var countryCodes: MutableList<CountryCodeBO>? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter animation from the top. onBackPressed adds the matching exit animation, so opening
        // and closing slide the same way.
        overridePendingTransition(R.anim.activity_top_in,R.anim.activity_top_stay)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0,R.anim.activity_top_out)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_country_code
    }

    override fun createPresenter(): CountryCodeListBuilder {
        return CountryCodeListBuilder()
    }

    override fun initView() {
        tv_banner_title.text = getString(R.string.str_select_country_or_area)
        // Only the right banner button is shown, and afterInit wires it to close the screen.
        iv_banner_right.visibility = View.VISIBLE
        ll_banner_left.visibility = View.GONE
        rv_country.layoutManager = LinearLayoutManager(this)
        countryCodes = presenter?.buildCountryList(resources.getStringArray(R.array.country))
        //按照排序字母排序
        countryCodes?.sortWith { o1, o2 -> compareByLetters(o1, o2) }
        // Needs a presenter that returned a list; otherwise the !! throws here.
        countryCodeAdapter = CountryCodeAdapter(countryCodes!!)
        rv_country.adapter = countryCodeAdapter


    }

    /**
     * Puts entries whose sortLetters start with "@" first and those starting with "#" last, and
     * orders all others by plain string comparison. For example, "@" vs "A" gives -1, "#" vs "Z"
     * gives 1, and "B" vs "C" is negative. The last branch dereferences both sortLetters, so
     * entries reaching it need them non-null.
     */
    private fun compareByLetters(bo: CountryCodeBO, bo1: CountryCodeBO): Int {
        return when {
            (bo.sortLetters?.startsWith("@") == true) != (bo1.sortLetters?.startsWith("@") == true) ->
                if (bo.sortLetters?.startsWith("@") == true) -1 else 1
            (bo.sortLetters?.startsWith("#") == true) != (bo1.sortLetters?.startsWith("#") == true) ->
                if (bo.sortLetters?.startsWith("#") == true) 1 else -1
            else -> bo.sortLetters?.compareTo(bo1.sortLetters!!)!!
        }
    }

    override fun afterInit() {
        super.afterInit()
        countryCodeAdapter.setOnItemClickListener { adapter, _, position ->
            val code = countryCodeAdapter.getItem(position).code
            //set result

            val intent = Intent()
            // The caller reads the chosen code from this extra; it may be null if the entry has no
            // code.
            intent.putExtra("AREA_CODE", code)
            // The result is set before onBackPressed finishes the activity, so the caller receives
            // it.
            setResult(Activity.RESULT_OK,intent)
            onBackPressed()
        }
        //监听滚动事件
        var lastPosition = -1
        // Keeps title_layout as a sticky header that shows the first visible item's section letter
        // and is pushed up as the next section's first row reaches it.
        rv_country.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val position = layoutManager.findFirstVisibleItemPosition()
                    val section = getSectionForPosition(position)
                    val nextSection = getSectionForPosition(position + 1)
                    val nextSecPosition = getPositionForSection(nextSection)
                    // lastPosition is captured by the listener, so the header is reset and
                    // relabelled only when the first visible item changes.
                    if (position != lastPosition) {
                        val layoutParams = title_layout
                            .layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.topMargin = 0
                        title_layout.layoutParams = layoutParams
                        title_layout_catalog.text = countryCodes?.get(getPositionForSection(section))?.sortLetters
                    }
                    // The row after the first visible one starts a new section, so the header is
                    // shifted by how far that row has moved into it.
                    if (nextSecPosition == position + 1) {
                        val childView = recyclerView.getChildAt(0)
                        if (childView != null) {
                            val titleHeight = title_layout.height
                            val bottom = childView.bottom
                            val layoutParams = title_layout
                                .layoutParams as ViewGroup.MarginLayoutParams
                            if (bottom < titleHeight) {
                                // Example: with a 40 px header and the first child's bottom at 25
                                // px, topMargin becomes -15 and the header slides up by 15 px.
                                val pushedDistance = bottom.toFloat() - titleHeight
                                layoutParams.topMargin = pushedDistance.toInt()
                                title_layout.layoutParams = layoutParams
                            } else {
                                if (layoutParams.topMargin != 0) {
                                    layoutParams.topMargin = 0
                                    title_layout.layoutParams = layoutParams
                                }
                            }
                        }
                    }
                    lastPosition = position
                }
            }
        })
        view_slide_bar.setOnTouchingLetterChangedListener(object : SlideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String?) {
                // The touched letter's first character code is the section passed to the adapter.
                // A result of -1 causes no scroll.
                val section = s?.get(0)
                if (section != null) {
                    val pos = countryCodeAdapter.getPositionForSection(section.code)
                    if (pos != -1) {
                        rv_country.scrollToPosition(pos)
                    }
                }
            }
        })
        // Closes through onBackPressed, so the same exit animation runs but no result is set.
        ClickUtils.setClickListener(ll_banner_right) {
            onBackPressed()
        }
    }

    override fun getSections(): Array<Any>? {
        return null
    }

    /**
     * Linear scan that returns the first index whose uppercased sortLetters starts with the
     * character whose code is sectionIndex. It returns -1 when nothing matches or the list is
     * null. For example, 66 matches the first entry starting with "B" or "b".
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        countryCodes?.let {
            for (index in 0 until it.size) {
                val sortStr = it[index].sortLetters
                val firstChar = sortStr?.uppercase()?.get(0)?.toInt() ?: -1
                if (firstChar == sectionIndex) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Returns the character code of the entry's first sortLetters character, for example 67 for
     * "C". It returns 0 when the list or sortLetters is null.
     */
    override fun getSectionForPosition(position: Int): Int {
        return countryCodes?.get(position)?.sortLetters?.get(0)?.toInt() ?: 0
    }

    override fun initData() {
    }

    /**
     * Opens the picker for a result. The caller receives the "AREA_CODE" extra in onActivityResult
     * under request code 221.
     */
    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, CountryCodeActivity::class.java)
            activity.startActivityForResult(intent, 221)
        }

    }
}
/**
 * Each of these looks its view up with findViewById on every access instead of caching it.
 */
private val CountryCodeActivity.tv_banner_title: android.widget.TextView get() = findViewById(ViewIds.tv_banner_title)
private val CountryCodeActivity.iv_banner_right: View get() = findViewById(ViewIds.iv_banner_right)
private val CountryCodeActivity.ll_banner_left: View get() = findViewById(ViewIds.ll_banner_left)
private val CountryCodeActivity.rv_country: RecyclerView get() = findViewById(ViewIds.rv_country)
private val CountryCodeActivity.title_layout: View get() = findViewById(ViewIds.title_layout)
private val CountryCodeActivity.title_layout_catalog: android.widget.TextView get() = findViewById(ViewIds.title_layout_catalog)
private val CountryCodeActivity.view_slide_bar: SlideBar get() = findViewById(ViewIds.view_slide_bar)
private val CountryCodeActivity.ll_banner_right: View get() = findViewById(ViewIds.ll_banner_right)
