/*
 * Converts the list of UserAuthStatusBO entries to and from the JSON string kept in the User
 * table's authList column. A null list becomes an empty string, and a null or empty string becomes
 * null.
 */
package com.sellelin.destiny.module.login.db.converter;

import com.blankj.utilcode.util.GsonUtils;
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class UserAuthListConverter {
  public final ArrayList<UserAuthStatusBO> fromJson(String value) {
    if(value!= null&& !value.isEmpty()){
      Type objectType = (new UserAuthListTypeToken()).getType();
      // The type token carries the element type, so Gson builds UserAuthStatusBO elements instead
      // of generic maps.
      return (ArrayList<UserAuthStatusBO>)GsonUtils.fromJson(value, objectType);
    } else {
      return null;
    }
  }

  public final String toJson(ArrayList<UserAuthStatusBO> t) {
    if(t == null) {
      return "";
    } else {
      String json = GsonUtils.toJson(t);
      Intrinsics.checkNotNullExpressionValue(json, "toJson(t)");
      return json;
    }
  }
}
