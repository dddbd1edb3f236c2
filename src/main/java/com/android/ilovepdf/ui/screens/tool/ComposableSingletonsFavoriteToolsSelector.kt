/*
 * Supplies the favorite tools selector's bottom sheet pieces: the standard Material3 drag handle
 * and an empty content slot.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
val favoriteToolsDragHandle: @Composable (() -> Unit) = {
    BottomSheetDefaults.DragHandle()
}

/**
 * Takes the padding it is given but ignores it and draws nothing.
 */
val favoriteToolsContent: @Composable ((PaddingValues) -> Unit) = { }
