/*
 * A contract for a settings section that composes itself within a given modifier.
 */
package com.android.ilovepdf.ui.components.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface SettingsUISection {
    @Composable
    fun PrintSettingSection(modifier: Modifier)
}
