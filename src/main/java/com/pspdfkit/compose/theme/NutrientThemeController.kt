/*
 * Holds an observable integer key in Compose state, so composables that read it recompose whenever
 * invalidate increments it.
 */
package com.pspdfkit.compose.theme

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

@Stable
public class NutrientThemeController internal constructor() {
    public var key: Int by mutableIntStateOf(0)
        /**
         * The private setter leaves invalidate as the only way to change the key.
         */
        private set

    public fun invalidate() {
        key++
    }
}
