package com.ixveno.baselibrary.popup;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// No-op click handler for the popup body, so taps on it are not handled as taps on the background
@Metadata
final class EmptyClickListener extends Lambda implements Function1 {
   /**
    * A single shared instance, because the listener holds no state.
    */
   public static final EmptyClickListener INSTANCE = new EmptyClickListener();

   @Override
   public Object invoke(Object it) {
      onClick((View)it);
      return Unit.INSTANCE;
   }

   public final void onClick(View it) {
   }

   EmptyClickListener() {
      // Arity 1 matches Function1.
      super(1);
   }
}
