// Stand-in for the NetEase NIM UIKit's InputPanel (with this app's additions); written from this
// app's calls. It works on the views of the given root that carry the UIKit's usual id names
// (editTextMessage, buttonSendMessage, emoji_button, emoticon_picker_view, button_voice,
// audio_record_view, button_select_image, actionsLayout, messageListView); views that the
// layout lacks are skipped.
package com.netease.nim.uikit.business.session.module.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The message input of a chat screen: text entry and send, emoji picker, voice/text switch, the
 * "more" actions, and the soft keyboard. Text is sent as a text message of the container's
 * session through container.proxy.sendMessage.
 */
public class InputPanel implements IEmoticonSelectedListener, AitTextChangeListener {

    /** Panel events for the chat screen. */
    public interface OnInputPanelListener {
        void onInputPanelCollapse();

        /** A panel opened; {@code show} is true for the emoji picker. */
        void onPanelShow(boolean show);

        /** The send button should be shown (there is text) or hidden. */
        void onSendVisibility(boolean visible);

        /** The last known soft keyboard height, 0 if unknown. */
        int getSoftInputHeight();

        default void onSoftInputHeightChange(int height) {
        }

        /** A keyboard height was measured. */
        void onSoftInputHeightOk(int height);

        /** Height of the "more" panel. */
        int getMoreViewHeight();
    }

    /** When true, the view given to setNeedScrollView follows the keyboard up. */
    public Boolean needScroll = Boolean.FALSE;

    protected final Container container;
    protected final View view;
    protected final List<BaseAction> actions;
    protected Activity activity;

    private OnInputPanelListener listener;
    private final EditText messageEditText;
    private final View sendButton;
    private final View emojiButton;
    private final View audioButton;
    private final View imageButton;
    private final View audioRecordView;
    private final ViewGroup actionsLayout;
    private final EmoticonPickerView emoticonPickerView;
    private final List<TextWatcher> aitWatchers = new ArrayList<>();
    private View needScrollView;
    private boolean canShowAudio = true;
    private boolean audioMode;
    private boolean recording;
    private boolean destroyed;
    private int keyboardHeight;
    private int listBottomExtra;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this.container = container;
        this.view = view;
        this.actions = actions != null ? actions : new ArrayList<BaseAction>();
        this.activity = container.activity;
        messageEditText = find("editTextMessage");
        sendButton = find("buttonSendMessage");
        emojiButton = find("emoji_button");
        audioButton = find("button_voice");
        imageButton = find("button_select_image");
        audioRecordView = find("audio_record_view");
        actionsLayout = find("actionsLayout");
        emoticonPickerView = find("emoticon_picker_view");
        init();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String idName) {
        Context c = view.getContext();
        int id = c.getResources().getIdentifier(idName, "id", c.getPackageName());
        return id == 0 ? null : (T) view.findViewById(id);
    }

    private void init() {
        for (BaseAction a : actions) {
            a.setContainer(container);
        }
        if (messageEditText != null) {
            messageEditText.addTextChangedListener(new TextWatcher() {
                private int start;
                private int count;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    this.start = start;
                    this.count = count;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    MoonUtil.replaceEmoticons(view.getContext(), s, start, count);
                    boolean hasText = !TextUtils.isEmpty(s.toString().trim());
                    if (sendButton != null) {
                        sendButton.setEnabled(hasText);
                    }
                    if (listener != null) {
                        listener.onSendVisibility(hasText);
                    }
                }
            });
            messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        hideEmojiPicker();
                        container.proxy.onInputPanelExpand();
                    }
                }
            });
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTextMessageSendButtonPressed();
                }
            });
        }
        if (emojiButton != null) {
            emojiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleEmojiPicker();
                }
            });
        }
        if (audioButton != null) {
            audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioMode) {
                        switchToTextLayout(true);
                    } else {
                        // the screen decides (permissions, calls) and then calls switchToAudioLayout
                        container.proxy.onRecordAudio();
                    }
                }
            });
        }
        if (imageButton != null) {
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.proxy.onSelectImage();
                }
            });
        }
        // Each action gets only a bare icon with no title, unlike the UIKit's paged grid of action
        // icons with their titles.
        if (actionsLayout != null) {
            for (final BaseAction a : actions) {
                ImageView item = new ImageView(view.getContext());
                if (a.getIconResId() != 0) {
                    item.setImageResource(a.getIconResId());
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        a.onClick();
                    }
                });
                actionsLayout.addView(item);
            }
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                measureKeyboard();
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnInputPanelListener(OnInputPanelListener listener) {
        this.listener = listener;
    }

    /** The activity the keyboard belongs to, when the screen moved to another one. */
    public void updateActivity(Activity activity) {
        this.activity = activity;
    }

    // ------------------------------------------------------------------ sending

    private void onTextMessageSendButtonPressed() {
        if (messageEditText == null) {
            return;
        }
        String text = messageEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = container.sessionType == SessionTypeEnum.ChatRoom
                ? ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, text)
                : MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }

    // ------------------------------------------------------------------ @-mentions

    /** Lets an AitManager watch the input text. */
    public void addAitTextWatcher(TextWatcher watcher) {
        if (watcher != null && messageEditText != null && !aitWatchers.contains(watcher)) {
            aitWatchers.add(watcher);
            messageEditText.addTextChangedListener(watcher);
        }
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        if (messageEditText == null) {
            return;
        }
        Editable e = messageEditText.getEditableText();
        int at = Math.max(0, Math.min(start, e.length()));
        e.insert(at, content);
        messageEditText.setSelection(Math.min(at + length, messageEditText.getText().length()));
    }

    @Override
    public void onTextDelete(int start, int length) {
        if (messageEditText == null) {
            return;
        }
        Editable e = messageEditText.getEditableText();
        int from = Math.max(0, Math.min(start, e.length()));
        int to = Math.max(from, Math.min(start + length, e.length()));
        e.delete(from, to);
    }

    // ------------------------------------------------------------------ emoji

    private void toggleEmojiPicker() {
        if (emoticonPickerView == null) {
            return;
        }
        if (emoticonPickerView.getVisibility() == View.VISIBLE) {
            hideEmojiPicker();
            showKeyboard();
        } else {
            hideKeyboard();
            hideAudioLayout();
            emoticonPickerView.show(this);
            if (listener != null) {
                listener.onPanelShow(true);
            }
            container.proxy.onInputPanelExpand();
        }
    }

    private void hideEmojiPicker() {
        if (emoticonPickerView != null) {
            emoticonPickerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmojiSelected(String key) {
        if (messageEditText == null || key == null) {
            return;
        }
        Editable e = messageEditText.getText();
        if (EmoticonPickerView.DELETE_KEY.equals(key)) {
            int end = messageEditText.getSelectionEnd();
            int start = messageEditText.getSelectionStart();
            if (start != end) {
                e.delete(Math.min(start, end), Math.max(start, end));
            } else if (end > 0) {
                int prev = Character.offsetByCodePoints(e, end, -1);
                e.delete(prev, end);
            }
            return;
        }
        int start = Math.max(0, messageEditText.getSelectionStart());
        int end = Math.max(0, messageEditText.getSelectionEnd());
        e.replace(Math.min(start, end), Math.max(start, end), key);
    }

    /**
     * Does nothing in this stub, whereas the UIKit's panel sends the chosen sticker as a message
     * of the session.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
    }

    // ------------------------------------------------------------------ audio / text layouts

    public void setCanShowAudio(boolean canShowAudio) {
        this.canShowAudio = canShowAudio;
        if (audioButton != null) {
            audioButton.setVisibility(canShowAudio ? View.VISIBLE : View.GONE);
        }
        if (!canShowAudio && audioMode) {
            switchToTextLayout(false);
        }
    }

    /** Shows or hides the image and voice buttons. */
    public void showImageAndAudio(boolean show) {
        if (imageButton != null) {
            imageButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (audioButton != null) {
            audioButton.setVisibility(show && canShowAudio ? View.VISIBLE : View.GONE);
        }
    }

    public void switchToAudioLayout() {
        if (!canShowAudio) {
            return;
        }
        audioMode = true;
        hideKeyboard();
        hideEmojiPicker();
        if (messageEditText != null) {
            messageEditText.setVisibility(View.GONE);
        }
        if (audioRecordView != null) {
            // The stub only shows this view: nothing here records or sends voice, whereas the
            // UIKit's panel records a voice message from it.
            audioRecordView.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onPanelShow(false);
        }
    }

    public void switchToTextLayout(boolean showKeyboard) {
        audioMode = false;
        hideAudioLayout();
        if (messageEditText != null) {
            messageEditText.setVisibility(View.VISIBLE);
        }
        if (showKeyboard) {
            showKeyboard();
        }
    }

    private void hideAudioLayout() {
        if (audioRecordView != null) {
            audioRecordView.setVisibility(View.GONE);
        }
    }

    /** Recording in progress: the text input is disabled meanwhile. */
    public void setRecordingShow(boolean recording) {
        this.recording = recording;
        if (messageEditText != null) {
            messageEditText.setEnabled(!recording);
        }
    }

    /** Proximity sensor: near the ear routes playing audio to the earpiece. */
    public void onSensorChanged(boolean near) {
        MessageAudioControl audio = MessageAudioControl.getInstance(view.getContext());
        if (audio.isPlayingAudio()) {
            audio.setEarPhoneModeEnable(near);
        }
    }

    // ------------------------------------------------------------------ collapse

    /** Closes emoji, voice and more panels, and the keyboard when {@code autoCloseSoftInput}. */
    public void hideAllInputLayout(boolean immediately, boolean autoCloseSoftInput) {
        // The immediately flag is ignored here and everything hides at once; the UIKit's panel
        // delays the hiding when the flag is false.
        hideEmojiPicker();
        if (actionsLayout != null) {
            // Nothing in this stub ever makes the actions layout visible, since it has no "more"
            // button; the UIKit's panel toggles this layout from such a button.
            actionsLayout.setVisibility(View.GONE);
        }
        if (audioMode && !recording) {
            switchToTextLayout(false);
        }
        if (autoCloseSoftInput) {
            hideKeyboard();
        }
    }

    /** Closes the panel; returns whether anything was open. */
    public boolean collapse(boolean immediately, boolean closeSoftInput) {
        boolean wasOpen = (emoticonPickerView != null && emoticonPickerView.getVisibility() == View.VISIBLE)
                || (actionsLayout != null && actionsLayout.getVisibility() == View.VISIBLE)
                || keyboardHeight > 0;
        hideAllInputLayout(immediately, closeSoftInput);
        if (listener != null) {
            listener.onInputPanelCollapse();
        }
        return wasOpen;
    }

    // ------------------------------------------------------------------ keyboard and scrolling

    /** The view moved up with the keyboard while needScroll is true. */
    public void setNeedScrollView(View needScrollView) {
        this.needScrollView = needScrollView;
    }

    /** Reserves {@code height} px below the message list, e.g. for a panel over it. */
    public void updateListViewHeight(int height, boolean withScroll) {
        listBottomExtra = Math.max(0, height);
        View list = findInActivity("messageListView");
        if (list != null) {
            list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(), listBottomExtra);
        }
        if (withScroll) {
            container.proxy.onInputPanelExpand();
        }
    }

    private View findInActivity(String idName) {
        Activity a = activity;
        if (a == null) {
            return null;
        }
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        return id == 0 ? null : a.findViewById(id);
    }

    private void measureKeyboard() {
        if (destroyed) {
            return;
        }
        View root = view.getRootView();
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int height = Math.max(0, root.getHeight() - r.bottom);
        if (height == keyboardHeight) {
            return;
        }
        keyboardHeight = height;
        if (listener != null) {
            listener.onSoftInputHeightChange(height);
            if (height > 0) {
                listener.onSoftInputHeightOk(height);
            }
        }
        if (needScrollView != null) {
            needScrollView.setTranslationY(Boolean.TRUE.equals(needScroll) ? -height : 0);
        }
        if (height > 0) {
            container.proxy.onInputPanelExpand();
        }
    }

    private void showKeyboard() {
        if (messageEditText == null) {
            return;
        }
        messageEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(messageEditText, 0);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View target = messageEditText != null ? messageEditText : view;
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
        if (messageEditText != null) {
            messageEditText.clearFocus();
        }
    }

    // ------------------------------------------------------------------ lifecycle

    public void onPause() {
        hideKeyboard();
    }

    public void onResume() {
        if (messageEditText != null && sendButton != null) {
            sendButton.setEnabled(!TextUtils.isEmpty(messageEditText.getText().toString().trim()));
        }
    }

    public void onDestroy() {
        destroyed = true;
        view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (messageEditText != null) {
            for (TextWatcher w : aitWatchers) {
                messageEditText.removeTextChangedListener(w);
            }
        }
        aitWatchers.clear();
    }
}
