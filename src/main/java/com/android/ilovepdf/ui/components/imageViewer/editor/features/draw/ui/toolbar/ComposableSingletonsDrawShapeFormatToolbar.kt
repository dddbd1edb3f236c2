/*
 * Provides the icon slots used by the shape format toolbar. The chevron, trash and duplicate icons
 * each take an optional style. The trash and duplicate chip versions hand those icon lambdas to
 * DrawObjectToolbarChipIcon instead of drawing them directly.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.runtime.Composable
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.solsatro.androidbeatkit.components.icons.BeatKitIconStyle

/** Composable lambdas of the shape format toolbar that capture nothing, kept as shared singletons. */
object ComposableSingletonsDrawShapeFormatToolbar {
    /**
     * A null style calls the icon's no-argument overload, so the library's default styling applies
     * rather than an explicit style.
     */
    internal val chevronDownIcon: @Composable (BeatKitIconStyle?) -> Unit = lambda@{ style ->
        if (style != null) ILovePDFBeatKitLibrary.icons.chevronDown.Enabled(style = style) else ILovePDFBeatKitLibrary.icons.chevronDown.Enabled()
    }

    internal val trashIcon: @Composable (BeatKitIconStyle?) -> Unit = lambda@{ style ->
        if (style != null) ILovePDFBeatKitLibrary.icons.trash01.Enabled(style = style) else ILovePDFBeatKitLibrary.icons.trash01.Enabled()
    }

    /**
     * Passes the trashIcon lambda itself rather than drawing it, so DrawObjectToolbarChipIcon
     * chooses the style it invokes the icon with.
     */
    internal val trashChipIcon: @Composable () -> Unit = {
        DrawObjectToolbarChipIcon(false, trashIcon)
    }

    internal val duplicateIcon: @Composable (BeatKitIconStyle?) -> Unit = lambda@{ style ->
        if (style != null) ILovePDFBeatKitLibrary.icons.duplicate.Enabled(style = style) else ILovePDFBeatKitLibrary.icons.duplicate.Enabled()
    }

    internal val duplicateChipIcon: @Composable () -> Unit = {
        DrawObjectToolbarChipIcon(false, duplicateIcon)
    }
}
