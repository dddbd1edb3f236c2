package com.android.common.utils

/**
 * Natural order comparator for strings containing numbers.
 *
 * Example:
 * - Standard sort:  ["file1", "file10", "file2"] ❌
 * - Natural sort:   ["file1", "file2", "file10"] ✅
 */
object NaturalOrderComparator : Comparator<String> {
    /**
     * i and j advance separately because matched digit runs can differ in length.
     */
    override fun compare(first: String, second: String): Int {
        var i = 0
        var j = 0

        while (i < first.length && j < second.length) {
            val ca = first[i]
            val cb = second[j]

            // If both are digits, compare numerically
            if (ca.isDigit() && cb.isDigit()) {
                // Whole digit runs are compared as numbers, e.g. "file2" vs "file10": 2 has fewer
                // digits than 10, so the result is negative.
                val result = compareNumbers(first, i, second, j)
                if (result.result != 0) return result.result
                // Equal numbers move both indexes past their digit runs.
                i = result.firstEnd
                j = result.secondEnd
            } else {
                // Regular character comparison (case-insensitive)
                val comparison = ca.lowercaseChar().compareTo(cb.lowercaseChar())
                if (comparison != 0) return comparison
                i++
                j++
            }
        }

        // If one string is longer, it comes after
        return when {
            // Leftover characters sort after, e.g. "file" < "file1".
            i < first.length -> 1
            j < second.length -> -1
            else -> first.compareTo(second)
        }
    }

    private data class NumberComparison(
        val result: Int,
        val firstEnd: Int,
        val secondEnd: Int,
    )

    /**
     * Compare numeric sequences starting at positions i and j.
     */
    private fun compareNumbers(a: String, i: Int, b: String, j: Int): NumberComparison {
        var endI = i
        var endJ = j

        // Extract full numbers
        while (endI < a.length && a[endI].isDigit()) endI++
        while (endJ < b.length && b[endJ].isDigit()) endJ++

        // Skip leading zeros
        var startI = i
        var startJ = j
        /**
         * Leading zeros are skipped so that "007" and "7" have the same value.
         */
        while (startI < endI && a[startI] == '0') startI++
        while (startJ < endJ && b[startJ] == '0') startJ++

        val lenI = endI - startI
        val lenJ = endJ - startJ

        // Shorter number (without leading zeros) is smaller
        if (lenI != lenJ) {
            // Digit count decides magnitude without parsing, so very long digit runs cannot
            // overflow.
            return NumberComparison(lenI.compareTo(lenJ), endI, endJ)
        }

        // Compare digit by digit
        for (k in 0 until lenI) {
            val comparison = a[startI + k].compareTo(b[startJ + k])
            if (comparison != 0) {
                return NumberComparison(comparison, endI, endJ)
            }
        }

        // If numeric value is same, compare by full length (with zeros)
        // 1 < 01 < 001
        return NumberComparison((endI - i).compareTo(endJ - j), endI, endJ)
    }
}
