/*
 * Single callback signalling that an item has finished loading, with no data passed.
 */
package com.zalvimex.interfaces

interface FetchItemCallback {
    fun itemLoaded()
}
