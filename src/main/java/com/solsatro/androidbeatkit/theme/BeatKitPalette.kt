package com.solsatro.androidbeatkit.theme

import androidx.compose.ui.graphics.Color

/**
 * BeatKit Color Palette
 */
object BeatKitPalette {
    // Group: Ilovepdf
    // 12 shades (S1-S12)
    val ilovepdf1 = Color(0xFFFDEDED)
    /**
     * Same ARGB value as Ilovepdf1 (0xFFFDEDED). Literals are 0xAARRGGBB, and the leading FF makes
     * each shade fully opaque.
     */
    val ilovepdf2 = Color(0xFFFDEDED)
    val ilovepdf3 = Color(0xFFFFCFCE)
    val ilovepdf4 = Color(0xFFFFB6AD)
    val ilovepdf5 = Color(0xFFFF6A58)
    val ilovepdf6 = Color(0xFFF94942)
    val ilovepdf7 = Color(0xFFE5322D)
    val ilovepdf8 = Color(0xFFBD060A)
    val ilovepdf9 = Color(0xFFA31914)
    val ilovepdf10 = Color(0xFF911612)
    val ilovepdf11 = Color(0xFF6D110D)
    val ilovepdf12 = Color(0xFF490B09)
    val ilovepdf3_0d7 = ilovepdf3.copy(alpha = 0.7f) // Ilovepdf 3 at 70% opacity

    // Group: Premium
    // 4 shades (S3, S5, S6, S7)
    val premium3 = Color(0xFFFFE7AD) // Premium 3
    /**
     * Premium defines only shades 3, 5, 6 and 7, so no other Premium numbers exist.
     */
    val premium5 = Color(0xFFFFCE5C) // Premium 5
    val premium6 = Color(0xFFFFC233) // Premium 6
    val premium7 = Color(0xFFFFB400) // Premium 7

    // Group: Intelligence
    // 12 shades (S1-S12)
    val intelligence1 = Color(0xFFF4F4FE)
    val intelligence2 = Color(0xFFEBEBFC)
    val intelligence3 = Color(0xFFDAD9FB)
    val intelligence4 = Color(0xFFBEBAF8)
    val intelligence5 = Color(0xFF9D93F2)
    val intelligence6 = Color(0xFF7B67EB)
    val intelligence7 = Color(0xFF7253E2)
    val intelligence8 = Color(0xFF5935CC)
    val intelligence9 = Color(0xFF4A2CAB)
    val intelligence10 = Color(0xFF3F268C)
    val intelligence11 = Color(0xFF341D79)
    val intelligence12 = Color(0xFF25165F)

    // Group: Grey
    // 12 shades (S1-S12)
    val grey1 = Color(0xFFF5F5FA) // Grey 1
    /**
     * Shade numbers run light to dark, from Grey1 0xF5F5FA down to Grey12 0x292931. The Ilovepdf
     * and Intelligence groups follow the same order.
     */
    val grey2 = Color(0xFFEBEBF4) // Grey 2
    val grey3 = Color(0xFFD6D6DF) // Grey 3
    val grey4 = Color(0xFFC2C2CC) // Grey 4
    val grey5 = Color(0xFFADADB6) // Grey 5
    val grey6 = Color(0xFF9999A2) // Grey 6
    val grey7 = Color(0xFF85858E) // Grey 7
    val grey8 = Color(0xFF707078) // Grey 8
    val grey9 = Color(0xFF5C5C64) // Grey 9
    val grey10 = Color(0xFF47474F) // Grey 10
    val grey11 = Color(0xFF33333B) // Grey 11
    val grey12 = Color(0xFF292931) // Grey 12

    // Group: Brand
    // 2 shades (Black, White)
    val black = Color(0xFF161616) // Black
    /**
     * Black is 0x161616, not pure black, while White is pure 0xFFFFFF.
     */
    val white = Color(0xFFFFFFFF) // White

    // Group: Feedback › Success
    // 3 shades (S3, S5, S8)
    val feedbackSuccess3 = Color(0xFFC0FDDC) // Success 3
    val feedbackSuccess5 = Color(0xFF4ACD86) // Success 5
    val feedbackSuccess8 = Color(0xFF1D9D58) // Success 8 (Status Success)

    // Group: Feedback › Info
    // 3 shades (S3, S5, S8)
    val feedbackInfo3 = Color(0xFFDEF2FF) // Info 3
    val feedbackInfo5 = Color(0xFF53BBFD) // Info 5
    val feedbackInfo8 = Color(0xFF008EE9) // Info 8 (Status Info)

    // Group: Feedback › Alert
    // 3 shades (S3, S4, S7)
    val feedbackAlert3 = Color(0xFFFFE4C9) // Alert 3
    val feedbackAlert4 = Color(0xFFFF9428) // Alert 4
    val feedbackAlert7 = Color(0xFFD76C00) // Alert 7 (Status Warning)

    // Group: Feedback › Error
    // 3 shades (S3, S5, S8)
    val feedbackError3 = Color(0xFFFFE3E3) // Error 3
    val feedbackError5 = Color(0xFFFB7876) // Error 5
    val feedbackError8 = Color(0xFFE90003) // Error 8 (Status Error)

    // Group: Feedback › STATUS ALIAS (mapped from base colors)
    val info = feedbackInfo8 // #008EE9 - Info color (same as FeedbackInfo8)
    /**
     * These aliases hold the same Color values as their base shades, so editing a base shade
     * changes its alias too. Warning maps to Alert 7, not an 8 shade.
     */
    val warning = feedbackAlert7 // #D76C00 - Warning color (same as FeedbackAlert7)
    val success = feedbackSuccess8 // #1D9D58 - Success color (same as FeedbackSuccess8)
    val error = feedbackError8 // #E90003 - Error color (same as FeedbackError8)

    // Group: Tools
    // 5 categories with different colors
    val toolsConvert = Color(0xFFFFEB85) // #FFEB85 - Convert tools
    val toolsEdit = Color(0xFFE1C4D6) // #E1C4D6 - Edit tools
    val toolsOptimize = Color(0xFFCFE2B8) // #CFE2B8 - Optimize tools
    val toolsOrganize = Color(0xFFF5A38F) // #F5A38F - Organize tools
    val toolsSecurity = Color(0xFFBCD1E6) // #BCD1E6 - Security tools

    // Group: Surface
    // 5 shades
    val surfaceInfoLight = Color(0xFFDEF2FF) // #DEF2FF - Info light container
    /**
     * These surface colors repeat the Feedback 3 shades and Premium3 as separate literals, so
     * changing a base shade does not update them.
     */
    val surfaceSuccessLight = Color(0xFFC0FDDC) // #C0FDDC - Success light container
    val surfaceAlertLight = Color(0xFFFFE4C9) // #FFE4C9 - Alert light container (Warning)
    val surfaceErrorLight = Color(0xFFFFE3E3) // #FFE3E3 - Error light container
    val surfacePremiumLight = Color(0xFFFFE7AD) // #FFE7AD - Premium light container

    // Group: Surface - Special UI Colors
    // 2 special colors
    val transparent = Color(0x00000000) // #00000000 - Transparent
    val sidebarCustom = Color(0xFFFAFAFD) // Sidebar background custom
}
