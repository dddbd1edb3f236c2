/*
 * Provides the icon slots used by the text format toolbar. The strike, underline, bold, italic and
 * trash icons each take an optional style. The trash icon is also wrapped into a chip through
 * DrawObjectToolbarChipIcon.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.runtime.Composable
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.solsatro.androidbeatkit.components.icons.BeatKitIconStyle

/** Composable lambdas of the text format toolbar that capture nothing, kept as shared singletons. */
object ComposableSingletonsDrawTextFormatToolbar {
    /**
     * Draws the textNoStrike icon for the strike slot. As with every icon here, a null style falls
     * back to the no-argument overload and the library default.
     */
    internal val strikeIcon: @Composable (BeatKitIconStyle?) -> Unit = lambda@{ style ->
        if (style != null) ILovePDFBeatKitLibrary.icons.textNoStrike.Enabled(style = style) else ILovePDFBeatKitLibrary.icons.textNoStrike.Enabled()
    }

    internal val underlineIcon: @Composable (BeatKitIconStyle?) -> Unit = lambda@{ style ->
        if (style != null) ILovePDFBeatKitLibrary.icons.underline.Enabled(style = style) else ILovePDFBeatKitLibrary.icons.underline.Enabled()
    }

    internal val boldIcon: @Composable (BeatKitIconStyle?) -> Unit = lambda@{ style ->
        if (style != null) ILovePDFBeatKitLibrary.icons.bold01.Enabled(style = style) else ILovePDFBeatKitLibrary.icons.bold01.Enabled()
    }

    internal val italicIcon: @Composable (BeatKitIconStyle?) -> Unit = lambda@{ style ->
        if (style != null) ILovePDFBeatKitLibrary.icons.italic01.Enabled(style = style) else ILovePDFBeatKitLibrary.icons.italic01.Enabled()
    }

    /**
     * Same body as the shape toolbar's trashIcon, but this object keeps its own separate instance.
     */
    internal val trashIcon: @Composable (BeatKitIconStyle?) -> Unit = lambda@{ style ->
        if (style != null) ILovePDFBeatKitLibrary.icons.trash01.Enabled(style = style) else ILovePDFBeatKitLibrary.icons.trash01.Enabled()
    }

    /**
     * Hands the trashIcon lambda over uninvoked, so the chip supplies the style when it draws the
     * icon.
     */
    internal val trashChipIcon: @Composable () -> Unit = {
        DrawObjectToolbarChipIcon(false, trashIcon)
    }
}
