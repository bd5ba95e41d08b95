/*
 * Ties ApiPresenter to AuthOtherPlatformFanActivity as its type argument and adds no members.
 */
package app.auth.holder;

import app.net.ApiPresenter;

import com.sellelin.destiny.module.authentication.activity.AuthOtherPlatformFanActivity;

public final class AuthOtherPlatformHolder extends ApiPresenter<AuthOtherPlatformFanActivity> {
}
