/*
 * Extension properties turn StorageSpace byte counts into display strings and a usage percentage
 * through one binary-unit formatter.
 */
package com.android.common.models

val StorageSpace.availableStorage: String
    get() = getHumanReadableBytes(totalSpaceSize)

val StorageSpace.remainingStorage: String
    get() = getHumanReadableBytes(totalSpaceSize - usedSpace)

val StorageSpace.usedSpacePercentage: Double
    get() = (usedSpace.toDouble() / totalSpaceSize.toDouble()) * 100.0

fun Double.toPercentageString(): String {
    return String.format("%.1f%%", this)
}

val StorageSpace.usedSpaceFormat: String
    get() = getHumanReadableBytes(usedSpace)

val StorageSpace.totalSpaceFormat: String
    get() = getHumanReadableBytes(totalSpaceSize)

private fun getHumanReadableBytes(bytes: Long): String {
    val unit = arrayOf("bytes", "KB", "MB", "GB", "TB")
    var value = kotlin.math.abs(bytes).toDouble()

    // Divides by 1024 per unit: 1536 becomes 1.5 and prints 1.50 KB.
    for (i in unit.indices) {
        if (value < 1024) {
            val formatted = String.format("%.2f ${unit[i]}", value)
            return if (bytes < 0) "-$formatted" else formatted
        }
        value /= 1024
    }

    // Reached only at 1024 TB or more, which still prints in TB.
    val formatted = String.format("%.2f ${unit.last()}", value)
    return if (bytes < 0) "-$formatted" else formatted
}
