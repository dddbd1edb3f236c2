/*
 * Hashes a string's UTF-8 bytes and returns lowercase hex, two characters per byte, so SHA-256
 * yields 64 characters and MD5 yields 32.
 */
package com.android.data.utils

import java.security.MessageDigest

fun String.toSha256(): String {
    return MessageDigest
        .getInstance("SHA-256")
        .digest(toByteArray())
        .joinToString("") { b ->
            String.format("%02x", b)
        }
}

fun String.toMd5(): String {
    return MessageDigest
        .getInstance("MD5")
        .digest(toByteArray())
        .joinToString("") { b ->
            String.format("%02x", b)
        }
}
