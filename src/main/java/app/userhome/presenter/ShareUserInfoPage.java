/*
 * Binds ShareUserInfoActivity to ApiPresenter, adding no members of its own.
 */
package app.userhome.presenter;

import com.sellelin.destiny.module.userhome.activity.ShareUserInfoActivity;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class ShareUserInfoPage extends ApiPresenter<ShareUserInfoActivity> {
}
