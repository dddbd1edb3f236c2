/*
 * Formats epoch milliseconds as text. getInstance keeps one formatter per pattern and locale pair
 * in a concurrent map, and format locks that formatter, because SimpleDateFormat is not
 * thread-safe.
 */
package com.solsatro.ilovepdflogger.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Thread-safe date formatter, one shared instance per pattern and locale.
 */
class FastDateFormat private constructor(pattern: String, locale: Locale) {
    private val format = SimpleDateFormat(pattern, locale)

    fun format(millis: Long): String = synchronized(format) { format.format(Date(millis)) }

    companion object {
        private val cache = ConcurrentHashMap<Pair<String, Locale>, FastDateFormat>()

        fun getInstance(pattern: String, locale: Locale): FastDateFormat =
            cache.getOrPut(pattern to locale) { FastDateFormat(pattern, locale) }
    }
}
