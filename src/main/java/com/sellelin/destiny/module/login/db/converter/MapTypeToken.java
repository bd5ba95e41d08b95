/*
 * Captures the Map<String, ? extends Object> type, so MapConverter.fromJson can pass it to Gson.
 */
package com.sellelin.destiny.module.login.db.converter;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import kotlin.Metadata;

@Metadata
public final class MapTypeToken extends TypeToken<Map<String,? extends Object>> {
  MapTypeToken() {}
}
