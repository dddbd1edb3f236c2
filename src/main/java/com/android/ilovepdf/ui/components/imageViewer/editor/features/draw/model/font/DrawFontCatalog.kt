package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import com.android.ilovepdf.R

/**
 * The curated set of fonts offered by the draw tool.
 *
 * Apart from the system default, each font is a downloadable Google Font resolved through the
 * Google Fonts provider (`com_google_android_gms_fonts_certs`).
 *
 * To enlarge the curated set, add a [googleFont] entry to the list below.
 */
object DrawFontCatalog {

    /**
     * One provider shared by every downloadable entry. The certificates array must match the
     * Google Play services font provider, or downloads fail.
     */
    private val provider = GoogleFont.Provider(
        providerAuthority = "com.google.android.gms.fonts",
        providerPackage = "com.google.android.gms",
        certificates = R.array.com_google_android_gms_fonts_certs
    )

    /**
     * The curated list of Google Fonts, first entry being the system default.
     */
    val fonts: List<DrawFont> = listOf(
        DrawFont("system", "System", DrawFontCategory.SANS, FontFamily.Default),
        // Sans
        googleFont("Roboto", DrawFontCategory.SANS),
        googleFont("Inter", DrawFontCategory.SANS),
        googleFont("Montserrat", DrawFontCategory.SANS),
        googleFont("Poppins", DrawFontCategory.SANS),
        googleFont("Lato", DrawFontCategory.SANS),
        googleFont("Open Sans", DrawFontCategory.SANS),
        googleFont("Oswald", DrawFontCategory.SANS),
        googleFont("Raleway", DrawFontCategory.SANS),
        googleFont("Nunito", DrawFontCategory.SANS),
        googleFont("Work Sans", DrawFontCategory.SANS),
        googleFont("Bebas Neue", DrawFontCategory.SANS),
        googleFont("Archivo Black", DrawFontCategory.SANS),
        // Serif
        googleFont("Playfair Display", DrawFontCategory.SERIF),
        googleFont("Merriweather", DrawFontCategory.SERIF),
        googleFont("Lora", DrawFontCategory.SERIF),
        googleFont("PT Serif", DrawFontCategory.SERIF),
        googleFont("Libre Baskerville", DrawFontCategory.SERIF),
        googleFont("Cormorant Garamond", DrawFontCategory.SERIF),
        googleFont("Bitter", DrawFontCategory.SERIF),
        googleFont("Abril Fatface", DrawFontCategory.SERIF),
        // Display
        googleFont("Anton", DrawFontCategory.DISPLAY),
        googleFont("Alfa Slab One", DrawFontCategory.DISPLAY),
        googleFont("Righteous", DrawFontCategory.DISPLAY),
        googleFont("Bungee", DrawFontCategory.DISPLAY),
        googleFont("Lobster", DrawFontCategory.DISPLAY),
        googleFont("Pacifico", DrawFontCategory.DISPLAY),
        googleFont("Fredoka", DrawFontCategory.DISPLAY),
        googleFont("Titan One", DrawFontCategory.DISPLAY),
        googleFont("Monoton", DrawFontCategory.DISPLAY),
        googleFont("Press Start 2P", DrawFontCategory.DISPLAY),
        // Handwriting
        googleFont("Caveat", DrawFontCategory.HANDWRITING),
        googleFont("Dancing Script", DrawFontCategory.HANDWRITING),
        googleFont("Shadows Into Light", DrawFontCategory.HANDWRITING),
        googleFont("Indie Flower", DrawFontCategory.HANDWRITING),
        googleFont("Permanent Marker", DrawFontCategory.HANDWRITING),
        googleFont("Satisfy", DrawFontCategory.HANDWRITING),
        googleFont("Great Vibes", DrawFontCategory.HANDWRITING),
        googleFont("Sacramento", DrawFontCategory.HANDWRITING),
        googleFont("Patrick Hand", DrawFontCategory.HANDWRITING),
        googleFont("Amatic SC", DrawFontCategory.HANDWRITING),
        // Monospace / Tech
        googleFont("Roboto Mono", DrawFontCategory.MONOSPACE),
        googleFont("Source Code Pro", DrawFontCategory.MONOSPACE),
        googleFont("JetBrains Mono", DrawFontCategory.MONOSPACE),
        googleFont("Space Mono", DrawFontCategory.MONOSPACE),
        googleFont("IBM Plex Mono", DrawFontCategory.MONOSPACE)
    )

    /**
     * Must stay above selectableFonts, which calls getDefault() during object init and would
     * otherwise read an uninitialised map. Ids must be unique, since associateBy keeps the last
     * entry for a duplicate id. A Google font named "System" would take the "system" id and
     * replace the default.
     */
    private val fontsById: Map<String, DrawFont> = fonts.associateBy { it.id }

    /**
     * The fonts surfaced to the user. Only the default font is selectable.
     */
    val selectableFonts: List<DrawFont> = listOf(getDefault())

    /**
     * Returns null for unknown ids, unlike familyFor, which falls back to the default.
     */
    fun getById(id: String): DrawFont? = fontsById[id]

    /**
     * getValue throws if the "system" entry is ever removed from fonts, so that entry must stay.
     */
    fun getDefault(): DrawFont = fontsById.getValue(DrawFontIds.SYSTEM)

    /** Resolves the [FontFamily] for a stored id, falling back to the default for unknowns. */
    fun familyFor(id: String): FontFamily = (fontsById[id] ?: getDefault()).fontFamily

    /**
     * Builds a [DrawFont] backed by a downloadable Google Font, with regular and bold weights
     * so the family resolves bold/regular correctly.
     */
    private fun googleFont(name: String, category: DrawFontCategory): DrawFont {
        // The id comes from the display name, e.g. "Press Start 2P" becomes "press_start_2p".
        // Renaming a font changes its id, and familyFor then sends stored ids for it to the
        // default.
        val id = name.lowercase().replace(' ', '_')
        // Only Normal and Bold are declared. Other weights resolve against these two.
        val family = FontFamily(
            Font(GoogleFont(name), provider, FontWeight.Normal),
            Font(GoogleFont(name), provider, FontWeight.Bold)
        )
        return DrawFont(id, name, category, family)
    }
}
