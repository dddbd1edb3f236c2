/*
 * Returns the name unchanged if it is unused. Otherwise it appends one more than the highest "
 * (n)" suffix, so ["doc", "doc (2)"] gives "doc (3)", and ["doc"] alone gives "doc (1)".
 */
package com.android.ilovepdf.utils

object NamingUtils {

    fun getRightName(name: String, existingNames: List<String>): String {
        if (!existingNames.contains(name)) return name

        val regex = Regex("^${Regex.escape(name)} \\((\\d+)\\)$")
        val maxNumber = existingNames
            .mapNotNull {
                regex.find(it)?.groupValues?.get(1)?.toInt()
            }
            .maxOrNull() ?: 0

        return "$name (${maxNumber + 1})"
    }

}
