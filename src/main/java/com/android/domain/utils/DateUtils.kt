package com.android.domain.utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeParseException

object DateUtils {

    /**
     * start and end are epoch seconds; a null or 0 bound leaves that side open.
     */
    fun isInDateRange(start: Long?, end: Long?): Boolean {
        val now = System.currentTimeMillis() / 1000
        if (start != null && start != 0L && now < start) return false
        if (end != null && end != 0L && now > end) return false
        return true
    }

    /**
     * from and to are "HH:mm" times of the day; a range whose end comes before its start runs past
     * midnight. An unreadable time gives false.
     */
    fun isInHourRange(from: String, to: String): Boolean {
        val now = LocalTime.now()
        val start = parseTime(from) ?: return false
        val end = parseTime(to) ?: return false
        return if (start <= end) {
            now >= start && now <= end
        } else {
            now >= start || now <= end
        }
    }

    private fun parseTime(value: String): LocalTime? =
        try {
            LocalTime.parse(value)
        } catch (e: DateTimeParseException) {
            null
        }

    /**
     * Reads an ISO-8601 instant ("2024-05-01T10:00:00Z") or a local date-time
     * ("2024-05-01T10:00:00" or with a space), the latter in the device's time zone.
     */
    internal fun parseDateTime(value: String): Instant? =
        try {
            Instant.parse(value)
        } catch (e: DateTimeParseException) {
            try {
                LocalDateTime.parse(value.trim().replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant()
            } catch (e: DateTimeParseException) {
                null
            }
        }
}

/**
 * True when now lies between from and to; a null to leaves the end open. An unreadable date gives
 * false.
 */
fun isNowBetween(from: String, to: String?): Boolean {
    val now = Instant.now()
    val start = DateUtils.parseDateTime(from) ?: return false
    if (now.isBefore(start)) return false
    if (to == null) return true
    val end = DateUtils.parseDateTime(to) ?: return false
    return !now.isAfter(end)
}
