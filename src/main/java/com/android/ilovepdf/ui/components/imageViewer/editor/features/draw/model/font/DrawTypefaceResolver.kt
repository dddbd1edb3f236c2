package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.createFontFamilyResolver

/**
 * Resolves a draw font id to a [Typeface], loading Google Fonts on demand via Compose's
 * [FontFamily.Resolver].
 *
 * The System default resolves to null, as does any failure while loading or resolving.
 */
class DrawTypefaceResolver(context: Context) {

    /**
     * A single resolver serves both preload and typefaceFor, so they share the same font loading
     * state.
     */
    private val resolver: FontFamily.Resolver = createFontFamilyResolver(context)

    /**
     * Suspends until [fontId]'s family is preloaded, or returns immediately when the font is
     * unknown or is the System default. Swallows load failures.
     */
    suspend fun preload(fontId: String) {
        val font = DrawFontCatalog.getById(fontId) ?: return
        // System maps to FontFamily.Default, which needs no download.
        if (font.id == DrawFontIds.SYSTEM) return
        // Load errors are discarded. A font that still cannot resolve later yields null from
        // typefaceFor.
        runCatching { resolver.preload(font.fontFamily) }
    }

    /**
     * The [Typeface] for [fontId] rendered at [isBold]/[isItalic], or null when the font is unknown,
     * is the System default, or cannot be resolved.
     */
    fun typefaceFor(fontId: String, isBold: Boolean, isItalic: Boolean): Typeface? {
        val font = DrawFontCatalog.getById(fontId) ?: return null
        // System returns null, the same result as an unknown or failed font.
        if (font.id == DrawFontIds.SYSTEM) return null
        return runCatching {
            val weight = if (isBold) FontWeight.Bold else FontWeight.Normal
            val style = if (isItalic) FontStyle.Italic else FontStyle.Normal
            val resolved = resolver.resolve(
                fontFamily = font.fontFamily,
                fontWeight = weight,
                fontStyle = style
            ).value
            // The value is typed Any, so the safe cast gives null instead of throwing for a
            // non-Typeface result.
            resolved as? Typeface
        }.getOrNull()
    }
}
