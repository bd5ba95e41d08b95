/*
 * Shows a room's song queue with a player bar and lets the creator play, skip, pause, resume,
 * delete and pin songs; for non-creators the player is hidden and editing is off. Each action
 * sends a request through mPresenter with mRoomID. Its success callback drives KtvMusicManager,
 * refreshes the adapter rows and posts bus events such as EVENT_UPDATE_MUSIC_FLOAT. currentIndex
 * is the shared cursor into mAdapter.data: peekNextSong and findNextSong work from it, so every
 * removal or reorder must shift it. onInit builds the adapter before setupListeners attaches
 * handlers to it.
 */
package com.sellelin.destiny.module.girlfriend.music

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.blankj.utilcode.util.BusUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.adapter.SongPopAdapter
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBean
import com.sellelin.destiny.module.girlfriend.bean.MusicOperateBO
import com.sellelin.destiny.module.girlfriend.invite.ChooseSongDiffCallback
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager
import com.sellelin.destiny.module.girlfriend.view.MusicPlayerContact
import com.sellelin.destiny.module.girlfriend.view.MusicPlayerView
import com.noober.background.view.BLLinearLayout
import com.ixveno.baselibrary.common.ClickUtils

class ListenMusicListView(context: Context) : BaseMusicView(context) {
    var mAdapter: SongPopAdapter? = null
    /**
     * Row in mAdapter.data treated as the current song; it is moved by updateSongStatus after a
     * play succeeds and reset to 0 when the list runs out.
     */
    private var currentIndex = 0
    /**
     * Holds the starting volume only until the seek bar or syncVolume overwrites it.
     */
    private var voiceVolume = 12
    /**
     * Time of the last accepted delete tap, compared against the clock to drop taps within 500 ms.
     */
    var deleteTime: Long = 0L

    override fun getLayoutId(): Int = R.layout.view_listen_music_list

    override fun onInit() {
        // The order matters: setupListeners dereferences mAdapter, so the adapter must exist
        // first.
        setupAdapter()
        loadSongList()
        setupListeners()
    }

    override fun onHide() {
        // Only non-creators refetch when the view hides; the creator's list is kept and edited
        // locally.
        if (!mIsCreator) {
            loadSongList()
        }
    }

    fun setupAdapter() {
        findViewById<MusicPlayerView>(ViewIds.music_player_view).applyDarkTheme()
        findViewById<MusicPlayerView>(ViewIds.music_player_view).visibility = if (mIsCreator) VISIBLE else GONE

        mAdapter = SongPopAdapter().apply {
            setEditable(mIsCreator)
            setDiffCallback(ChooseSongDiffCallback())
            val rv = findViewById<RecyclerView>(ViewIds.rv_song_list)
            bindToRecyclerView(rv)
            setEmptyText(
                MainApplication.application.getString(R.string.str_listen_music_empty),
                R.color.c_C5C5D1
            )

            setDeleteClickListener { chooseSongBO: ChooseSongBO, pos: Int ->
                // Ignores repeated delete taps within 500 ms
                if (System.currentTimeMillis() - deleteTime > 500) {
                    deleteTime = System.currentTimeMillis()
                    val rv = findViewById<RecyclerView>(ViewIds.rv_song_list)
                    // The list stays disabled while the delete request is pending; removeSong
                    // re-enables it on success and the failure callback at 70 re-enables it on
                    // error.
                    rv.setEnabled(false)
                    mPresenter?.musicDelete(mRoomID, chooseSongBO.musicID, {
                        removeSong(chooseSongBO, pos)
                        BusUtils.post("EVENT_DELETE_MUSIC")
                    }, {
                        val rv = findViewById<RecyclerView>(ViewIds.rv_song_list)
                        rv.setEnabled(true)
                    })
                }
            }

            setStickClickListener { chooseSongBO: ChooseSongBO, position: Int ->
                if (position != 0) {
                    mPresenter?.musicStick(mRoomID, chooseSongBO.musicID, {
                        moveSongToTop(chooseSongBO, position)
                    })
                }
            }
        }
    }

    fun loadSongList() {
        // Copies the live status and isDelete from musicInfo onto the matching row before diffing,
        // so the row shows the room's playback state. The posted count is 0 when the list is
        // missing.
        mPresenter?.getMusicFormList(mRoomID, mOwnerID, { bean: ChooseSongBean? ->
            if (bean != null) {
                BusUtils.post("EVENT_GET_SONG_LIST_SUCCESS", bean.roomOwnerList?.size ?: 0)
                bean.roomOwnerList?.forEach { it: ChooseSongBO ->
                    if (it.musicID == bean.musicInfo?.musicID) {
                        it.status = bean.musicInfo?.status ?: 0
                        it.isDelete = bean.musicInfo?.isDelete ?: 0
                    }
                }
            }

            mAdapter?.setDiffNewData(bean?.roomOwnerList)

            // The creator auto-starts the first row after every load, including the initial one
            // from onInit.
            if (mIsCreator && bean?.roomOwnerList?.isNotEmpty() == true) {
                val firstSong = bean.roomOwnerList!![0]
                if (firstSong != null) playSong(firstSong)
            }
        })
    }

    fun setupListeners() {
        findViewById<MusicPlayerView?>(ViewIds.music_player_view)?.setMIMusicPlayerContact(object : MusicPlayerContact {
            override fun onPlay() {
                // Does nothing when KtvMusicManager has no current song; otherwise it calls
                // startIfLoaded only after playMusic succeeds.
                val current = KtvMusicManager.instance.getCurrentMusic() ?: return
                mPresenter?.playMusic(mRoomID, current.getMusicId().toString(), {
                    KtvMusicManager.instance.startIfLoaded()
                    updateMusicBtnState(MusicOperateBO(true, false, current.getMusicId()))
                    BusUtils.post("EVENT_UPDATE_MUSIC_FLOAT", false)
                }, {})
            }

            override fun onNext() {
                // peekNextSong does not move currentIndex; playSong's success path moves it
                // through updateSongStatus. A null result means the list is empty, and then the
                // controls show the stopped state.
                val next = peekNextSong()
                if (next != null) {
                    playSong(next)
                } else {
                    updateMusicBtnState(MusicOperateBO(false, false))
                    BusUtils.post("EVENT_UPDATE_MUSIC_FLOAT", false)
                }
            }

            override fun onResume() {
                // Sends pauseMusic for the current song, using an empty ID if there is none. Only
                // on success does it call KtvMusicManager.resume and post true to the float event.
                mPresenter?.pauseMusic(
                    mRoomID, KtvMusicManager.instance.getCurrentMusic()?.getMusicId() ?: "",
                    {
                        KtvMusicManager.instance.resume()
                        updateMusicBtnState(
                            MusicOperateBO(
                                true, true,
                                KtvMusicManager.instance.getCurrentMusic()?.getMusicId() ?: ""
                            )
                        )
                        BusUtils.post("EVENT_UPDATE_MUSIC_FLOAT", true)
                    }
                )
            }

            override fun onVolumeShow() {
                syncVolume()
            }

            override fun onReplay() {
                // Sends playMusic for the current song. On success it calls KtvMusicManager.pause
                // and posts false to the float event.
                mPresenter?.playMusic(
                    mRoomID, KtvMusicManager.instance.getCurrentMusic()?.getMusicId() ?: "",
                    {
                        KtvMusicManager.instance.pause()
                        updateMusicBtnState(
                            MusicOperateBO(
                                true, false,
                                KtvMusicManager.instance.getCurrentMusic()?.getMusicId() ?: ""
                            )
                        )
                        BusUtils.post("EVENT_UPDATE_MUSIC_FLOAT", false)
                    }, {}
                )
            }

            override fun onEmpty() {
            }
        })

        mAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, index: Int ->
            val data = mAdapter?.data?.get(index)
            // updateSongStatus leaves status 0 only on rows that are neither playing (1) nor
            // paused (2), so tapping the active row does not restart it; only the creator can
            // start a song this way.
            if (data?.status == 0 && mIsCreator) {
                data?.let { playSong(it) }
            }
        }

        findViewById<SeekBar?>(ViewIds.voice_seekbar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Also fires for the programmatic setProgress in syncVolume, which writes the same
                // value back.
                voiceVolume = progress
                KtvMusicManager.instance.setMusicVolume(voiceVolume)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        val voiceLayout = findViewById<BLLinearLayout?>(ViewIds.ll_voice)
        if (voiceLayout != null) {
            // Taps inside the panel get a no-op handler, while taps on the surrounding
            // ll_volume_parent close the panel.
            ClickUtils.setClickListener(voiceLayout) { }
        }
        val volumeParent = findViewById<LinearLayout?>(ViewIds.ll_volume_parent)
        if (volumeParent != null) {
            ClickUtils.setClickListener(volumeParent) { hideVolumeView() }
        }
    }

    fun chooseSongSuccess(data: ChooseSongBO) {
        // Emptiness is read before addData. Example: with an empty list, adding song A plays A;
        // with A already queued, adding B only appends it. A null adapter gives null here, so
        // nothing plays.
        val isEmpty = mAdapter?.data?.isEmpty()
        mAdapter?.addData(data)
        if (isEmpty == true) {
            playSong(data)
        }
    }

    fun updateMusicBtnState(data: MusicOperateBO) {
        // For audience data, hasNext is recomputed from the local list instead of trusting the
        // incoming value.
        val hasNext = if (data.isAudience) peekNextSong() != null else data.hasNext
        findViewById<MusicPlayerView?>(ViewIds.music_player_view)?.updateControls(hasNext, data.isPause)

        // Rows are restatused only when a next song exists and an ID is given, so the stopped
        // state (false, false) with no ID leaves row statuses as they were.
        if (hasNext && data.musicID.isNotEmpty()) {
            updateSongStatus(data.musicID, data.isPause)
        }
    }

    fun floatOperate(type: Int) {
        // Returns early on an empty list, because peekNextSong is null only then.
        peekNextSong() ?: return
        val curMusicId = KtvMusicManager.instance.getCurrentMusic()?.getMusicId() ?: ""

        when (type) {
            7 -> {
                mPresenter?.playMusic(mRoomID, curMusicId, {
                    KtvMusicManager.instance.pause()
                    updateMusicBtnState(MusicOperateBO(true, false, curMusicId))
                    BusUtils.post("EVENT_UPDATE_MUSIC_FLOAT", false)
                }, null)
            }

            6 -> {
                mPresenter?.pauseMusic(mRoomID, curMusicId, {
                    KtvMusicManager.instance.resume()
                    updateMusicBtnState(MusicOperateBO(true, true, curMusicId))
                    BusUtils.post("EVENT_UPDATE_MUSIC_FLOAT", true)
                })
            }

            9 -> {
                // Unlike peekNextSong, this advances currentIndex. Because of the early return,
                // the list is non-empty here.
                val nextSong = findNextSong()
                if (nextSong != null) {
                    playSong(nextSong)
                } else {
                    updateMusicBtnState(MusicOperateBO(false, false))
                    BusUtils.post("EVENT_UPDATE_MUSIC_FLOAT", false)
                }
            }

            else -> {}
        }
    }

    fun syncVolume() {
        // Reads the manager's volume before showing the panel, so the slider starts at the real
        // level.
        voiceVolume = KtvMusicManager.instance.getMusicVolume()
        findViewById<SeekBar?>(ViewIds.voice_seekbar)?.setProgress(voiceVolume)
        findViewById<LinearLayout?>(ViewIds.ll_volume_parent)?.visibility = VISIBLE
    }

    fun hideVolumeView() {
        findViewById<LinearLayout?>(ViewIds.ll_volume_parent)?.visibility = GONE
        findViewById<MusicPlayerView?>(ViewIds.music_player_view)?.setVolumeBtnState(false)
    }

    // Returns the song after the current one, wrapping to the first, without moving currentIndex
    fun peekNextSong(): ChooseSongBO? {
        // Example: with 3 rows, currentIndex 2 gives 3 > 2, so row 0 is returned; currentIndex 0
        // returns row 1. With a single row, that same row is returned.
        return if (mAdapter?.data.isNullOrEmpty()) {
            null
        } else if (currentIndex + 1 > mAdapter!!.data.size - 1) {
            mAdapter?.data?.get(0)
        } else {
            mAdapter?.data?.get(currentIndex + 1)
        }
    }

    fun retryMusic() {
        // Only status is copied, not isDelete, and the fetched list is never pushed into mAdapter.
        // The displayed rows stay as they were, while the first fetched song is played.
        mPresenter?.getMusicFormList(mRoomID, mOwnerID, { bean: ChooseSongBean? ->
            bean?.roomOwnerList?.forEach { it: ChooseSongBO ->
                if (it.musicID == bean.musicInfo?.musicID) {
                    it.status = bean.musicInfo?.status ?: 0
                }
            }

            currentIndex = 0
            val nextSong = if (bean?.roomOwnerList.isNullOrEmpty()) null else bean?.roomOwnerList?.get(0)

            if (nextSong != null) {
                playSong(nextSong)
            } else {
                updateMusicBtnState(MusicOperateBO(false, false))
                BusUtils.post("EVENT_UPDATE_MUSIC_FLOAT", false)
            }
        })
    }

    // Moves currentIndex to the next song, wrapping to the first, and returns that song
    private fun findNextSong(isActiveFirst: Boolean = false): ChooseSongBO? {
        if (isActiveFirst) {
            currentIndex = 0
            return if (mAdapter?.data?.size ?: 0 > 0) mAdapter?.data?.get(0) else null
        }

        return if (mAdapter?.data.isNullOrEmpty()) {
            currentIndex = 0
            null
        } else if (currentIndex + 1 > mAdapter!!.data.size - 1) {
            currentIndex = 0
            mAdapter?.data?.get(0)
        } else {
            currentIndex++
            mAdapter?.data?.get(currentIndex)
        }
    }

    fun playSong(data: ChooseSongBO) {
        // definition and playToken come from the server's reply, falling back to empty strings.
        // updateMusicBtnState then moves currentIndex to this song's row through updateSongStatus.
        mPresenter?.playMusic(mRoomID, data.musicID, { bo: ChooseSongBO? ->
            KtvMusicManager.instance.play(
                data.musicID,
                bo?.definition ?: "",
                bo?.playToken ?: ""
            )
            updateMusicBtnState(MusicOperateBO(true, false, data.musicID))
            BusUtils.post("EVENT_UPDATE_MUSIC_FLOAT", false)
        }, {})
    }

    private fun updateSongStatus(musicId: String, isPause: Boolean) {
        // Requires mAdapter to be set. The matching row gets 2 when paused and 1 otherwise, and
        // every other row gets 0; if no row matches, all rows become 0 and currentIndex stays put.
        for (i in mAdapter?.data?.withIndex()!!) {
            if (i.value.musicID == musicId) {
                currentIndex = i.index
                if (isPause) {
                    i.value.status = 2
                } else {
                    i.value.status = 1
                }
            } else {
                i.value.status = 0
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun removeSong(chooseSongBO: ChooseSongBO, position: Int) {
        mAdapter?.remove(chooseSongBO)
        mAdapter?.showEmptyIfNoData()
        // Stepping back one before findNextSong makes the song that slid into the removed slot
        // play next. Example: in A,B,C with B (1) playing, deleting B sets currentIndex to 0,
        // findNextSong moves it to 1, and C plays. Deleting the last row wraps to row 0, and an
        // emptied list stops playback.
        if (currentIndex == position) {
            currentIndex--
            val nextSong = findNextSong()
            if (nextSong != null) {
                playSong(nextSong)
            } else {
                currentIndex = 0
                KtvMusicManager.instance.stopMusic(KtvMusicManager.instance.currentMusic?.musicId ?: "")
                updateMusicBtnState(MusicOperateBO(false, false))
            }
        } else if (currentIndex > position) {
            currentIndex--
        }
        val rv = findViewById<RecyclerView>(ViewIds.rv_song_list)
        rv.setEnabled(true)
    }

    private fun moveSongToTop(chooseSongBO: ChooseSongBO, position: Int) {
        if (currentIndex == position) {
            // When the current row itself is pinned, it becomes row 0. When a later row is pinned,
            // every row before it, including the current one, shifts down one. Example: current 1,
            // pin 3, and current becomes 2. Pinning an earlier row leaves the cursor as it was.
            currentIndex = 0
        } else if (position > currentIndex) {
            currentIndex++
        }
        mAdapter?.data?.remove(chooseSongBO)
        mAdapter?.data?.add(0, chooseSongBO)
        mAdapter?.notifyDataSetChanged()
    }
}
