/*
 * Holds the preferences and LruCache it is given as read-only properties, with no other logic.
 */
package com.ixrevan.sns.internal.core.domain

import android.content.SharedPreferences
import android.util.LruCache

internal class ApplicantDataInteractor(
    val prefs: SharedPreferences,
    val cacheManager: LruCache<String, Any>,
)
