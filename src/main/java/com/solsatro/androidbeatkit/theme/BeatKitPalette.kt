package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.graphics.Color

/**
 * BeatKit Color Palette
 */
object BeatKitPalette {
    // Group: Ilovepdf
    // 12 shades (S1-S12)
    val Ilovepdf1 = Color(0xFFFDEDED)
    /**
     * Same ARGB value as Ilovepdf1 (0xFFFDEDED). Literals are 0xAARRGGBB, and the leading FF makes
     * each shade fully opaque.
     */
    val Ilovepdf2 = Color(0xFFFDEDED)
    val Ilovepdf3 = Color(0xFFFFCFCE)
    val Ilovepdf4 = Color(0xFFFFB6AD)
    val Ilovepdf5 = Color(0xFFFF6A58)
    val Ilovepdf6 = Color(0xFFF94942)
    val Ilovepdf7 = Color(0xFFE5322D)
    val Ilovepdf8 = Color(0xFFBD060A)
    val Ilovepdf9 = Color(0xFFA31914)
    val Ilovepdf10 = Color(0xFF911612)
    val Ilovepdf11 = Color(0xFF6D110D)
    val Ilovepdf12 = Color(0xFF490B09)

    // Group: Premium
    // 4 shades (S3, S5, S6, S7)
    val Premium3 = Color(0xFFFFE7AD) // Premium 3
    /**
     * Premium defines only shades 3, 5, 6 and 7, so no other Premium numbers exist.
     */
    val Premium5 = Color(0xFFFFCE5C) // Premium 5
    val Premium6 = Color(0xFFFFC233) // Premium 6
    val Premium7 = Color(0xFFFFB400) // Premium 7

    // Group: Intelligence
    // 12 shades (S1-S12)
    val Intelligence1 = Color(0xFFF4F4FE)
    val Intelligence2 = Color(0xFFEBEBFC)
    val Intelligence3 = Color(0xFFDAD9FB)
    val Intelligence4 = Color(0xFFBEBAF8)
    val Intelligence5 = Color(0xFF9D93F2)
    val Intelligence6 = Color(0xFF7B67EB)
    val Intelligence7 = Color(0xFF7253E2)
    val Intelligence8 = Color(0xFF5935CC)
    val Intelligence9 = Color(0xFF4A2CAB)
    val Intelligence10 = Color(0xFF3F268C)
    val Intelligence11 = Color(0xFF341D79)
    val Intelligence12 = Color(0xFF25165F)

    // Group: Grey
    // 12 shades (S1-S12)
    val Grey1 = Color(0xFFF5F5FA) // Grey 1
    /**
     * Shade numbers run light to dark, from Grey1 0xF5F5FA down to Grey12 0x292931. The Ilovepdf
     * and Intelligence groups follow the same order.
     */
    val Grey2 = Color(0xFFEBEBF4) // Grey 2
    val Grey3 = Color(0xFFD6D6DF) // Grey 3
    val Grey4 = Color(0xFFC2C2CC) // Grey 4
    val Grey5 = Color(0xFFADADB6) // Grey 5
    val Grey6 = Color(0xFF9999A2) // Grey 6
    val Grey7 = Color(0xFF85858E) // Grey 7
    val Grey8 = Color(0xFF707078) // Grey 8
    val Grey9 = Color(0xFF5C5C64) // Grey 9
    val Grey10 = Color(0xFF47474F) // Grey 10
    val Grey11 = Color(0xFF33333B) // Grey 11
    val Grey12 = Color(0xFF292931) // Grey 12

    // Group: Brand
    // 2 shades (Black, White)
    val Black = Color(0xFF161616) // Black
    /**
     * Black is 0x161616, not pure black, while White is pure 0xFFFFFF.
     */
    val White = Color(0xFFFFFFFF) // White

    // Group: Feedback › Success
    // 3 shades (S3, S5, S8)
    val FeedbackSuccess3 = Color(0xFFC0FDDC) // Success 3
    val FeedbackSuccess5 = Color(0xFF4ACD86) // Success 5
    val FeedbackSuccess8 = Color(0xFF1D9D58) // Success 8 (Status Success)

    // Group: Feedback › Info
    // 3 shades (S3, S5, S8)
    val FeedbackInfo3 = Color(0xFFDEF2FF) // Info 3
    val FeedbackInfo5 = Color(0xFF53BBFD) // Info 5
    val FeedbackInfo8 = Color(0xFF008EE9) // Info 8 (Status Info)

    // Group: Feedback › Alert
    // 3 shades (S3, S4, S7)
    val FeedbackAlert3 = Color(0xFFFFE4C9) // Alert 3
    val FeedbackAlert4 = Color(0xFFFF9428) // Alert 4
    val FeedbackAlert7 = Color(0xFFD76C00) // Alert 7 (Status Warning)

    // Group: Feedback › Error
    // 3 shades (S3, S5, S8)
    val FeedbackError3 = Color(0xFFFFE3E3) // Error 3
    val FeedbackError5 = Color(0xFFFB7876) // Error 5
    val FeedbackError8 = Color(0xFFE90003) // Error 8 (Status Error)

    // Group: Feedback › STATUS ALIAS (mapped from base colors)
    val Info = FeedbackInfo8 // #008EE9 - Info color (same as FeedbackInfo8)
    /**
     * These aliases hold the same Color values as their base shades, so editing a base shade
     * changes its alias too. Warning maps to Alert 7, not an 8 shade.
     */
    val Warning = FeedbackAlert7 // #D76C00 - Warning color (same as FeedbackAlert7)
    val Success = FeedbackSuccess8 // #1D9D58 - Success color (same as FeedbackSuccess8)
    val Error = FeedbackError8 // #E90003 - Error color (same as FeedbackError8)

    // Group: Tools
    // 5 categories with different colors
    val ToolsConvert = Color(0xFFFFEB85) // #FFEB85 - Convert tools
    val ToolsEdit = Color(0xFFE1C4D6) // #E1C4D6 - Edit tools
    val ToolsOptimize = Color(0xFFCFE2B8) // #CFE2B8 - Optimize tools
    val ToolsOrganize = Color(0xFFF5A38F) // #F5A38F - Organize tools
    val ToolsSecurity = Color(0xFFBCD1E6) // #BCD1E6 - Security tools

    // Group: Surface
    // 5 shades
    val SurfaceInfoLight = Color(0xFFDEF2FF) // #DEF2FF - Info light container
    /**
     * These surface colors repeat the Feedback 3 shades and Premium3 as separate literals, so
     * changing a base shade does not update them.
     */
    val SurfaceSuccessLight = Color(0xFFC0FDDC) // #C0FDDC - Success light container
    val SurfaceAlertLight = Color(0xFFFFE4C9) // #FFE4C9 - Alert light container (Warning)
    val SurfaceErrorLight = Color(0xFFFFE3E3) // #FFE3E3 - Error light container
    val SurfacePremiumLight = Color(0xFFFFE7AD) // #FFE7AD - Premium light container

    // Group: Surface - Special UI Colors
    // 2 special colors
    val Transparent = Color(0x00000000) // #00000000 - Transparent
    val sidebarCustom = Color(0xFAFAFD) // Sidebar background custom
}
