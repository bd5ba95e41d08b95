/*
 * Presenter for MessageWrapFragment, with no members beyond ApiPresenter.
 */
package com.sellelin.destiny.module.message.fragment;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class MessageWrapPresenter extends ApiPresenter<MessageWrapFragment> {}
