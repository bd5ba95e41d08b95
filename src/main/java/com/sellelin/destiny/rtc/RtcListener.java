package com.sellelin.destiny.rtc;

import com.sellelin.destiny.rtc.bean.AudioVolumeBO;
import com.sellelin.destiny.rtc.bean.RtcNetQualityBean;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;

/**
 * Receives room, connection, network, volume and remote media events. onFirstFrame identifies
 * users by int, while onRemoteAudio and onRemoteVideo use String ids.
 */
@Metadata
public interface RtcListener {

    void onEnterRoom();

    void onExitRoom();

    void onError(int error);

    void onKickedOut();

    void onConnected();

    void onFirstFrame(int userId, int streamType);

    void onRecordStart();

    void onRecordStop();

    void onStatistics(TRTCStatistics statistics);

    void onReconnecting();

    void onNetworkQuality(List<RtcNetQualityBean> qualityBeans);

    void onNetworkChanged(int quality);

    void onLocalVolume(ArrayList<AudioVolumeBO> volumes,int volume);

    void onSpeakerVolume(ArrayList<AudioVolumeBO> volumes,int volume);

    void onRemoteAudio(String userId, boolean isOpen);
    void onRemoteVideo(String userId, boolean isOpen);

    void onFileStatus(String operate, int errorCode, int errorMessage);

}
