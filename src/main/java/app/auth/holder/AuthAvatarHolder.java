/*
 * Ties ApiPresenter to AuthLoadRealAvatarActivity as its type argument and adds no members.
 */
package app.auth.holder;

import app.net.ApiPresenter;

import com.sellelin.destiny.module.authentication.activity.AuthLoadRealAvatarActivity;

public final class AuthAvatarHolder extends ApiPresenter<AuthLoadRealAvatarActivity> {
}
