package app.dynamic.presenter;

import com.sellelin.destiny.module.releaseDynamic.activity.ReleaseDynamicActivity;

import app.net.ApiPresenter;

import kotlin.Metadata;

/**
 *    desc   : 发布动态
 */
@Metadata
public final class ReleaseDynamicPresenter extends ApiPresenter<ReleaseDynamicActivity> {
}
