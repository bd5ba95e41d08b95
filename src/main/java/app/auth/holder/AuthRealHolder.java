/*
 * Ties ApiPresenter to AuthRealActivity as its type argument and adds no members.
 */
package app.auth.holder;

import app.net.ApiPresenter;

import com.sellelin.destiny.module.authentication.activity.AuthRealActivity;

public final class AuthRealHolder extends ApiPresenter<AuthRealActivity> {
}
