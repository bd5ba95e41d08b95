/*
 * Binds LanguageSettingActivity to ApiPresenter, adding no members of its own.
 */
package app.userhome.presenter;

import com.sellelin.destiny.module.userhome.activity.LanguageSettingActivity;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class LanguageSettingPage extends ApiPresenter<LanguageSettingActivity> {
}
