/*
 * Presenter for SayHelloFemaleSendActivity. It declares no members of its own and relies only on
 * ApiPresenter.
 */
package app.message.presenter;

import app.net.ApiPresenter;
import com.sellelin.destiny.module.message.activity.SayHelloFemaleSendActivity;

import kotlin.Metadata;

@Metadata
public final class SayHelloFemaleSendPresenter extends ApiPresenter<SayHelloFemaleSendActivity> {
}
