/*
 * Inflates view_say_hello_header with the context of the SayHelloView it holds, passing no parent,
 * so each invoke returns a new detached header view.
 */
package com.sellelin.destiny.module.message.widget;

import android.view.View;

import com.sellelin.destiny.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SayHelloHeaderFactory extends Lambda<View> implements Function0<View> {
   final SayHelloView sayHelloView;

   @Override
   public final View invoke() {
      return View.inflate(this.sayHelloView.getContext(), R.layout.view_say_hello_header, null);
   }

   SayHelloHeaderFactory(SayHelloView var1) {
      super(0);
      this.sayHelloView = var1;
   }
}
