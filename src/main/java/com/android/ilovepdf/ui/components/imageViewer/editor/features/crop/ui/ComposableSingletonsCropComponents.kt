/*
 * Stores composable icon lambdas as object-level values, so each lambda is created once and the
 * same instance is passed on every recomposition rather than a new lambda per call.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui

import androidx.compose.runtime.Composable
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary

/**
 * Contenido de icono (reset / settings) compartido por los botones de crop.
 */
object ComposableSingletonsCropComponents {

    // region Internal
    internal val refreshIcon: @Composable () -> Unit = {
        ILovePDFBeatKitLibrary.icons.refreshCcw01.Enabled()
    }

    /**
     * Renders the same refresh icon as refreshIcon but is a separate lambda instance.
     */
    internal val refreshIconCopy: @Composable () -> Unit = {
        ILovePDFBeatKitLibrary.icons.refreshCcw01.Enabled()
    }

    /**
     * Draws the enabled variant of the settings icon.
     */
    internal val settingsIcon: @Composable () -> Unit = {
        ILovePDFBeatKitLibrary.icons.settings01.Enabled()
    }

    /**
     * Same settings icon as settingsIcon, held as its own instance.
     */
    internal val settingsIconCopy: @Composable () -> Unit = {
        ILovePDFBeatKitLibrary.icons.settings01.Enabled()
    }
    // endregion
}
