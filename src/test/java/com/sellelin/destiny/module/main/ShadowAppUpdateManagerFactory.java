package com.sellelin.destiny.module.main;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Play's in-app update service is not on a test machine: the factory hands the app the library's
 * own FakeAppUpdateManager, which a test plays the Play Store with.
 */
@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {
    static FakeAppUpdateManager fake;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        if (fake == null) {
            fake = new FakeAppUpdateManager(context);
        }
        return fake;
    }
}
