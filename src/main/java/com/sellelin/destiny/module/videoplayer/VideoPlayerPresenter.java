/*
 * Empty ApiPresenter typed for VideoPlayerActivity; it adds no behaviour of its own.
 */
package com.sellelin.destiny.module.videoplayer;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class VideoPlayerPresenter extends ApiPresenter<VideoPlayerActivity> {
    public VideoPlayerPresenter() {
    }
}
