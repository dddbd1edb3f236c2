/*
 * Keeps one reusable composable lambda that draws the enabled vertical-dots icon, so callers share
 * a single instance across compositions.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary

object `ComposableSingletons$ScannedDocumentListScreenKt` {

    @Suppress("UNCHECKED_CAST")
    internal val dotsVerticalIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1814112348,
        false,
        @Composable {
            ILovePDFBeatKitLibrary.icons.dotsVertical.Enabled()
        }
    ) as Function2<Composer, Int, Unit>
}
