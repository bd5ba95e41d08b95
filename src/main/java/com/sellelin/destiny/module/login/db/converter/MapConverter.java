/*
 * Converts a string-keyed map to and from JSON with Gson. A null map becomes an empty string, and
 * an empty string becomes null.
 */
package com.sellelin.destiny.module.login.db.converter;

import com.blankj.utilcode.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class MapConverter {
  public final Map<String,Object> fromJson(String value) {
    // A null value throws here instead of returning null, unlike GroupInfoConverter and
    // UserAuthListConverter, which accept null.
    Intrinsics.checkNotNullParameter(value, "value");
    if(value.length() == 0) {
      return null;
    } else {
      Type objectType = (new MapTypeToken()).getType();
      return (Map)GsonUtils.fromJson(value, objectType);
    }
  }

  public final String toJson(Map<String,? extends Object> map) {
    if(map == null) {
      return "";
    } else {
      String json = GsonUtils.toJson(map);
      Intrinsics.checkNotNullExpressionValue(json, "toJson(map)");
      return json;
    }
  }
}
