/*
 * Presenter for PersonalDecorationActivity; it adds nothing to the ApiPresenter it extends.
 */
package com.sellelin.destiny.module.mine.activity;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class PersonalDecorationPresenter extends ApiPresenter<PersonalDecorationActivity> {
}
