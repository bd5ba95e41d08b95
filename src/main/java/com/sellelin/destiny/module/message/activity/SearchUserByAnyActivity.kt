/*
 * Runs a user search whose mode comes from the integer extra "from", 1 or 2. initView wires the
 * search header, sets the title and start margin for the mode, embeds a result fragment only in
 * mode 1, and hooks the keyboard search action. A search stores the keyword and calls
 * presenter.searchUser for page 1, passing the keyword as the second argument in mode 1 and as the
 * first in mode 2. searchUsers lets later pages reuse the stored keyword.
 */
package com.sellelin.destiny.module.message.activity

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.ViewIds
import app.message.presenter.SearchUserPresenter
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.message.fragment.SearchUserResultFragment
import com.sellelin.destiny.module.message.widget.CommonSearchHeadView
import com.sellelin.destiny.utils.SpamChecker
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 搜索用户界面
 */
class SearchUserByAnyActivity : BaseActivity<SearchUserPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_search_user_byany
    }

    private var searchHeadView: CommonSearchHeadView? = null
    private var resultFragment: SearchUserResultFragment? = null
    /**
     * Set from the "from" extra in applyHeadViewMode. At 0, no title is set, no fragment is added,
     * and a search only hides the keyboard.
     */
    private var fromType = 0
    /**
     * The last submitted text, kept so searchUsers can request further pages without reading the
     * field again.
     */
    private var keyword: String? = ""

    fun getActivity(): SearchUserByAnyActivity {
        return this
    }

    override fun initData() {
    }


    /**
     * applyHeadViewMode must run before addResultFragment, because the fragment is only added once
     * fromType is 1.
     */
    override fun initView() {
        searchHeadView = findViewById(R.id.search_head_view)
        searchHeadView?.showKeyboardDelayed(this, intent.getIntExtra("from", 0))

        searchHeadView?.setRight {
            onHeadRightClick(it)
        }
        applyHeadViewMode()
        addResultFragment()
        bindEditorAction()
    }

    override fun createPresenter(): SearchUserPresenter {
        return SearchUserPresenter()
    }

    /**
     * super is not called; the activity finishes, hides the keyboard and swaps in a fade-out exit
     * animation.
     */
    override fun onBackPressed() {
        finish()
        searchHeadView?.hideKeyboard(this)
        overridePendingTransition(0, R.anim.activity_alpha_out)
    }

    private fun onHeadRightClick(view: View?) {
        onBackPressed()
    }

    private fun applyHeadViewMode() {
        intent?.also {
            fromType = it.getIntExtra("from", 0)
            when (fromType) {
                1 -> {
                    searchHeadView?.setTitle(getString(R.string.hint_search_user_name))
                    val layoutParams = findViewById<CommonSearchHeadView>(ViewIds.search_head_view).layoutParams as LinearLayout.LayoutParams
                    layoutParams.marginStart = AutoSizeUtils.dp2px(this, 15f)
                    findViewById<CommonSearchHeadView>(ViewIds.search_head_view).layoutParams = layoutParams
                }
                2 -> {
                    searchHeadView?.setTitle(getString(R.string.hint_search_user_id))
                    val layoutParams = findViewById<CommonSearchHeadView>(ViewIds.search_head_view).layoutParams as LinearLayout.LayoutParams
                    layoutParams.marginStart = AutoSizeUtils.dp2px(this, 15f)
                    findViewById<CommonSearchHeadView>(ViewIds.search_head_view).layoutParams = layoutParams
                }
            }
        }
    }

    private fun addResultFragment() {
        val beginT = supportFragmentManager.beginTransaction()
        when (fromType) {
            1 -> {
                resultFragment = SearchUserResultFragment()
                beginT.add(R.id.search_fragment_container, resultFragment!!, SearchUserResultFragment::class.java.name)
                // commitAllowingStateLoss lets the commit go through even if the state has already
                // been saved.
                beginT.commitAllowingStateLoss()
            }
        }
    }

    private fun bindEditorAction() {
        searchHeadView?.etSearchEditText?.setOnEditorActionListener { view, i, keyEvent ->
            onSearchEditorAction(view, i, keyEvent)
        }
    }

    /**
     * Always returns true, so the editor action is consumed; empty text returns before the
     * keyboard is hidden.
     */
    private fun onSearchEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
        if (searchHeadView?.getEditText().isNullOrEmpty()) {
            return true
        }
        keyword = searchHeadView?.getEditText()
        searchHeadView?.hideKeyboard(this)
        when (fromType) {
            1 -> {
                // Text made only of whitespace clears the fragment's list and shows a not-found
                // toast without a request.
                if (keyword?.trim()?.length != 0) {
                    // Text that SpamChecker flags gets the no-info toast and is never sent to the
                    // presenter.
                    if (SpamChecker.isSpamText(keyword)) {
                        //查询结果为空
                        ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_unable_to_find_any_info))
                    } else {
                        // The fragment filters with the keyword first, then the presenter fetches
                        // page 1.
                        resultFragment?.filterUsers(keyword ?: "")
                        presenter?.searchUser(null, keyword, 1)
                    }
                } else {
                    //查询结果为空
                    resultFragment?.getAdapter()?.setList(null)
                    ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_this_user_was_not_found_for_now))
                }

            }
            // Mode 2 sends the raw keyword, without trimming or the spam check.
            2 -> presenter?.searchUser(keyword, null, 1)
        }
        return true
    }


    fun getSearchHeadView(): CommonSearchHeadView? {
        return searchHeadView
    }

    fun getFromType(): Int {
        return fromType
    }


    /**
     * Always uses the mode-1 argument order, passing the keyword second.
     */
    fun searchUsers(page: Int) {
        presenter?.searchUser(null, keyword, page)
    }

    fun getResultFragment(): SearchUserResultFragment? {
        return resultFragment
    }

    /**
     * Shows the inflated layout as a centred custom toast.
     */
    @SuppressLint("ResourceType")
    fun showNoUserToast() {
        val inflate = layoutInflater.inflate(R.layout.searcch_no_user_toast_view, null)
        val utils = ToastUtils.make()
        utils.setGravity(Gravity.CENTER, 0, 0)
        utils.show(inflate)
    }

}
