/*
 * Converts a GroupInfo to and from a JSON string with Gson. A null object becomes an empty string,
 * and a null or empty string becomes null.
 */
package com.sellelin.destiny.module.login.db.converter;

import com.blankj.utilcode.util.GsonUtils;
import com.sellelin.destiny.module.message.bean.GroupInfo;

import java.lang.reflect.Type;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GroupInfoConverter {
  public final GroupInfo fromJson(String value) {
    if(value!= null&& !value.isEmpty()){
      // The TypeToken subclass gives Gson the full target type to deserialize into.
      Type objectType = (new GroupInfoTypeToken()).getType();
      return (GroupInfo)GsonUtils.fromJson(value, objectType);
    } else {
      return null;
    }
  }

  public final String toJson(GroupInfo t) {
    if(t == null) {
      return "";
    } else {
      String json = GsonUtils.toJson(t);
      // This throws if GsonUtils returns null, so the method never returns null.
      Intrinsics.checkNotNullExpressionValue(json, "toJson(t)");
      return json;
    }
  }
}
