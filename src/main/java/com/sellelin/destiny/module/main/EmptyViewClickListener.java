/*
 * Supplies one shared click handler object, INSTANCE, for a Function1 slot. invoke casts its
 * argument to a View and passes it to onViewClick, which throws on a null view and otherwise does
 * nothing, and then returns Unit.
 */
package com.sellelin.destiny.module.main;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class EmptyViewClickListener extends Lambda implements Function1 {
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
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "it");
  }
}
