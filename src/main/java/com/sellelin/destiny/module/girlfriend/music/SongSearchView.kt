/*
 * Runs a song-search panel for a room: the user types a keyword, a paged search goes through the
 * presenter, and the results fill an embedded list that sits over a picker view for either
 * listening or KTV. open must run before any search, because it stores the room ids and the mode
 * that loadSongs reads. It also attaches the picker, configures the adapter and binds the input
 * listeners. pageIndex and searchKeyword are shared by the editor-action listener, the load-more
 * callback and resetSearch: a new search restarts at page 1 and each successful response moves to
 * the next page.
 */
package com.sellelin.destiny.module.girlfriend.music

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.resources.ViewIds
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.adapter.ChooseSongAdapter
import com.sellelin.destiny.utils.SpamChecker
import com.noober.background.view.BLEditText
import com.ixveno.baselibrary.common.ClickUtils

class SongSearchView(context: Context) : BaseMusicView(context) {

    /**
     * The next page to request; when it is 1 the response replaces the list instead of being
     * appended.
     */
    private var pageIndex = 1
    private var searchKeyword = ""
    /**
     * The shown code handles "add_music" and "ktv_select_music"; any other string attaches no
     * picker view.
     */
    private var musicType = "add_music"
    private var addMusicView: ListenMusicView? = null
    private var ktvSelectMusicView: KTVSelectMusicView? = null

    /**
     * Lets showKeyboard ask the input method only once, until hideKeyboard clears the flag.
     */
    var hasShowInput = false

    /**
     * Looked up from the list view on every access, so the list's adapter is not cached here.
     */
    private val adapter: ChooseSongAdapter
        get() = findViewById<SelectMusicView>(ViewIds.rv_search_result).adapter

    /**
     * Returns the panel to its idle state but leaves searchKeyword as it is; clearing the text
     * also sets the clear icon to GONE through the text watcher.
     */
    fun resetSearch() {
        findViewById<SelectMusicView>(ViewIds.rv_search_result).visibility = View.GONE
        adapter.setList(null)
        adapter.setEmptyText("", R.color.white50)
        findViewById<ImageView>(ViewIds.iv_clear).visibility = View.GONE
        findViewById<BLEditText>(ViewIds.view_find_music).setText("")
        hideKeyboard()
        pageIndex = 1
        findViewById<TextView>(ViewIds.tv_cancel).visibility = View.GONE
    }

    fun open(friendRoomID: String, roomOwnerID: String, isCreator: Boolean, type: String) {
        enterRoom(friendRoomID, roomOwnerID, isCreator)
        findViewById<SelectMusicView>(ViewIds.rv_search_result).enterRoom(friendRoomID, roomOwnerID, isCreator)
        this.musicType = type
        attachMusicView()
        setupAdapter()
        bindListeners()
    }

    /**
     * Each picker is created once with the application context and reused later; the parent check
     * stops a repeated open from adding a view that is already attached, which addView would
     * reject.
     */
    private fun attachMusicView() {
        when (musicType) {
            "add_music" -> {
                if (addMusicView == null) {
                    addMusicView = ListenMusicView(MainApplication.instance)
                    addMusicView?.enterRoom(mRoomID, mOwnerID, mIsCreator)
                }
                if (addMusicView?.parent == null) {
                    findViewById<FrameLayout>(ViewIds.fragment_container).addView(addMusicView)
                }
            }
            "ktv_select_music" -> {
                if (ktvSelectMusicView == null) {
                    ktvSelectMusicView = KTVSelectMusicView(MainApplication.instance)
                    ktvSelectMusicView?.enterRoom(mRoomID, mOwnerID, mIsCreator)
                }
                if (ktvSelectMusicView?.parent == null) {
                    findViewById<FrameLayout>(ViewIds.fragment_container).addView(ktvSelectMusicView)
                }
            }
        }
    }

    private fun setupAdapter() {
        adapter.setEmptyText(MainApplication.instance.getString(R.string.str_room_song_search_empty), R.color.white50)
        // Maps the mode to list select types: "add_music" becomes the listen types, and anything
        // else becomes the KTV types.
        findViewById<SelectMusicView>(ViewIds.rv_search_result).setMSelectType(if (musicType == "add_music") "listen_music_select" else "ktv_select_music")
        adapter.setMusicType(if (musicType == "add_music") "listen_music" else "ktv_normal_music")
        // Load-more requests whatever page pageIndex currently holds, with the last submitted
        // keyword.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadSongs()
        }
        adapter.setSelectCallback { hideKeyboard() }
    }

    private fun loadSongs() {
        // Search type 1 is sent for KTV and 2 otherwise. For example, a fresh search sends page 1
        // and replaces the list; the next load-more sends page 2 and appends.
        mPresenter?.searchSong(mRoomID, searchKeyword, pageIndex, if (musicType == "ktv_select_music") 1 else 2,
            { chooseSongBean ->
                if (pageIndex == 1) {
                    adapter.setList(chooseSongBean?.musicList)
                } else {
                    chooseSongBean?.musicList?.let { adapter.addData(it) }
                }
                // Advances even when the response has no musicList.
                pageIndex++

                if (chooseSongBean?.isEnd == true) {
                    // A response marked as the end stops further load-more requests.
                    adapter.loadMoreEnd(false)
                } else {
                    adapter.loadMoreComplete()
                }
            },
            {
                // pageIndex is left unchanged, so a retry requests the same page again.
                adapter.loadMoreFail()
            }
        )
    }

    fun bindListeners() {
        ClickUtils.setClickListener(findViewById<BLEditText>(ViewIds.view_find_music)) {
            showKeyboard()

            findViewById<SelectMusicView>(ViewIds.rv_search_result).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_cancel).visibility = View.VISIBLE
        }

        findViewById<BLEditText>(ViewIds.view_find_music).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown only while the field has text.
                findViewById<ImageView>(ViewIds.iv_clear).visibility = if (!TextUtils.isEmpty(s.toString())) View.VISIBLE else View.GONE
            }
        })

        // Fires on any editor action and always consumes it; when the text is empty or rejected,
        // the previous results stay in place.
        findViewById<BLEditText>(ViewIds.view_find_music).setOnEditorActionListener { v, actionId, event ->
            adapter.setEmptyText(MainApplication.instance.getString(R.string.str_room_song_search_empty), R.color.white50)
            searchKeyword = findViewById<BLEditText>(ViewIds.view_find_music).text.toString()
            // Only search with a non-empty keyword that passes the content check
            if (!SpamChecker.isSpamWithTip(searchKeyword, MainApplication.instance.getString(R.string.nickname_anti_tip)) && !TextUtils.isEmpty(searchKeyword)) {
                pageIndex = 1
                hideKeyboard()
                loadSongs()
            }

            true
        }

        // Cancel hides the list and the cancel button and empties the field.
        ClickUtils.setClickListener(findViewById<TextView>(ViewIds.tv_cancel)) {
            resetSearch()
        }

        ClickUtils.setClickListener(findViewById<ImageView>(ViewIds.iv_clear)) {
            findViewById<BLEditText>(ViewIds.view_find_music).setText("")
        }

    }

    /**
     * Forwards to whichever pickers have been created.
     */
    override fun onHide() {
        addMusicView?.onHide()
        ktvSelectMusicView?.onHide()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_common_select_music_layout
    }

    /**
     * Destroys both pickers and the result list along with this view.
     */
    override fun onDestroy() {
        super.onDestroy()
        ktvSelectMusicView?.onDestroy()
        addMusicView?.onDestroy()
        findViewById<SelectMusicView>(ViewIds.rv_search_result)?.onDestroy()
    }

    private fun hideKeyboard() {
        // Turning off focusability stops a touch from refocusing the field; the field's click
        // listener turns it back on through showKeyboard.
        findViewById<BLEditText>(ViewIds.view_find_music).isFocusable = false
        findViewById<BLEditText>(ViewIds.view_find_music).isFocusableInTouchMode = false
        findViewById<BLEditText>(ViewIds.view_find_music).clearFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<BLEditText>(ViewIds.view_find_music).windowToken, 0)
        hasShowInput = false
    }

    private fun showKeyboard() {
        findViewById<BLEditText>(ViewIds.view_find_music).isFocusable = true
        findViewById<BLEditText>(ViewIds.view_find_music).isFocusableInTouchMode = true
        findViewById<BLEditText>(ViewIds.view_find_music).requestFocus()
        findViewById<BLEditText>(ViewIds.view_find_music).findFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Skips the request when the keyboard is already marked as shown, though focus is still
        // requested each time.
        if (!hasShowInput) {
            imm.showSoftInput(findViewById<BLEditText>(ViewIds.view_find_music), 0)
            hasShowInput = true
        }
    }
}
