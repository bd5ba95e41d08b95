/*
 * Application base class that publishes itself in static fields as soon as its base context is
 * attached and installs MultiDex. In onCreate it initialises the utilcode library and configures
 * its logging. Every static getter and every Companion getter returns the same instance field,
 * which is null until attachBaseContext has run.
 */
package com.ixveno.baselibrary.common;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class TBaseApplication extends Application {
   public static TBaseApplication instance;
   /** The same object as instance, under the name Kotlin callers use. */
   public static TBaseApplication application;
   public static final TBaseApplication.Companion Companion = new TBaseApplication.Companion(null);
   public static final TBaseApplication.Companion COMPANION = Companion;

   public static TBaseApplication getApplication() {
      return instance;
   }

   public static TBaseApplication getContext() {
      return instance;
   }

   public static TBaseApplication getAppContext() {
      return instance;
   }

   /**
    * Sets the global log tag to "timing" and switches off console output, file output, log headers
    * and borders.
    */
   public void initLibraries() {
      Utils.init(this);
      LogUtils.getConfig().setGlobalTag("timing");
      LogUtils.getConfig().setLogHeadSwitch(false);
      LogUtils.getConfig().setLog2FileSwitch(false);
      LogUtils.getConfig().setConsoleSwitch(false);
      LogUtils.getConfig().setBorderSwitch(false);
   }

   @Override
   protected void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      // The instance is published before MultiDex.install and before onCreate, so code run from
      // either can already read it.
      Companion.setApplication(this);
      MultiDex.install(base);
   }

   @Override
   public void onCreate() {
      // super.onCreate runs first; a subclass that overrides initLibraries replaces this setup
      // unless it calls super.
      super.onCreate();
      this.initLibraries();
   }

   public static final class Companion {
      public final TBaseApplication getApplication() {
         return TBaseApplication.instance;
      }

      public final TBaseApplication getInstance() {
         return TBaseApplication.instance;
      }

      public final TBaseApplication getContext() {
         return TBaseApplication.instance;
      }

      /**
       * Writes both static fields, so instance and application hold the same object.
       */
      public final void setApplication(TBaseApplication application) {
         TBaseApplication.instance = application;
         TBaseApplication.application = application;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
