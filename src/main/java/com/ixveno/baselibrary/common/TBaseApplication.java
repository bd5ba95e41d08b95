package com.ixveno.baselibrary.common;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.m0;
import com.blankj.utilcode.util.w;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class TBaseApplication extends Application {
   public static TBaseApplication instance;
   public static final TBaseApplication.Companion Companion = new TBaseApplication.Companion(null);

   public void initLibraries() {
      m0.b(this);
      w.p().y("timing");
      w.p().z(false);
      w.p().A(false);
      w.p().x(false);
      w.p().B(false);
   }

   @Override
   protected void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      // The instance is published before MultiDex is installed and before onCreate. Anything that
      // reads it earlier gets null.
      Companion.setApplication(this);
      MultiDex.install(base);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // This runs after attachBaseContext, so the static instance is already set while libraries
      // initialize.
      this.initLibraries();
   }

   public static final class Companion {
      public final TBaseApplication getApplication() {
         return TBaseApplication.instance;
      }

      public final void setApplication(TBaseApplication application) {
         TBaseApplication.instance = application;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
