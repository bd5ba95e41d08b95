/*
 * Bottom popup with one text field whose confirm button passes the trimmed, non-blank text to
 * sureEvent, but only if SpamChecker accepts it. Callers open it through setInputText, which fills
 * the field, sets the button state, installs input filters and calls showAtBottom. showAtLocation
 * then makes the field focusable, focuses it and raises the keyboard shortly after. onShown
 * attaches the text watcher and click handling. Every dismiss clears the field, removes its
 * focusability and hides the keyboard, so the next open starts empty.
 */
package com.sellelin.destiny.module.girlfriend.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import app.resources.ViewIds
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackPopupWindow
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.utils.SpamChecker
import com.sellelin.destiny.utils.input.ByteLengthFilter
import com.noober.background.view.BLEditText
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils

class InputTextPopupWindow(
    mAct: Activity,
    val sureEvent: (text: String) -> Unit,
) : CallbackPopupWindow(mAct) {

    private val activity = mAct

    init {
        setBackgroundAlpha(1f)
    }

    override fun getLayoutId(): Int = R.layout.popupwindow_input_text_layout

    override fun initData() {}
    override fun onShown() {
        super.onShown()
        // Full width with wrap-content height, so the panel spans the screen and fits its single
        // input row.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        rootView.findViewById<BLEditText>(ViewIds.et_salutatory)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                // The button is enabled only when the trimmed text is non-empty, so "  " keeps it
                // disabled.
                override fun afterTextChanged(editable: Editable?) {
                    rootView.findViewById<BLTextView>(ViewIds.tv_sure).isEnabled =
                        !TextUtils.isEmpty(
                            rootView.findViewById<BLEditText>(ViewIds.et_salutatory)?.text?.toString()
                                ?.trim()
                        )

                }
            })
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha(rootView.findViewById<BLTextView>(ViewIds.tv_sure), 0.8f)
        ClickUtils.setClickListener(rootView.findViewById<BLTextView>(ViewIds.tv_sure)) {
            // A missing field ends the click without doing anything.
            val text = rootView.findViewById<BLEditText>(ViewIds.et_salutatory)?.text?.toString()
                ?.trim()
                ?: return@setClickListener

            // The spam check runs before the empty check; flagged text shows a toast and leaves
            // the popup open with the text kept.
            if (SpamChecker.isSpamText(text)) {
                ToastUtils.showShort(MainApplication.sCtx.getString(R.string.str_it_may_contain_illegal_contents_please_try_again))
                return@setClickListener
            }
            // The callback gets the captured text before dismiss clears the field.
            if (!TextUtils.isEmpty(text)) {
                sureEvent(text)
                dismiss()
            }
        }
    }

    private fun hideSoftInput() {
        // The keyboard is hidden using the field's window token.
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(rootView.findViewById<EditText>(ViewIds.et_salutatory)?.windowToken, 0)
    }

    /**
     * Every close that goes through dismiss resets the input first.
     */
    override fun dismiss() {
        resetInput()
        super.dismiss()
    }

    private fun resetInput() {
        rootView.findViewById<BLEditText>(ViewIds.et_salutatory).setText("")
        // Focusability is removed while closed and restored in showAtLocation before the field
        // requests focus.
        rootView.findViewById<BLEditText>(ViewIds.et_salutatory).isFocusable = false
        rootView.findViewById<BLEditText>(ViewIds.et_salutatory).isFocusableInTouchMode = false
        hideSoftInput()
    }

    override fun setupWindow() {
        super.setupWindow()
        // The window must be focusable for the EditText to take key input; ADJUST_RESIZE lets the
        // window resize when the keyboard opens.
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        rootView.findViewById<BLEditText>(ViewIds.et_salutatory).isFocusable = true
        rootView.findViewById<BLEditText>(ViewIds.et_salutatory).isFocusableInTouchMode = true
        rootView.findViewById<BLEditText>(ViewIds.et_salutatory).requestFocus()
        // The keyboard is requested 200 ms later, after the window is added and the field has
        // focus.
        rootView.postDelayed({
            KeyboardUtils.showSoftInput()
        }, 200)
    }

    fun setInputText(text: String) {
        rootView.findViewById<EditText>(ViewIds.et_salutatory)?.setText(text)
        // The button state is computed directly from the new text, e.g. " hi " enables it and "
        // " disables it.
        rootView.findViewById<BLTextView>(ViewIds.tv_sure).isEnabled = !TextUtils.isEmpty(
            rootView.findViewById<BLEditText>(ViewIds.et_salutatory)?.text?.toString()?.trim()
        )
        // The filters are installed after setText, so the preset text does not go through them;
        // they apply only to later edits.
        setupInputFilters()
        showAtBottom()
    }

    private fun setupInputFilters() {
        val unoverlayBytes = 10
        val lengthFilterComma = ByteLengthFilter(unoverlayBytes, false, false, false)
        val filterNoComma = lengthFilterComma
        val otherFilter = InputFilter { source, _, _, _, _, _ ->
            if (source.toString() == "") "" else source
        }
        // Assigning the array replaces any earlier filters, so repeated setInputText calls do not
        // stack them.
        rootView.findViewById<EditText>(ViewIds.et_salutatory).filters = arrayOf(filterNoComma, otherFilter)
    }
}
