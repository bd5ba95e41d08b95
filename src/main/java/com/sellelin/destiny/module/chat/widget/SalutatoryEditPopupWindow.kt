/*
 * Shows a bottom popup for editing a greeting text and hands the confirmed text to sureEvent.
 * showWithText shows the window, seeds the field and places the caret at the end, and a text
 * watcher keeps salutatory equal to the trimmed field text. On confirm, text flagged by isSpamText
 * raises a toast and keeps the popup open; any other text is passed on and the window dismisses.
 * dismiss clears the field, turns off focus, hides the keyboard and empties salutatory, so every
 * showing begins blank until showWithText supplies text.
 */
package com.sellelin.destiny.module.chat.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import app.resources.ViewIds
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackPopupWindow
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.utils.input.ByteLengthFilter
import com.sellelin.destiny.utils.isSpamText
import com.noober.background.view.BLEditText
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils

class SalutatoryEditPopupWindow(private val mAct: Activity, val sureEvent: (String) -> Unit) : CallbackPopupWindow(mAct, true) {

    /**
     * Confirm sends this trimmed copy, not the raw field text.
     */
    var salutatory = ""

    override fun initViews() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        // ByteLengthFilter caps input with a limit of 20, and the second filter returns its source
        // unchanged.
        mRootView.findViewById<BLEditText>(ViewIds.et_salutatory).filters = arrayOf<InputFilter>(
            ByteLengthFilter(20, false, false, false),
            InputFilter { charSequence: CharSequence, _: Int, _: Int, _: Spanned, _: Int, _: Int ->
                return@InputFilter if (charSequence.toString() == "") "" else charSequence
            }
        )

        mRootView.findViewById<BLEditText>(ViewIds.et_salutatory).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Trims surrounding whitespace, so "  hi " is stored as "hi", while text made only
                // of whitespace resets salutatory to "".
                val contentStr = mRootView.findViewById<BLEditText>(ViewIds.et_salutatory)?.text?.trim() ?: ""
                if (TextUtils.isEmpty(contentStr)) {
                    //空
                    resetSalutatory()
                    return
                }
                salutatory = contentStr.toString()

            }
        })

        val tvSure: BLTextView = mRootView.findViewById(ViewIds.tv_sure)
        ClickUtils.setClickListener(tvSure) {
            // On spam the window stays open and salutatory keeps its value.
            if (salutatory.isSpamText()) ToastUtils.showShort(MainApplication.application.getString(R.string.str_it_may_contain_illegal_contents_please_try_again))
            else {
                sureEvent.invoke(salutatory)
                dismiss()
            }
        }
    }

    override fun setupWindow() {
        super.setupWindow()
        // Focusability is needed for the edit field to receive keyboard input, and ADJUST_RESIZE
        // shrinks the window above the keyboard.
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        setDimAmount(1f)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // Focus is re-enabled here because resetState turned it off on the last dismiss.
        mRootView.findViewById<BLEditText>(ViewIds.et_salutatory).isFocusable = true
        mRootView.findViewById<BLEditText>(ViewIds.et_salutatory).isFocusableInTouchMode = true
        mRootView.findViewById<BLEditText>(ViewIds.et_salutatory).requestFocus()

        //延时处理软键盘
        mRootView.postDelayed({
            // Runs 200 ms after showing, once the focused field is inside the displayed window.
            KeyboardUtils.showSoftInput()
        }, 200)
    }

    override fun dismiss() {
        // resetState runs before super.dismiss so the field still holds a window token when the
        // keyboard is hidden.
        resetState()
        super.dismiss()
    }

    override fun getLayoutID2(): Int {
        return R.layout.pop_edit_salutatory_bottom
    }

    override fun initData() {

    }

    fun showWithText(parent: View, salutatoryText: String) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        //设置文案
        salutatory = salutatoryText
        mRootView.findViewById<BLEditText>(ViewIds.et_salutatory).setText(salutatoryText)
        //光标移动到尾部
        mRootView.findViewById<BLEditText>(ViewIds.et_salutatory).setSelection(mRootView.findViewById<BLEditText>(ViewIds.et_salutatory).length())
    }

    private fun resetSalutatory() {
        salutatory = ""
    }


    private fun resetState() {
        // Setting empty text fires the watcher, which already resets salutatory; the later
        // resetSalutatory repeats that.
        mRootView.findViewById<BLEditText>(ViewIds.et_salutatory).setText("")
        mRootView.findViewById<BLEditText>(ViewIds.et_salutatory).isFocusable = false
        mRootView.findViewById<BLEditText>(ViewIds.et_salutatory).isFocusableInTouchMode = false
        hideSoftInput()
        resetSalutatory()
    }

    private fun hideSoftInput() {
        // 隐藏软件盘
        val inputMethodManager =
            mAct.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from the edit field, and flags 0 means no hide options.
        inputMethodManager.hideSoftInputFromWindow(
            mRootView.findViewById<BLEditText>(ViewIds.et_salutatory)?.windowToken,
            0
        )
    }
}
