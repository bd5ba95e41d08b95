/*
 * Binds EditMakeFriendActivity to ApiPresenter, adding no members of its own.
 */
package app.userhome.presenter;

import com.sellelin.destiny.module.userhome.activity.EditMakeFriendActivity;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class EditMakeFriendPage extends ApiPresenter<EditMakeFriendActivity> {
}
