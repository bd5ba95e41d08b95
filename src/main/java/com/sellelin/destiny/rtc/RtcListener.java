package com.sellelin.destiny.rtc;

import com.sellelin.destiny.rtc.bean.AudioVolumeBO;
import com.sellelin.destiny.rtc.bean.RtcNetQualityBean;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;

/**
 * Receives room, connection, network, volume and remote media events. onFirstFrame identifies
 * users by int, while onRemoteAudio and onRemoteVideo use String ids. Every event is optional:
 * a listener overrides the ones it needs.
 */
@Metadata
public interface RtcListener {

    default void onEnterRoom() {
    }

    default void onExitRoom() {
    }

    default void onError(int error) {
    }

    default void onKickedOut() {
    }

    default void onConnected() {
    }

    default void onFirstFrame(int userId, int streamType) {
    }

    default void onRecordStart() {
    }

    default void onRecordStop() {
    }

    default void onStatistics(TRTCStatistics statistics) {
    }

    default void onReconnecting() {
    }

    default void onNetworkQuality(List<RtcNetQualityBean> qualityBeans) {
    }

    default void onNetworkChanged(int quality) {
    }

    default void onLocalVolume(ArrayList<AudioVolumeBO> volumes,int volume) {
    }

    default void onSpeakerVolume(ArrayList<AudioVolumeBO> volumes,int volume) {
    }

    default void onRemoteAudio(String userId, boolean isOpen) {
    }
    default void onRemoteVideo(String userId, boolean isOpen) {
    }

    default void onFileStatus(String operate, int errorCode, int errorMessage) {
    }

}
