/*
 * Null-tolerant readers for org.json values: each returns null, an empty list or the given default
 * instead of throwing when the receiver is null, the key is missing or JSON null, or the value has
 * another type.
 */
package com.zalvimex.permission

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject?.safeObj(key: String): JSONObject? = try {
    this?.let { j -> if (j.has(key) && !j.isNull(key)) j.getJSONObject(key) else null }
} catch (e: Exception) { null }

fun JSONObject?.safeArr(key: String): JSONArray? = try {
    this?.let { j -> if (j.has(key) && !j.isNull(key)) j.getJSONArray(key) else null }
} catch (e: Exception) { null }

/**
 * Only Int, Boolean and integer-string values convert, so "7" gives 7 while a Double such as 1.5
 * gives def.
 */
fun JSONObject?.safeInt(key: String, def: Int = 0): Int = try {
    if (this == null || !has(key) || isNull(key)) def else when (val v = get(key)) {
        is Int     -> v
        is Boolean -> if (v) 1 else 0
        is String  -> v.toIntOrNull() ?: def
        else       -> def
    }
} catch (e: Exception) { def }

/**
 * Only a value read as exactly 1 is true, so 2 gives false and the string "true" gives def.
 */
fun JSONObject?.safeBool(key: String, def: Boolean = false): Boolean =
    safeInt(key, if (def) 1 else 0) == 1

fun JSONArray?.toStringList(): List<String> =
    this?.let { a -> (0 until a.length()).mapNotNull { try { a.optString(it, null) } catch (e: Exception) { null } } } ?: emptyList()
