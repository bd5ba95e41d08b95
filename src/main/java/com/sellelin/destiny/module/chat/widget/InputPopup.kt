/*
 * Provides a bottom dialog with one text field and a confirm button, used to enter a number whose
 * counted length is capped at maxLength. A TextWatcher shortens over-long input by deleting
 * characters before the cursor, and it enables confirm only when the trimmed text is non-empty.
 * Confirm rejects text that SpamChecker flags; otherwise it passes the value as an Int to
 * sureEvent and dismisses. Showing makes the field focusable, focuses it and requests the keyboard
 * after 200 ms, and dismissing clears the text, removes focusability and hides the keyboard.
 */
package com.sellelin.destiny.module.chat.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackDialog
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.utils.SpamChecker
import com.netease.nim.uikit.common.util.string.StringUtil
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds

/**
 * maxLength defaults to 4, and the default sureEvent ignores the value.
 */
class InputPopup(
        mAct: Activity,
        val maxLength: Int = 4,
        private val sureEvent: (Int) -> Unit = { value -> }
) : CallbackDialog(mAct, true) {


    private val activity: Activity = mAct
    override fun getLayoutID2(): Int {
        return R.layout.popupwindow_input_layout
    }

    override fun initViews() {
        super.initViews()
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        mRootView.et_salutatory.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                val value = editable.toString()
                if (editable.toString().trim().length == 1 && value == "" && editable != null) {
                    editable.replace(0, 1, "")
                }
                // The watcher is detached while trimming, so the deletes and setSelection below do
                // not re-enter afterTextChanged. It is attached again afterwards.
                var selEndIndex = mRootView.et_salutatory.selectionEnd
                mRootView.et_salutatory.removeTextChangedListener(this)
                // delete characters before the cursor until the text fits maxLength
                while (StringUtil.counterChars(editable.toString()) > maxLength
                        && selEndIndex > 0
                ) {
                    // Example: with maxLength 4, text "12345", the cursor at 5 and counterChars
                    // returning 5, one pass deletes index 4, leaving "1234" with the cursor at 4.
                    // The loop also stops once the cursor reaches 0.
                    editable?.delete(selEndIndex - 1, selEndIndex)
                    selEndIndex--
                }
                // Puts the cursor where the deletions stopped.
                mRootView.et_salutatory.setSelection(selEndIndex)
                mRootView.et_salutatory.addTextChangedListener(this)
                mRootView.tv_sure.isEnabled = !TextUtils.isEmpty(mRootView.et_salutatory?.text?.toString()?.trim())
            }
        })
        ClickUtils.setClickListener(mRootView.tv_sure){
            val value = mRootView.et_salutatory?.text?.toString()?.trim()
            // Stops when the field text is null.
            value?:return@setClickListener

            if(SpamChecker.isSpamText(value)) {
                ToastUtils.showShort(MainApplication.getAppContext().getString(R.string.str_it_may_contain_illegal_contents_please_try_again))
                return@setClickListener
            }
            // Text that is empty after trimming is ignored, and the dialog stays open.
            if(!TextUtils.isEmpty(value)){
                sureEvent(value.toInt())
                dismiss()
            }
        }
    }

    override fun initData() { }

    override fun applySize() {
        super.applySize()
        setBackgroundAlpha(1f)
    }

    override fun dismiss() {
        // The input is cleared and the keyboard hidden before the base dismiss runs.
        clearInput()
        super.dismiss()
    }

    private fun clearInput() {
        mRootView.et_salutatory.setText("")
        // Both focus flags are turned off here and restored in showAtLocation.
        mRootView.et_salutatory.isFocusable = false
        mRootView.et_salutatory.isFocusableInTouchMode = false
        hideSoftInput()
    }

    private fun  hideSoftInput() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mRootView.et_salutatory?.windowToken, 0)
    }

    // The window is made focusable so the field can take keyboard input, and ADJUST_RESIZE resizes
    // the window to make room for the keyboard.
    override fun setupWindow() {
        super.setupWindow()
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        mRootView.et_salutatory.isFocusable = true
        mRootView.et_salutatory.isFocusableInTouchMode = true
        mRootView.et_salutatory.requestFocus()
        // The keyboard request is posted 200 ms after the field gets focus.
        mRootView.postDelayed({ KeyboardUtils.showSoftInput() }, 200)
    }


    // Always anchors the dialog at the bottom of parent with no offset.
    fun showAt(parent: View) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
private val View.et_salutatory: android.widget.EditText get() = findViewById(ViewIds.et_salutatory)
private val View.tv_sure: View get() = findViewById(ViewIds.tv_sure)
