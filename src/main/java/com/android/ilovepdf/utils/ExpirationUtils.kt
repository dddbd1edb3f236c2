package com.android.ilovepdf.utils

import java.util.Calendar

/**
 * Expiration times for cached values, as epoch milliseconds.
 */
object ExpirationUtils {

    private const val DAY_IN_MILLIS = 24 * 60 * 60 * 1000L

    /** True once the current time has passed [expiration]; 0 (never stored) is always expired. */
    fun isExpired(expiration: Long): Boolean = System.currentTimeMillis() >= expiration

    /** Now plus [durationMillis]. */
    fun getExpiration(durationMillis: Long): Long = System.currentTimeMillis() + durationMillis

    /** The end of the current calendar day. */
    fun getExpirationDate(): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** One day from now. */
    fun getExpirationByDay(): Long = getExpiration(DAY_IN_MILLIS)
}
