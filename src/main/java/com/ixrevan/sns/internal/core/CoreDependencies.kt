package com.ixrevan.sns.internal.core

import android.content.SharedPreferences
import android.util.LruCache

/**
 * What the SDK's caller hands in: its preferences and its in-memory cache.
 */
internal interface CoreDependencies {
    fun prefs(): SharedPreferences

    fun cacheManager(): LruCache<String, Any>
}
