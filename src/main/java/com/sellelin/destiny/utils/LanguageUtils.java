/*
 * Stores an app language code in private SharedPreferences and turns it into a Locale. That Locale
 * is then applied to a Context in one of two ways. From API 24, a new configuration Context is
 * built with a single-entry LocaleList, which also becomes the process default. Below API 24, the
 * shared Resources configuration is updated in place. All the logic sits in one Companion instance
 * that is exposed under several static names.
 */
package com.sellelin.destiny.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LanguageUtils {
   /**
    * Built once at class load through the marker constructor, which just delegates to the private
    * one.
    */
   public static final LanguageUtils.Companion helper = new LanguageUtils.Companion((DefaultConstructorMarker)null);
   /** The same helper, under the names callers use. */
   public static final LanguageUtils.Companion Companion = helper;
   public static final LanguageUtils.Companion companion = helper;
   public static final LanguageUtils.Companion INSTANCE = helper;
   public static final LanguageUtils.Companion instance = helper;

   public static final class Companion {
      private Companion() {
      }

      private final SharedPreferences getLanguagePrefs(Context context) {
         // Mode 0 is Context.MODE_PRIVATE, so the file "app_language" is readable only by this
         // app.
         return context.getSharedPreferences("app_language", 0);
      }

      private final Locale getSystemLocale() {
         Locale locale;
         // Once createLocaleContext has run, LocaleList.getDefault() returns the app's own locale,
         // so later calls see that locale here rather than the device setting.
         if (Build.VERSION.SDK_INT >= 24) {
            locale = LocaleList.getDefault().get(0);
         } else {
            locale = Locale.getDefault();
         }

         return locale;
      }

      @TargetApi(24)
      private final Context createLocaleContext(Context context) {
         Configuration configuration = context.getResources().getConfiguration();
         Locale locale = this.getAppLocale(context);
         // Puts only the app locale in the list, so resource lookup does not fall back to the
         // user's other preferred languages.
         LocaleList localeList = new LocaleList(new Locale[]{locale});
         // This is process-wide, so Locale and LocaleList defaults follow the app language from
         // here on.
         LocaleList.setDefault(localeList);
         configuration.setLocale(locale);
         configuration.setLocales(localeList);
         // Only the returned Context resolves resources in the new locale; the Context passed in
         // keeps its old configuration.
         Context localeContext = context.createConfigurationContext(configuration);
         return localeContext;
      }

      @SuppressLint({"ObsoleteSdkInt"})
      private final void updateLegacyLocale(Context context) {
         Resources resources = context.getResources();
         Configuration configuration = resources.getConfiguration();
         DisplayMetrics displayMetrics = resources.getDisplayMetrics();
         Locale locale = this.getAppLocale(context);
         // Configuration.setLocale exists from API 17; older releases only have the public locale
         // field.
         if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(locale);
         } else {
            configuration.locale = locale;
         }

         // Updates the Resources object in place, so the same Context returns strings in the new
         // language without being replaced.
         resources.updateConfiguration(configuration, displayMetrics);
      }

      /**
       * Callers must use the returned Context. On API 24 and above it is a new object; below that
       * it is the same Context after an in-place change.
       */
      public final Context wrap(Context context) {
         if (Build.VERSION.SDK_INT >= 24) {
            return this.createLocaleContext(context);
         }

         this.updateLegacyLocale(context);
         return context;
      }

      public final Locale getAppLocale(Context context) {
         Locale locale = this.getSystemLocale();
         // The stored value is used as a bare language code, so "en" gives Locale("en") with no
         // country part.
         String language = this.getStoredValue(context, "KEY_APP_LANGUAGE");
         if (language == null || language.length() == 0) {
            // no language stored: keep the system locale only if it matches
            if (!locale.getLanguage().equals("") && !locale.getLanguage().equals("")) {
               locale = new Locale("");
            }
         } else {
            locale = new Locale(language);
         }

         return locale;
      }

      public final String getStoredValue(Context context, String key) {
         SharedPreferences prefs = this.getLanguagePrefs(context);
         // Returns null when the key has never been saved.
         return prefs != null ? prefs.getString(key, (String)null) : null;
      }

      public final void saveStoredValue(Context context, String key, String value) {
         SharedPreferences prefs = this.getLanguagePrefs(context);
         SharedPreferences.Editor editor;
         if (prefs == null) {
            editor = null;
         } else {
            editor = prefs.edit();
         }

         if (editor != null) {
            editor.putString(key, value);
         }

         if (editor != null) {
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // following getStoredValue already sees the new value. The new language only takes
            // effect at the next wrap or applyLocale.
            editor.apply();
         }
      }

      public final void applyLocale(Context context) {
         if (Build.VERSION.SDK_INT >= 24) {
            // The Context returned here is not kept. On these versions, what remains is the
            // process default set inside createLocaleContext.
            this.createLocaleContext(context);
         } else {
            this.updateLegacyLocale(context);
         }
      }

      // getAppLocale under the names callers use.

      public final Locale getLanguageConfig(Context context) {
         return this.getAppLocale(context);
      }

      public final Locale getCurrentLocale(Context context) {
         return this.getAppLocale(context);
      }

      public final Locale getLocale(Context context) {
         return this.getAppLocale(context);
      }

      public final Locale getLanguage(Context context) {
         return this.getAppLocale(context);
      }

      /**
       * Only the static field initialiser uses this marker form.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
