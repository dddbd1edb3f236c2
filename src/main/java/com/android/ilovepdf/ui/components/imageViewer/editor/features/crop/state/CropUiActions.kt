/*
 * Groups the crop editor's user-event callbacks into one immutable value, so whoever builds it
 * must supply every handler together.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.Dp
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.AspectRatioOption

/**
 * Each property is a plain lambda; frame width arrives as Dp, frame alpha and rotation as Float,
 * and onImageCropped receives the resulting bitmap.
 */
data class CropUiActions(
    val onCancel: () -> Unit,
    val onConfirm: () -> Unit,
    val onReset: () -> Unit,
    val onAspectRatioPicked: (AspectRatioOption) -> Unit,
    val onFrameWidthChanged: (Dp) -> Unit,
    val onFrameAlphaChanged: (Float) -> Unit,
    val onSettingsOpened: () -> Unit,
    val onSettingsDismissed: () -> Unit,
    val onRotationChanged: (Float) -> Unit,
    val onImageCropped: (ImageBitmap) -> Unit,
)
