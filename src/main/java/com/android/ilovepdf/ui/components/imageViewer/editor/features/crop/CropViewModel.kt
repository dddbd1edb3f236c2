/*
 * Defines what a crop view model must expose to the crop screen. Observable state comes as flows:
 * crop state, selected and enabled aspect ratios, and frame styling config. One-shot results
 * arrive through the CropEvent stream. The UI reports the image size, confirmation, cancel, reset,
 * settings-panel visibility and style changes through the abstract handlers.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.AspectRatioOption
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropState

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class CropViewModel : ViewModel() {
    abstract val cropState: CropState
    abstract val cropEvents: SharedFlow<CropEvent>
    abstract val selectedAspectRatio: StateFlow<AspectRatioOption>
    abstract val enabledRatios: StateFlow<Set<AspectRatioOption>>
    /**
     * Fixed option list; in the implementation, enabledRatios is always built as a subset of it
     * once image dimensions arrive.
     */
    abstract val availableRatios: List<AspectRatioOption>
    abstract val cropOptions: StateFlow<CropConfig>

    abstract fun setImageDimensions(width: Int, height: Int)
    abstract fun onImageCropped(result: ImageBitmap)
    abstract fun onCropConfirmed()
    abstract fun onCancel()
    abstract fun resetCrop()
    abstract fun onSettingsOpened()
    abstract fun onSettingsDismissed()
    abstract fun updateFrameAlpha(alpha: Float)
    abstract fun updateFrameWidth(width: Dp)
    abstract fun updateAspectRatio(option: AspectRatioOption)
}
