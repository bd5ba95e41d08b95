/*
 * Ties ApiPresenter to LoadAuthPhotoFragment as its type argument and adds no members.
 */
package app.auth.holder;

import app.net.ApiPresenter;

import com.sellelin.destiny.module.authentication.fragment.LoadAuthPhotoFragment;

public final class AuthPhotoHolder extends ApiPresenter<LoadAuthPhotoFragment> {
}
