/*
 * Drives the crop screen by holding the shared CropState, the selected aspect ratio, the ratios
 * allowed for the loaded image and the frame styling config. setImageDimensions narrows the
 * enabled ratios and falls back to Custom when the current pick no longer fits. A ratio change
 * becomes an initial frame spec inside cropOptions. Confirm and reset only raise requests on
 * cropState. A finished crop comes back through onImageCropped, which logs analytics and emits
 * Success. Settings edits are logged only if width or alpha differ between opening and dismissing
 * the panel.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope

import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.AspectRatioOption
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropFrameSpec
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.isAspectRatioEnabled
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.resolveCropPixelLimit
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropState
import com.solsatro.androidbeatkit.theme.BeatKitPalette
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.UserAction

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

class CropViewModelImpl(private val analyticsTracker: AnalyticsTracker) : CropViewModel() {

    override val cropState = CropState()

    /**
     * Created with no replay or buffer, so an event emitted while nothing collects is dropped, and
     * emit suspends until collectors take it.
     */
    private val _cropEvents = MutableSharedFlow<CropEvent>()
    override val cropEvents: SharedFlow<CropEvent> = _cropEvents.asSharedFlow()

    /**
     * Starts as Custom, which maps to no initial frame spec.
     */
    private val _selectedAspectRatio = MutableStateFlow<AspectRatioOption>(AspectRatioOption.Custom)
    override val selectedAspectRatio = _selectedAspectRatio.asStateFlow()

    /**
     * Empty means dimensions are not known yet, and updateAspectRatio then accepts any option.
     */
    private val _enabledRatios = MutableStateFlow<Set<AspectRatioOption>>(emptySet())
    override val enabledRatios = _enabledRatios.asStateFlow()

    override val availableRatios = listOf(
        AspectRatioOption.Original,
        AspectRatioOption.Custom,
        AspectRatioOption.Preset(1, 1),
        AspectRatioOption.Preset(3, 4),
        AspectRatioOption.Preset(4, 3),
        AspectRatioOption.Preset(9, 16),
        AspectRatioOption.Preset(16, 9)
    )


    override fun setImageDimensions(width: Int, height: Int) {
        cropState.setSourceImageSize(width, height)
        // A null limit keeps every listed ratio enabled; otherwise an option stays only if the
        // limit allows it.
        val max = resolveCropPixelLimit(width, height)
        _enabledRatios.value = if (max != null) {
            availableRatios.filterTo(mutableSetOf()) { max.isAspectRatioEnabled(it) }
        } else {
            availableRatios.toSet()
        }
        // Example: with Preset(16, 9) selected, an image whose limit disables 16:9 resets the
        // selection to Custom and clears the spec, so the frame is no longer forced to 16:9.
        if (_selectedAspectRatio.value !in _enabledRatios.value) {
            _selectedAspectRatio.value = AspectRatioOption.Custom
            _cropOptions.update { it.copy(initialFrameSpec = null) }
        }
    }

    /**
     * Styling defaults are a 2 dp frame at full alpha, with half-transparent frame and grid
     * colors.
     */
    private val _cropOptions = MutableStateFlow(
        CropConfig(
            frameOutlineColor = BeatKitPalette.grey1,
            frameAlpha = 1f,
            frameWidth = 2.dp,
            frameColor = BeatKitPalette.grey1.copy(alpha = 0.5f),
            gridColor = Color.Black.copy(alpha = 0.5f)
        )
    )
    override val cropOptions = _cropOptions.asStateFlow()

    override fun onCropConfirmed() {
        // Only raises a request; the cropped image arrives later through onImageCropped.
        cropState.requestCrop()
    }

    override fun onImageCropped(result: ImageBitmap) {
        // The analytics type follows the ratio selected at crop time, not the one active when the
        // crop was requested.
        val cropType = when (val ratio = _selectedAspectRatio.value) {
            AspectRatioOption.Original -> UserAction.ImageCrop.CropType.Original
            AspectRatioOption.Custom -> UserAction.ImageCrop.CropType.Custom
            is AspectRatioOption.Preset -> when (ratio.widthPart to ratio.heightPart) {
                1 to 1 -> UserAction.ImageCrop.CropType.Ratio1x1
                16 to 9 -> UserAction.ImageCrop.CropType.Ratio16x9
                9 to 16 -> UserAction.ImageCrop.CropType.Ratio9x16
                4 to 3 -> UserAction.ImageCrop.CropType.Ratio4x3
                3 to 4 -> UserAction.ImageCrop.CropType.Ratio3x4
                else -> UserAction.ImageCrop.CropType.Custom
            }
        }
        analyticsTracker.trackUserEvent(UserAction.ImageCrop(type = cropType))
        // Launched because emit suspends; the tracking call above has already run synchronously.
        viewModelScope.launch {
            _cropEvents.emit(CropEvent.Success(result.asAndroidBitmap()))
        }
    }

    override fun onCancel() {
        // Analytics is recorded before the Dismiss event is queued.
        analyticsTracker.trackUserEvent(UserAction.ImageCropCancel())
        viewModelScope.launch {
            _cropEvents.emit(CropEvent.Dismiss)
        }
    }

    override fun resetCrop() {
        // Re-applies the current ratio so initialFrameSpec is rebuilt, for example Original picks
        // up the current source size, before the state is asked to reset.
        updateAspectRatio(_selectedAspectRatio.value)
        cropState.requestReset()
        analyticsTracker.trackUserEvent(UserAction.ImageCropReset())
    }

    /**
     * Frame width and alpha captured when the settings panel opens; null while no panel session is
     * open.
     */
    private var settingsAtOpen: Pair<Dp, Float>? = null

    override fun onSettingsOpened() {
        val current = _cropOptions.value
        settingsAtOpen = current.frameWidth to current.frameAlpha
    }

    override fun onSettingsDismissed() {
        // A dismiss without a matching open is ignored, and clearing the snapshot makes repeated
        // dismisses no-ops.
        val opened = settingsAtOpen ?: return
        settingsAtOpen = null
        val current = _cropOptions.value
        // Example: alpha moving from 1.0 to 0.456 with an unchanged width logs opacity 46 along
        // with the width in dp.
        if (opened != (current.frameWidth to current.frameAlpha)) {
            analyticsTracker.trackUserEvent(
                UserAction.ImageCropSettings(
                    thickness = current.frameWidth.value,
                    opacity = (current.frameAlpha * 100).roundToInt()
                )
            )
        }
    }

    override fun updateFrameAlpha(alpha: Float) {
        // Style updates replace one field and leave initialFrameSpec untouched.
        _cropOptions.update { it.copy(frameAlpha = alpha) }
    }

    override fun updateFrameWidth(width: Dp) {
        _cropOptions.update { it.copy(frameWidth = width) }
    }

    override fun updateAspectRatio(option: AspectRatioOption) {
        // Only update if enabled, or while no ratios are known yet
        if (_enabledRatios.value.isEmpty() || option in _enabledRatios.value) {
            _selectedAspectRatio.value = option
            // Custom clears the spec so the frame is free. Original uses the source pixel size,
            // for example 4000x3000 gives CropFrameSpec(4000, 3000), or null while either side is
            // not positive. Presets supply their own spec.
            val newSpec = when (option) {
                AspectRatioOption.Custom -> null
                AspectRatioOption.Original -> {
                    val size = cropState.sourceImageSize
                    val w = size.width
                    val h = size.height
                    if (w > 0 && h > 0) CropFrameSpec(w, h) else null
                }
                is AspectRatioOption.Preset -> option.toFrameSpec()
            }
            // Only initialFrameSpec changes here; frame styling values are kept.
            _cropOptions.update { it.copy(initialFrameSpec = newSpec) }
        }
    }
}
