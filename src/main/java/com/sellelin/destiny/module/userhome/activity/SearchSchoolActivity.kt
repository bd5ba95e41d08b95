/*
 * Screen for picking a school by typing its name. Each change to the edit box with a non-empty
 * keyword asks the presenter for matching schools, and showSearchResult fills the list with them
 * and the keyword. Tapping a result copies its name into the box, which starts a new search for
 * that name. The complete button submits the school through the presenter only when the box is
 * non-empty and the current keyword exactly matches a listed name; otherwise it just goes back.
 * searchKeyword and cursorPosition are shared by the text watcher, the search-bar tap and the
 * complete button.
 */
package com.sellelin.destiny.module.userhome.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.userhome.presenter.SearchSchoolPresenter
import com.blankj.utilcode.util.BusUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.userhome.adapter.SearchSchoolAdapter
import com.sellelin.destiny.module.userhome.bean.SearchSchoolBO
import com.sellelin.destiny.module.userhome.bean.SearchSchoolBean
import com.sellelin.destiny.utils.SpamChecker
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLEditText
import com.ixveno.baselibrary.common.ClickUtils

class SearchSchoolActivity : BaseActivity<SearchSchoolPresenter>() {
    /**
     * Created in setupRecyclerView and null until then, so any call made through it before that
     * point is skipped.
     */
    private var adapter: SearchSchoolAdapter? = null
    /**
     * Latest edit-box text with newlines removed, compared against list names and handed to the
     * adapter with each result.
     */
    private var searchKeyword = ""
    /**
     * Length of the edit-box text after the latest change, used to put the cursor at the end when
     * the search bar is tapped.
     */
    private var cursorPosition = 0

    override fun initEnv() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(
            R.color.white).fitsSystemWindows(true).init()
    }

    override fun createPresenter(): SearchSchoolPresenter {
        return SearchSchoolPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_school
    }

    override fun initData() {

    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById<ImageView>(ViewIds.iv_back)) { onBackPressed() }
        ClickUtils.setClickListener(findViewById<TextView>(ViewIds.tv_complete)) {
            // Set only by an exact, case-sensitive match with a name in the current list; keyword
            // "Hill" against a listed "Hill High" does not count.
            var dealSearch = false
            adapter?.let { searchAdapter ->
                searchAdapter.data.forEach {
                    if (it.name == searchKeyword)
                        dealSearch = true
                }
            }
            // An empty box, or a keyword with no listed match, leaves the screen without saving.
            if (TextUtils.isEmpty(findViewById<BLEditText>(ViewIds.edit_school).text.toString()) ||!dealSearch )
                onBackPressed()
            else
                presenter?.completeEditInfo("school", findViewById<BLEditText>(ViewIds.edit_school).text.toString())
        }
        // Swaps the search bar for the edit box and its icon, puts the cursor back where typing
        // ended, and opens the keyboard.
        ClickUtils.setClickListener(findViewById<BLConstraintLayout>(ViewIds.tv_search)) {
            it.visibility = View.GONE
            findViewById<ImageView>(ViewIds.iv_find).visibility = View.VISIBLE
            findViewById<BLEditText>(ViewIds.edit_school).apply {
                isCursorVisible = true
                setSelection(cursorPosition)
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
            val imm: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // With no focused view there is nothing to hand to showSoftInput, so the keyboard is
            // toggled instead.
            if (currentFocus == null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0)
            } else {
                imm.showSoftInput(currentFocus, 0)
            }
        }
        findViewById<BLEditText>(ViewIds.edit_school).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchKeyword = "${findViewById<BLEditText>(ViewIds.edit_school).text}"
                // Line breaks are dropped so they never become part of the query or of the name
                // match.
                searchKeyword = searchKeyword.replace("\n", "")
                // Clearing the box sends no request, so the previous results stay listed.
                if (!TextUtils.isEmpty(searchKeyword)){
                    presenter?.getSchoolList(searchKeyword)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cursorPosition = findViewById<BLEditText>(ViewIds.edit_school).text?.length!!
            }

        })

        // Attached only if the adapter already exists. Setting the text fires the watcher, so the
        // chosen name becomes searchKeyword and is searched again, which lets the complete button
        // find its match.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val bean: SearchSchoolBO? = this.adapter?.data?.get(position)
            findViewById<BLEditText>(ViewIds.edit_school).setText(bean?.name)
        }
    }

    fun saveEditSchool() {
        val editSchool = findViewById<BLEditText>(ViewIds.edit_school).text.toString()
        // Only text that passes the spam check and is not blank is posted untrimmed under
        // EVENT_EDIT_SCHOOL before leaving; otherwise the screen stays open.
        if (!SpamChecker.isSpamWithTip(editSchool, getString(R.string.school_anti_tip))) {
            if (!TextUtils.isEmpty(editSchool.trim())) {
                BusUtils.post("EVENT_EDIT_SCHOOL", editSchool)
                onBackPressed()
            }
        }
    }

    override fun initView() {
        setupRecyclerView()
        // Cursor stays hidden until the search bar is tapped.
        findViewById<BLEditText>(ViewIds.edit_school).isCursorVisible = false
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.rv_school).layoutManager = layoutManager
        adapter = SearchSchoolAdapter()
        findViewById<RecyclerView>(ViewIds.rv_school).adapter = adapter
    }

    fun showSearchResult(data: SearchSchoolBean) {
        // The keyword is set before the list so that rows are bound with it.
        adapter?.setKeyword(searchKeyword)
        adapter?.setList(data.list)
    }
}
