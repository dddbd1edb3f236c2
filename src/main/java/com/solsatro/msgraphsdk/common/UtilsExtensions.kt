/*
 * Converts an OffsetDateTime to milliseconds since the Unix epoch.
 */
package com.solsatro.msgraphsdk.common

import java.time.OffsetDateTime

object UtilsExtensions {
    fun OffsetDateTime.toEpochDate(): Long {
        return this.toInstant().toEpochMilli()
    }
}
