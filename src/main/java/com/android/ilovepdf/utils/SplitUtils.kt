/*
 * Computes the smallest allowed split size from a file's size in KB and its page count, then
 * formats it or checks a user's value against it. Every public method goes through
 * getMinSplitSizeInKb. The unit counts as MB only when selectedUnit equals unitMbLabel, and MB
 * values are always rounded up to two decimals.
 */
package com.android.ilovepdf.utils

import java.util.Locale
import kotlin.math.ceil

object SplitUtils {

    private fun getMinSplitSizeInKb(
        originalSizeInKb: Int,
        totalPages: Int,
        selectedUnit: String,
        unitMbLabel: String
    ): Double {
        // With 1000 KB, one page gives 1000.0, two or three pages give 500.0, and ten pages give
        // 2000 / 5.0 = 400.0. A page count of zero or less falls to the else branch and gives the
        // full size.
        val minSplitSize = when {
            totalPages == 1 -> {
                originalSizeInKb.toDouble()
            }
            totalPages in 2..3 -> {
                originalSizeInKb / 2.0
            }
            totalPages >= 4 -> {
                (originalSizeInKb * 2) / (totalPages / 2.0)
            }
            else -> {
                originalSizeInKb.toDouble()
            }
        }

        // For one page in MB, 1000 KB is 0.9765625 MB. This rounds up to 0.98, which is returned
        // as 1003.52 KB so that it matches the MB value shown.
        return if (totalPages == 1 && selectedUnit == unitMbLabel) {
            val minInMb = minSplitSize / 1024.0
            val roundedMb = ceil(minInMb * 100) / 100.0
            roundedMb * 1024.0
        } else {
            // Otherwise the size is rounded up to whole KB, so 1001 KB over two pages gives 500.5,
            // which becomes 501.0.
            ceil(minSplitSize)
        }
    }

    fun getFormattedMinSplitSize(
        originalSizeInKb: Int,
        totalPages: Int,
        selectedUnit: String,
        unitMbLabel: String
    ): String {
        val minSplitSizeInKb = getMinSplitSizeInKb(originalSizeInKb, totalPages, selectedUnit, unitMbLabel)

        // Locale.ROOT keeps the decimal point as a dot. For example, 400 KB is 0.390625 MB, which
        // rounds up to 0.40 and is shown as "0.40".
        return if (selectedUnit == unitMbLabel) {
            val minSplitSizeInMb = minSplitSizeInKb / 1024.0
            val roundedMb = ceil(minSplitSizeInMb * 100) / 100.0
            String.format(Locale.ROOT, "%.2f", roundedMb)
        } else {
            minSplitSizeInKb.toInt().toString()
        }
    }

    fun getMinSplitSize(
        originalSizeInKb: Int,
        totalPages: Int,
        selectedUnit: String,
        unitMbLabel: String
    ): Double {
        var minSplitSizeInKb = getMinSplitSizeInKb(originalSizeInKb, totalPages, selectedUnit, unitMbLabel)

        return if (selectedUnit == unitMbLabel) {
            val minSplitSizeInMb = minSplitSizeInKb / 1024.0
            val roundedMb = ceil(minSplitSizeInMb * 100) / 100.0
            // Formatting to two decimals and parsing back keeps the returned MB value at exactly
            // the shown precision.
            String.format(Locale.ROOT, "%.2f", roundedMb).toDouble()
        } else {
            minSplitSizeInKb
        }
    }

    fun isSplitSizeValid(
        inputValue: Double,
        originalSizeInKb: Int,
        totalPages: Int,
        selectedUnit: String,
        unitMbLabel: String
    ): Boolean {
        val minSplitSizeInKb = getMinSplitSizeInKb(originalSizeInKb, totalPages, selectedUnit, unitMbLabel)
        
        return if (selectedUnit == unitMbLabel) {
            if (totalPages == 1) {
                val originalInMb = originalSizeInKb / 1024.0
                val roundedOriginalMb = ceil(originalInMb * 100) / 100.0
                // In MB with one page, only an exact match with the rounded original size passes,
                // so 1000 KB accepts only 0.98.
                inputValue == roundedOriginalMb
            } else {
                val inputInKb = inputValue * 1024.0
                // The input is converted to KB and must lie between the minimum and the original
                // size, inclusive at both ends.
                inputInKb >= minSplitSizeInKb && inputInKb <= originalSizeInKb
            }
        } else {
            inputValue >= minSplitSizeInKb && inputValue <= originalSizeInKb
        }
    }
}
