/*
 * Keeps one reusable composable lambda that renders the home toolbar, built once when the object
 * loads and shared by every caller.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.android.ilovepdf.ui.components.home.HomeToolbar

object `ComposableSingletons$ScannerLandingScreenKt` {

    @Suppress("UNCHECKED_CAST")
    internal val homeToolbar: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -200186849,
        false,
        @Composable {
            HomeToolbar()
        }
    ) as Function2<Composer, Int, Unit>
}
