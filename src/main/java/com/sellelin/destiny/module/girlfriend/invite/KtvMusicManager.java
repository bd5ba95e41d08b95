/*
 * Plays one KTV song at a time through shared static state. play stops the current song, records
 * the new one, then loads it at once if it is already preloaded, or preloads it through
 * TXCopyrightedMedia first. loadTracks then builds an original track (id 0) and an accompaniment
 * track (id 1), and playback starts once both exist. The mode field follows this path: 4 idle, 1
 * while preparing, 2 after start or pause, 3 after resume. Engine callbacks for track 0 go out to
 * registered listeners, and tone-tuning settings are cached per user from MMKV and applied through
 * RtcManager.
 */
package com.sellelin.destiny.module.girlfriend.invite;

import app.helper.UserRepository;
import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO;
import com.sellelin.destiny.module.girlfriend.bean.ToneTuningInfoBO;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.sellelin.destiny.rtc.RtcManager;
import com.sellelin.destiny.utils.MmkvStore;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia;

import java.util.Iterator;
import java.util.LinkedList;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class KtvMusicManager {
    /**
     * Song being prepared; null after reset. stopMusic$default reads its id to decide what to
     * stop.
     */
    private static CurrentMusic currentMusic;
    public static final KtvMusicManager instance = new KtvMusicManager();
    private static ToneTuningInfoBO toneTuningInfo;

    /**
     * Built by loadTracks and nulled by stopMusic; startIfReady needs both params non-null.
     */
    private static TXAudioEffectManager.AudioMusicParam originalParam;

    private static TXAudioEffectManager.AudioMusicParam accompanyParam;
    /**
     * Starts at 4, which isIdle treats as idle; reset restores it.
     */
    private static int mode = 4;
    /**
     * Track whose volume setAccompanyVoice changes: 0 in original mode, otherwise 1.
     */
    private static int activeTrack = 0;
    /**
     * Set from outside; 1 forces original mode and starts playback as soon as tracks load, and 2
     * makes the volume come from the tone-tuning accompany voice.
     */
    private static int voiceMode = 0;
    /**
     * Set when a start is asked for before the tracks exist, so that loadTracks in voice mode 2
     * starts them on arrival.
     */
    private static boolean pendingStart = false;
    private static LinkedList<PlaybackListener> observers = new LinkedList<>();
    /**
     * Passed to RtcManager for both tracks, but only forwards events whose id is 0, so listeners
     * hear each event once rather than twice.
     */
    private static final TXAudioEffectManager.TXMusicPlayObserver playObserver = new TXAudioEffectManager.TXMusicPlayObserver() {
        @Override
        public void onStart(int id, int errCode) {
            if (id != 0) {
                return;
            }
            KtvMusicManager.setMode(2);
            Iterator<PlaybackListener> it = KtvMusicManager.getObservers().iterator();
            while (it.hasNext()) {
                it.next().onStart(id, errCode);
            }
        }

        @Override
        public void onPlayProgress(int id, long currentTimeMS, long totalTimeMS) {
            if (id != 0) {
                return;
            }
            Iterator<PlaybackListener> it = KtvMusicManager.getObservers().iterator();
            while (it.hasNext()) {
                it.next().onPlayProgress(id, currentTimeMS, totalTimeMS);
            }
        }

        @Override
        public void onComplete(int id, int errCode) {
            if (id != 0) {
                return;
            }
            Iterator<PlaybackListener> it = KtvMusicManager.getObservers().iterator();
            while (it.hasNext()) {
                it.next().onComplete(id, errCode);
            }
        }
    };

    /**
     * Holds the id and definition of the song being prepared; active stays true from prepareMusic
     * until loadTracks, while a preload may still be running.
     */
    @Metadata
    public static final class CurrentMusic {

        private String definition = "";
        private boolean active;
        private String musicId = "";

        public final String getDefinition() {
            return this.definition;
        }

        public final String getMusicId() {
            return this.musicId;
        }

        public final boolean isActive() {
            return this.active;
        }

        public final void setActive(boolean active) {
            this.active = active;
        }

        public final void setDefinition(String str) {
            this.definition = str;
        }

        public final void setMusicId(String str) {
            this.musicId = str;
        }

        // The play token is accepted but not kept.
        public final void setPlayToken(String str) {
        }
    }

    private KtvMusicManager() {
    }

    /**
     * Cancels only while the song is still active (tracks not yet loaded) and not fully preloaded;
     * a finished preload is left in the cache.
     */
    private final void cancelPreload() {
        TXCopyrightedMedia media = TXCopyrightedMedia.instance();
        CurrentMusic music = currentMusic;
        if (Intrinsics.areEqual(music == null ? null : Boolean.valueOf(music.isActive()), Boolean.TRUE)) {
            CurrentMusic preloadingMusic = currentMusic;
            if (preloadingMusic != null && !media.isMusicPreloaded(preloadingMusic.getMusicId(), preloadingMusic.getDefinition())) {
                media.cancelPreloadMusic(preloadingMusic.getMusicId(), preloadingMusic.getDefinition());
            }
        }
    }

    /**
     * Reuses the existing CurrentMusic object when there is one. A cached song loads synchronously
     * here; otherwise MusicPreloadCallback calls loadTracks later.
     */
    private final void prepareMusic(String musicId, String definition, String playToken) {
        mode = 1;
        CurrentMusic current = currentMusic;
        if (current == null) {
            current = new CurrentMusic();
        }
        current.setMusicId(musicId);
        current.setDefinition(definition);
        current.setPlayToken(playToken);
        current.setActive(true);
        currentMusic = current;
        TXCopyrightedMedia media = TXCopyrightedMedia.instance();
        if (media.isMusicPreloaded(musicId, definition)) {
            // A null id is loaded as an empty string.
            String id = musicId == null ? "" : musicId;
            instance.loadTracks(id);
            return;
        }
        media.preloadMusic(musicId, definition, playToken, new MusicPreloadCallback());
    }

    public final void addObserver(PlaybackListener observerCallback) {
        observers.add(observerCallback);
    }

    public final void applyToneTuning() {
        setOriginal(getToneTuningInfo().isOriginal());
        setMemberVoice(getToneTuningInfo().getMemberVoice());
        setAccompanyVoice(getToneTuningInfo().getAccompanyVoice());
        setEffectType(getToneTuningInfo().getEffectType());
        RtcManager.INSTANCE.setEarMonitor(getToneTuningInfo().isEarMonitor());
    }

    public final void applyVolumes() {
        // Sends the current volume to only one track and 0 to the other, e.g. not original,
        // voiceMode 0, stored volume 12: track 0 gets 0, track 1 gets 12.
        RtcManager.INSTANCE.setMusicVolume(0, isOriginalMode() ? getCurrentVolume() : 0);
        RtcManager.INSTANCE.setMusicPitch(0, isOriginalMode() ? getCurrentVolume() : 0);
        RtcManager.INSTANCE.setMusicVolume(1, isOriginalMode() ? 0 : getCurrentVolume());
        RtcManager.INSTANCE.setMusicPitch(1, isOriginalMode() ? 0 : getCurrentVolume());
    }

    public final void clearObservers() {
        observers.clear();
    }

    public final CurrentMusic getCurrentMusic() {
        return currentMusic;
    }

    public final int getActiveTrack() {
        return activeTrack;
    }

    public final int getCurrentVolume() {
        // Example: voiceMode 2 with accompany voice 40 gives 40; any other voiceMode gives the
        // stored music volume, 12 when nothing is stored.
        return voiceMode == 2 ? getToneTuningInfo().getAccompanyVoice() : getMusicVolume();
    }

    public final int getMode() {
        return mode;
    }

    public final int getMusicVolume() {
        return MmkvStore.INSTANCE.getInt("MMKV_MUSIC_VOLUME", "MMKV_MUSIC_VOLUME", 12);
    }

    public static final LinkedList<PlaybackListener> getObservers() {
        return observers;
    }

    public static final void setMode(int newMode) {
        mode = newMode;
    }

    /**
     * Loaded lazily for the current user id and cached until reset; a missing or wrong-typed
     * stored value becomes a fresh ToneTuningInfoBO.
     */
    public final ToneTuningInfoBO getToneTuningInfo() {
        if (toneTuningInfo == null) {
            Object stored = MmkvStore.INSTANCE.getObject(UserRepository.INSTANCE.getUserId(), "MMKV_KTV_TONE_TUNING_INFO");
            ToneTuningInfoBO toneTuningInfoBO = stored instanceof ToneTuningInfoBO ? (ToneTuningInfoBO) stored : null;
            if (toneTuningInfoBO == null) {
                toneTuningInfoBO = new ToneTuningInfoBO();
            }
            toneTuningInfo = toneTuningInfoBO;
        }
        ToneTuningInfoBO current = toneTuningInfo;
        return current == null ? new ToneTuningInfoBO() : current;
    }

    public final boolean isIdle() {
        return mode == 4;
    }

    public final boolean isOriginalMode() {
        // True when either the saved setting or voice mode 1 asks for the original track.
        return getToneTuningInfo().isOriginal() || voiceMode == 1;
    }

    public final void loadTracks(String musicId) {
        // Both URIs use the same music id; the second argument picks track 0 or track 1.
        String originalUri = TXCopyrightedMedia.genMusicURI(musicId, 0, "audio/lo");
        String accompanyUri = TXCopyrightedMedia.genMusicURI(musicId, 1, "audio/lo");
        mode = 1;
        CurrentMusic music = currentMusic;
        if (music != null) {
            // Clearing active stops cancelPreload from touching this song once its tracks exist.
            music.setActive(false);
        }
        originalParam = new TXAudioEffectManager.AudioMusicParam(0, originalUri);
        accompanyParam = new TXAudioEffectManager.AudioMusicParam(1, accompanyUri);
        int currentVoiceMode = voiceMode;
        // Voice mode 0 only builds the params; playback then waits for startIfLoaded or
        // startIfReady.
        if (currentVoiceMode == 1) {
            startIfReady();
        } else if (currentVoiceMode == 2 && pendingStart) {
            startIfReady();
        }
    }

    public final void pause() {
        instance.pauseParam(originalParam);
        instance.pauseParam(accompanyParam);
        mode = 2;
    }

    public final void pauseParam(TXAudioEffectManager.AudioMusicParam audioMusicParam) {
        if (audioMusicParam == null) {
            return;
        }
        int id = audioMusicParam.id;
        RtcManager.INSTANCE.setCaptureVolume(id);
    }

    /**
     * pendingStart is cleared first so a start requested for the previous song does not carry
     * over.
     */
    public final void play(String musicId, String bitrateDefinition, String playToken) {
        pendingStart = false;
        stopMusic$default(this, null, 1, null);
        prepareMusic(musicId, bitrateDefinition, playToken);
    }

    public final void playIfOwner(ChooseSongBO chooseSongBO, RoomMemberBO ownerMember, Function0<Unit> onStartCallback) {
        // Only the room owner's device plays; the bus event is posted and the callback run only
        // after play has been called.
        if (Intrinsics.areEqual(ownerMember == null ? null : ownerMember.getUserID(), UserRepository.INSTANCE.getUserId())) {
            KtvMusicManager ktvMusicManager = instance;
            ktvMusicManager.play(chooseSongBO.getMusicID(), chooseSongBO.getDefinition(), chooseSongBO.getPlayToken());
            chooseSongBO.setStatus(1);
            BusUtils.post("EVENT_KTV_PLAY_MUSIC", chooseSongBO);
            if (onStartCallback == null) {
                return;
            }
            onStartCallback.invoke();
        }
    }

    public final void removeObserver(PlaybackListener observerCallback) {
        observers.remove(observerCallback);
    }

    /**
     * Observers and the cached tone tuning are dropped too, so the next getToneTuningInfo reloads
     * from storage.
     */
    public final void reset() {
        stopMusic$default(this, null, 1, null);
        clearObservers();
        currentMusic = null;
        toneTuningInfo = null;
        mode = 4;
        pendingStart = false;
        activeTrack = 0;
        voiceMode = 0;
    }

    public final void resetEffects() {
        setMemberVoice(100);
        setEffectType(0);
        RtcManager.INSTANCE.setEarMonitor(false);
    }

    public final void resume() {
        TXAudioEffectManager.AudioMusicParam currentParam = originalParam;
        if (currentParam != null) {
            instance.resumeParam(currentParam);
        }
        TXAudioEffectManager.AudioMusicParam currentParam2 = accompanyParam;
        if (currentParam2 != null) {
            instance.resumeParam(currentParam2);
        }
        mode = 3;
    }

    public final void resumeParam(TXAudioEffectManager.AudioMusicParam audioMusicParam) {
        if (audioMusicParam == null) {
            return;
        }
        int id = audioMusicParam.id;
        RtcManager.INSTANCE.setPlaybackVolume(id);
    }

    public final void setAccompanyVoice(int voice) {
        RtcManager.INSTANCE.setMusicVolume(activeTrack, voice);
        RtcManager.INSTANCE.setMusicPitch(activeTrack, voice);
    }

    public final void setEarMonitor(boolean enabled) {
        getToneTuningInfo().setEarMonitor(enabled);
        // Mask 29 is 1+4+8+16, which nulls every argument except earMonitor, so only that field is
        // written before saving.
        updateToneTuning$default(this, null, Boolean.valueOf(enabled), null, null, null, 29, null);
        RtcManager.INSTANCE.setEarMonitor(enabled);
    }

    public final void setEffectType(int type) {
        RtcManager.INSTANCE.setReverbType(ToneTuningInfoBO.Companion.translateReverbType(type));
    }

    public final void setMemberVoice(int value) {
        RtcManager.INSTANCE.setVoiceChangerType(value);
    }

    public final void setMusicVolume(int volume) {
        RtcManager.INSTANCE.setMode(volume);
        MmkvStore.INSTANCE.putInt("MMKV_MUSIC_VOLUME", "MMKV_MUSIC_VOLUME", volume);
    }

    public final void setOriginal(boolean original) {
        getToneTuningInfo().setOriginal(original);
        // Mask 30 is 2+4+8+16, leaving only original set.
        updateToneTuning$default(this, Boolean.valueOf(original), null, null, null, null, 30, null);
        // activeTrack is recomputed here because the original setting decides which track is
        // audible.
        activeTrack = !isOriginalMode() ? 1 : 0;
        applyVolumes();
    }

    public final void setVoiceMode(int newVoiceMode) {
        voiceMode = newVoiceMode;
    }

    /**
     * Unlike startIfReady, does nothing when tracks are missing and so never sets pendingStart.
     */
    public final void startIfLoaded() {
        if (originalParam == null || accompanyParam == null) {
            return;
        }
        startIfReady();
    }

    public final void startIfReady() {
        if (originalParam == null || accompanyParam == null) {
            pendingStart = true;
            return;
        }
        // Both tracks start together, then volumes mute the one not in use, so switching original
        // mode only changes volumes.
        pendingStart = false;
        startParam(originalParam);
        startParam(accompanyParam);
        activeTrack = !isOriginalMode() ? 1 : 0;
        applyVolumes();
    }

    public final void startParam(TXAudioEffectManager.AudioMusicParam audioMusicParam) {
        if (audioMusicParam == null) {
            return;
        }
        // Each track is published and restarted from 0 ms, with playObserver attached before it
        // starts.
        audioMusicParam.publish = true;
        audioMusicParam.startTimeMS = 0L;
        RtcManager.INSTANCE.startMusic(audioMusicParam.id, playObserver);
        RtcManager.INSTANCE.startMusicWithParam(audioMusicParam);
    }

    public final void stopMusic(String musicID) {
        CurrentMusic music = currentMusic;
        // Stops only when the id matches the current song; with no current song, an empty id
        // matches.
        if (Intrinsics.areEqual(musicID, music == null ? "" : music.getMusicId())) {
            stopParam(originalParam);
            stopParam(accompanyParam);
            originalParam = null;
            accompanyParam = null;
            instance.cancelPreload();
            instance.resetEffects();
            mode = 4;
        }
    }

    public final void stopParam(TXAudioEffectManager.AudioMusicParam audioMusicParam) {
        if (audioMusicParam == null) {
            return;
        }
        int id = audioMusicParam.id;
        RtcManager.INSTANCE.stopMusic(id);
    }

    /**
     * Fields are changed only when the cache is loaded; null arguments leave their fields as they
     * are. The cached object is saved under the current user id either way.
     */
    public final void updateToneTuning(Boolean original, Boolean earMonitor, Integer memberVoice, Integer accompanyVoice, Integer effectType) {
        ToneTuningInfoBO toneTuningInfoBO = toneTuningInfo;
        if (toneTuningInfoBO != null) {
            if (original != null) {
                toneTuningInfoBO.setOriginal(original.booleanValue());
            }
            if (earMonitor != null) {
                toneTuningInfoBO.setEarMonitor(earMonitor.booleanValue());
            }
            if (memberVoice != null) {
                toneTuningInfoBO.setMemberVoice(memberVoice.intValue());
            }
            if (accompanyVoice != null) {
                toneTuningInfoBO.setAccompanyVoice(accompanyVoice.intValue());
            }
            if (effectType != null) {
                toneTuningInfoBO.setEffectType(effectType.intValue());
            }
        }
        MmkvStore.INSTANCE.putObject(UserRepository.INSTANCE.getUserId(), "MMKV_KTV_TONE_TUNING_INFO", toneTuningInfo);
    }

    // Each set bit in mask leaves the matching argument out (null).
    public static void updateToneTuning$default(KtvMusicManager ktvMusicManager, Boolean original, Boolean earMonitor, Integer memberVoice, Integer accompanyVoice, Integer effectType, int mask, Object marker) {
        ktvMusicManager.updateToneTuning((mask & 1) != 0 ? null : original, (mask & 2) != 0 ? null : earMonitor,
                (mask & 4) != 0 ? null : memberVoice, (mask & 8) != 0 ? null : accompanyVoice,
                (mask & 16) != 0 ? null : effectType);
    }

    // With bit 1 of mask set, the current music id is used.
    public static void stopMusic$default(KtvMusicManager ktvMusicManager, String musicID, int mask, Object marker) {
        if ((mask & 1) != 0) {
            CurrentMusic music = currentMusic;
            musicID = music != null ? music.getMusicId() : "";
        }
        ktvMusicManager.stopMusic(musicID);
    }
}
