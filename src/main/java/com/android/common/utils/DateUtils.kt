package com.android.common.utils

import java.util.Date

object DateUtils {

    fun addTime(date: Date, milliseconds: Long): Date = Date(date.time + milliseconds)

    /**
     * True once the date lies in the past.
     */
    fun isExpired(date: Date): Boolean = date.before(Date())
}
