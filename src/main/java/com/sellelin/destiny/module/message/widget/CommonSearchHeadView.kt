/*
 * Builds a search header by inflating a layout into this ConstraintLayout, and exposes the query
 * text, the hint and the click action of the search button. `showKeyboardDelayed` waits 350 ms on
 * the main-thread handler. It then focuses the input, opens the soft keyboard and applies length
 * and input-type rules chosen by a numeric search type. `hideKeyboard` closes the keyboard through
 * the same input field. The private extension properties at the bottom look the child views up
 * again on every access.
 */
package com.sellelin.destiny.module.message.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.message.presenter.SearchUserPresenter
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.utils.input.ByteLengthFilter
import com.sellelin.destiny.utils.MainThread
import app.resources.ViewIds

class CommonSearchHeadView : ConstraintLayout {

    /**
     * Passing 0 as the default style routes this constructor into the three-argument one, so the
     * layout is inflated exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    var etSearchEditText: EditText? = null


    fun getEditText(): String = et_content.text.toString()

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_search_head, this, true)
        etSearchEditText = findViewById(R.id.et_content)
    }

    //显示键盘
    fun showKeyboardDelayed(mBaseActivity: BaseActivity<SearchUserPresenter>, type: Int) {
        // The view must hold focus before `showSoftInput`, because the input method only opens for
        // the focused view.
        MainThread.getHandler().postDelayed({
            et_content.setFocusable(true)
            et_content.setFocusableInTouchMode(true)
            et_content.requestFocus()
            val inputManager = mBaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.showSoftInput(et_content, 0)
            // Type 1 allows plain text limited to 16 by `ByteLengthFilter`, and type 2 allows
            // digits limited to 9. Assigning `filters` replaces any earlier filters. Any other
            // type keeps whatever settings the field already had.
            when (type) {
                //根据搜索类型不同，检测输入规则也不一样
                1 -> {
                    et_content.maxEms = 16
                    et_content.inputType = InputType.TYPE_CLASS_TEXT

                    et_content.filters = arrayOf(ByteLengthFilter(16, false, false, false))
                }
                2 -> {
                    et_content.maxEms = 9
                    et_content.inputType = InputType.TYPE_CLASS_NUMBER

                    et_content.filters = arrayOf(ByteLengthFilter(9, false, false, false))
                }
                else -> {
                }
            }

        }, 350)
    }

    fun hideKeyboard(mBaseActivity: BaseActivity<SearchUserPresenter>) {
        val inputManager = mBaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Unlike the show path, this cast is non-null.
        inputManager.hideSoftInputFromWindow(et_content.windowToken, 0)
    }


    fun setTitle(title: String) = et_content.setHint(title)


    fun setRight(listener: View.OnClickListener) {
        tv_search.setOnClickListener(listener)
    }


}
/**
 * Each access runs `findViewById` again, so no view reference is cached.
 */
private val View.et_content: EditText get() = findViewById(ViewIds.et_content)
private val View.tv_search: View get() = findViewById(ViewIds.tv_search)
