package com.sellelin.destiny.module.main;

import android.view.View;

import kotlin.e0.c.l_2;
import kotlin.e0.d.n_2;
import kotlin.Metadata;
import kotlin.Unit;

/**
 * A single shared instance. A click only passes the parameter check and changes nothing.
 */
@Metadata
final class EmptyViewClickListener extends n_2 implements l_2 {
  public static final EmptyViewClickListener INSTANCE = new EmptyViewClickListener();

  @Override
  public Object invoke(Object p1) {
    this.onViewClick((View)p1);
    return Unit.INSTANCE;
  }

  EmptyViewClickListener() {
    super(1);
  }

  public final void onViewClick(View view) {
    kotlin.e0.d.m_2.e(view, "it");
  }
}
