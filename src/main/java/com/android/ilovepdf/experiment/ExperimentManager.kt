/*
 * Declares the remote experiment contract: a suspending fetch, then string lookups for two
 * experiment keys; the enums hold the key names and the named strategy variants and screen values.
 */
package com.android.ilovepdf.experiment

interface ExperimentManager {

    enum class Experiments(val experimentName: String) {
        PREMIUM("premium_strategy"),
        PREMIUM_SCREEN("premium_screen")
    }

    enum class PremiumVariants(val variantName: String) {
        NOTHING("nothing"),
        INTERSTITIAL("interstitial"),
        TOP_LANDING("top_landing"),
        MIDDLE_LANDING("middle_landing"),
        TOP_TOOLS("top_tools"),
        ITEM_IN_TOOLS("item_in_tools")
    }

    enum class PremiumScreen(val screenName: String){
        NEW_SCREEN("new_screen"),
        OLD_SCREEN("old_screen")
    }

    suspend fun fetchData(): Boolean

    fun getPremiumStrategy(): String

    fun getPremiumScreen(): String
}
