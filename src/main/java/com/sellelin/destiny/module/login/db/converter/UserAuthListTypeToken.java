/*
 * Captures the ArrayList<UserAuthStatusBO> type, including its element type, as a Gson TypeToken
 * that UserAuthListConverter.fromJson deserializes against.
 */
package com.sellelin.destiny.module.login.db.converter;

import com.google.gson.reflect.TypeToken;
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;

import java.util.ArrayList;

import kotlin.Metadata;

@Metadata
public final class UserAuthListTypeToken extends TypeToken<ArrayList<UserAuthStatusBO>> {
  UserAuthListTypeToken() {}
}
