/*
 * A function object that forwards each selected color to the view model's onColorSelected.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.ui.graphics.Color

import com.android.ilovepdf.presentation.viewmodel.FilesViewModel

class ColorSelectHandler(private val viewModel: FilesViewModel) : (Color) -> Unit {
    override fun invoke(color: Color) {
        viewModel.onColorSelected(color)
    }
}
