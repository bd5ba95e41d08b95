/*
 * Captures the GroupInfo type as a Gson TypeToken, so GroupInfoConverter can pass it to
 * GsonUtils.fromJson.
 */
package com.sellelin.destiny.module.login.db.converter;

import com.google.gson.reflect.TypeToken;
import com.sellelin.destiny.module.message.bean.GroupInfo;

import kotlin.Metadata;

@Metadata
public final class GroupInfoTypeToken extends TypeToken<GroupInfo> {
  GroupInfoTypeToken() {}
}
