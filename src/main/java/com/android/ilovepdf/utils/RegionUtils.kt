/*
 * Maps the default locale's language code to one of three region keys: codes in region2List or
 * region3List pick those keys, and every other code, "en" included, falls back to region_1.
 */
package com.android.ilovepdf.utils

object RegionUtils {
    private const val REGION_1 = "region_1"
    private const val REGION_2 = "region_2"
    private const val REGION_3 = "region_3"
    private val region2List = listOf("tr", "ar", "fa", "he", "ur", "kk", "uz", "ps", "tr")
    private val region3List = listOf("zh", "ja", "vi", "id", "th", "my", "tl", "ko")
    fun getRegion(): String {
        return with(ResourceUtils.languageCode) {
            when {
                region2List.contains(this) -> REGION_2
                region3List.contains(this) -> REGION_3
                else -> REGION_1
            }
        }
    }
}
