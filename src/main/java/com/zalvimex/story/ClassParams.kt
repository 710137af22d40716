/*
 * Holds up to three nullable key and value pairs, each value of any type.
 */
package com.zalvimex.story

data class ClassParams(
    val key1: String?,
    val value1: Any?,
    val key2: String?,
    val value2: Any?,
    val key3: String?,
    val value3: Any?
)
