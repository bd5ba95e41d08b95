// Stand-in for the NetEase NIM UIKit's IEmoticonSelectedListener; written from this app's calls.
package com.netease.nim.uikit.business.session.emoji;

/** Receives picks from an EmoticonPickerView; the key "/DEL" means delete. */
public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
