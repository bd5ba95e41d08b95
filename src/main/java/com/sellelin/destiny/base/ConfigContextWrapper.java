/*
 * Theme wrapper around a base context that stores a configuration and copies it over any override
 * configuration applied later, so the context keeps the stored configuration. BaseActivity builds
 * it from the LanguageUtils context and that context's configuration.
 */
package com.sellelin.destiny.base;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.view.ContextThemeWrapper;

import com.sellelin.destiny.R;

import kotlin.Metadata;

@Metadata
public final class ConfigContextWrapper extends ContextThemeWrapper {
    /**
     * configuration of the wrapped context
     */
    final Configuration sourceConfiguration;
    ConfigContextWrapper(Configuration sourceConfiguration, Context base) {
    super(base, R.style.Theme_AppCompat_Empty);
    this.sourceConfiguration = sourceConfiguration;
    }
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // keep the wrapped context's configuration instead of the requested override
        if (overrideConfiguration != null) {
        overrideConfiguration.setTo(sourceConfiguration);
        }
        // A null override is passed on to the superclass unchanged.
        super.applyOverrideConfiguration(overrideConfiguration);
    }
}
