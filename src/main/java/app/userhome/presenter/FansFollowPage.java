/*
 * Binds FansFollowActivity to ApiPresenter, adding no members of its own.
 */
package app.userhome.presenter;

import com.sellelin.destiny.module.userhome.activity.FansFollowActivity;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class FansFollowPage extends ApiPresenter<FansFollowActivity> {
}
