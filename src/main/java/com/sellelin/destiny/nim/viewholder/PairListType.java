/*
 * Gson type token for a list of Kotlin string pairs, used to parse the alert colour JSON.
 */
package com.sellelin.destiny.nim.viewholder;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import kotlin.Pair;

public final class PairListType extends TypeToken<List<? extends Pair<? extends String, ? extends String>>> {
}
