/*
 * Immutable size-split form state; it starts with empty input, KB units and splitting disabled.
 */
package com.android.ilovepdf.ui.model

data class SplitBySizeUiState(
    val inputValue: String = "",
    val selectedUnit: String = "KB",
    val showDialog: Boolean = false,
    val showError: Boolean = false,
    val allowCompression: Boolean = true,
    val canSplit: Boolean = false
)
