package com.solsatro.ilovepdflogger.util

import java.util.UUID

object Utils {
    /**
     * Generate a new UUID
     */
    fun generateUUIDv4(): String {
        // Random version 4 UUID in its 36-character hyphenated form.
        return UUID.randomUUID().toString()
    }
}
