/*
 * Shows a full-screen, transparent popup for typing a chat message, where the user switches
 * between the soft keyboard and an emoticon picker. Each switch is posted on one main-thread
 * Handler and takes effect 200 ms later. hidePicker cancels a pending picker show, and dismiss
 * also cancels pending keyboard shows, so a late post cannot reopen what was closed. Typed text is
 * limited by a byte-length filter and rescanned by MoonUtil as it changes. Picker taps come back
 * through IEmoticonSelectedListener and edit the same field, and sending passes the text to
 * onSendMessage, clears the field and dismisses.
 */
package com.sellelin.destiny.module.tabmain.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.ClickUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.utils.input.ByteLengthFilter
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener
import com.netease.nim.uikit.business.session.emoji.MoonUtil
import com.noober.background.view.BLEditText

import app.resources.ViewIds

// ClickUtils' click listener in the extension form this file calls it in.
private fun View.clicks(listener: (View) -> Unit) = com.ixveno.baselibrary.common.ClickUtils.setClickListener(this, listener)

@SuppressLint("ClickableViewAccessibility")
class EmojiInputPopup(
    var context: Context,
    onSendMessage: (String) -> Unit
) : PopupWindow(context), IEmoticonSelectedListener {

    private val handler = Handler(Looper.getMainLooper())
    private val showKeyboardRunnable = Runnable { showKeyboard() }
    // 从表情面板切回键盘时使用，dismiss 时移除
    private val pickerToKeyboardRunnable = Runnable { showKeyboard() }
    // switchToEmojiPicker posts this and hidePicker removes it, so hiding during the 200 ms wait
    // keeps the picker from appearing.
    private val showEmojiPickerRunnable = Runnable { showPickerView() }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.pop_input_edit, null)

        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.BottomDialog
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))

        // With these two modes the keyboard can show for this window, and the content is resized
        // above the keyboard instead of being covered by it.
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        view.findViewById<View>(ViewIds.out_side_view)?.clicks {
            dismiss()
        }

        view.findViewById<ImageView>(ViewIds.emoji_button)?.clicks {
            toggleEmojiPicker()
        }

        // Touching the field closes the picker on ACTION_DOWN. Returning false leaves the touch to
        // the EditText, so focusing and cursor placement still happen.
        view.findViewById<BLEditText>(ViewIds.editTextMessage).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hidePicker()
            }
            false
        }

        view.findViewById<BLEditText>(ViewIds.editTextMessage).filters =
            arrayOf(ByteLengthFilter(50, false, false, false))

        view.findViewById<BLEditText>(ViewIds.editTextMessage).addTextChangedListener(object :
            TextWatcher {
            private var start = 0
            private var count = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Remembers where the new text landed. Pasting 7 characters at offset 3 records start
            // 3 and count 7.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }

            override fun afterTextChanged(s: Editable?) {
                // Only the range recorded in onTextChanged is passed to MoonUtil.replaceEmoticons,
                // not the whole text.
                MoonUtil.replaceEmoticons(
                    this@EmojiInputPopup.context,
                    s, start, count
                )
                // Send is enabled only while the field holds text. Clearing the field after a send
                // disables it again through this same watcher.
                view.findViewById<TextView>(ViewIds.buttonSendMessage).isEnabled =
                    !(s == null || s.isEmpty())
            }
        })

        // The text is read before the field is cleared. dismiss then hides the picker and keyboard
        // and cancels pending shows.
        view.findViewById<TextView>(ViewIds.buttonSendMessage).clicks {
            onSendMessage(view.findViewById<BLEditText>(ViewIds.editTextMessage).text.toString())
            view.findViewById<BLEditText>(ViewIds.editTextMessage).setText("")
            dismiss()
        }

        ClickUtils.applyPressedViewAlpha(view.findViewById<TextView>(ViewIds.buttonSendMessage), 0.7f)
    }

    // hidePicker also removes showEmojiPickerRunnable, so all three pending runnables are
    // cancelled before the window closes.
    override fun dismiss() {
        // 清理 handler 中的任务
        handler.removeCallbacks(showKeyboardRunnable)
        handler.removeCallbacks(pickerToKeyboardRunnable)
        hidePicker()
        // The keyboard is hidden before super.dismiss, while the field still has the window token
        // that hideSoftInputFromWindow needs.
        hideKeyboard()
        super.dismiss()
    }

    // When showEmojiPicker is true, the field gets focus and the picker is posted; otherwise only
    // the keyboard is posted. Either post fires 200 ms later, after showAtLocation below has shown
    // the window.
    fun showPopup(anchor: View, showEmojiPicker: Boolean) {
        if (showEmojiPicker) {
            // 直接显示表情面板
            focusEditText()
            switchToEmojiPicker()
        } else {
            // 显示键盘并自动弹起
            handler.postDelayed(showKeyboardRunnable, 200)
        }
        // 显示表情输入界面
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    private fun showKeyboard() {
        // editTextMessage 请求焦点并显示键盘
        focusEditText()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(contentView?.findViewById<BLEditText>(ViewIds.editTextMessage), 0)
    }

    private fun hideKeyboard() {
        // 隐藏键盘
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(contentView?.findViewById<BLEditText>(ViewIds.editTextMessage)?.windowToken, 0)
    }

    private fun showPickerView() {
        contentView?.findViewById<EmoticonPickerView>(ViewIds.emoticon_picker_view)
            ?.apply {
                visibility = View.VISIBLE
                // The popup itself is passed as the listener, so picker taps come back to
                // onEmojiSelected and onStickerSelected.
                show(this@EmojiInputPopup)
            }
    }

    private fun hidePicker() {
        // 隐藏表情选择器
        handler.removeCallbacks(showEmojiPickerRunnable)
        val picker = contentView?.findViewById<EmoticonPickerView>(ViewIds.emoticon_picker_view)
        // The icon is reset whenever the picker is hidden, including when a pending picker show
        // is cancelled before the picker became visible.
        contentView?.findViewById<ImageView>(ViewIds.emoji_button)
            ?.setBackgroundResource(R.drawable.ic_room_msg_input_emoji)
        picker?.visibility = View.GONE
    }

    // Makes the field focusable, focuses it and puts the cursor at the end. With 5 characters the
    // cursor goes to 5, and with null text it goes to 0.
    private fun focusEditText() {
        contentView?.findViewById<BLEditText>(ViewIds.editTextMessage)?.run {
            isFocusable = true
        }
        contentView?.findViewById<BLEditText>(ViewIds.editTextMessage)?.run {
            isFocusableInTouchMode = true
        }
        contentView?.findViewById<BLEditText>(ViewIds.editTextMessage)?.run {
            requestFocus()
        }
        contentView?.findViewById<BLEditText>(ViewIds.editTextMessage)?.run {
            val length = contentView.findViewById<BLEditText>(ViewIds.editTextMessage)?.text?.length ?: 0
            setSelection(length)
        }
    }

    private fun toggleEmojiPicker() {
        // toggle emoji 选择器
        val picker = contentView?.findViewById<EmoticonPickerView>(ViewIds.emoticon_picker_view) ?: return
        // Any visibility other than GONE counts as open and switches back to the keyboard.
        if (picker.visibility == View.GONE) {
            switchToEmojiPicker()
        } else {
            hidePicker()
            // The keyboard returns 200 ms after the picker is hidden, through its own runnable,
            // which dismiss also cancels.
            handler.postDelayed(pickerToKeyboardRunnable, 200)
        }
    }

    // The keyboard goes down and the icon changes at once, while the picker itself appears only
    // after 200 ms.
    private fun switchToEmojiPicker() {
        hideKeyboard()
        contentView?.findViewById<ImageView>(ViewIds.emoji_button)
            ?.setBackgroundResource(R.drawable.ic_room_msg_input_keyword)
        handler.postDelayed(showEmojiPickerRunnable, 200)
    }

    override fun onEmojiSelected(key: String?) {
        val editText = contentView?.findViewById<BLEditText>(ViewIds.editTextMessage) ?: return
        val editable = editText.text ?: return

        // The picker's /DEL key becomes a delete key event, so the field handles it as it would a
        // backspace press.
        if (key == "/DEL") {
            editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        } else {
            // Any other key replaces the current selection, or is inserted at the cursor when
            // nothing is selected. The TextWatcher then rescans the inserted range.
            var start = editText.selectionStart
            val end = editText.selectionEnd
            if (start < 0) {
                start = 0
            }
            editable.replace(start, if (start >= 0) end else 0, key)
        }
    }

    // Stickers are ignored, so only emoji keys from the picker reach the field.
    override fun onStickerSelected(categoryName: String?, stickerName: String?) {
        // 贴图选择回调（可选实现）
    }

}
