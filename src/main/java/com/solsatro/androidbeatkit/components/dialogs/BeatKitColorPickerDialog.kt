/*
 * Shows a color picker, made of a title, a picker panel and cancel and confirm buttons, either as
 * a centered floating popup or as a full-window modal dialog, and draws a screen eyedropper layer
 * after either one. The presentation setting, and the screen width when it is adaptive, decide
 * which container is used. One ColorPickerState is created per dialog and shared by the card's
 * panel, the eyedropper state and the eyedropper layer. The confirm button reads the selected
 * color from that state when it is tapped.
 */
package com.solsatro.androidbeatkit.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.solsatro.androidbeatkit.components.buttons.basebutton.BeatKitButton
import com.solsatro.androidbeatkit.components.colorpicker.BeatKitColorPickerPanel
import com.solsatro.androidbeatkit.components.colorpicker.ColorPickerState
import com.solsatro.androidbeatkit.components.colorpicker.ScreenEyedropper
import com.solsatro.androidbeatkit.components.colorpicker.rememberColorPickerState
import com.solsatro.androidbeatkit.components.colorpicker.rememberScreenEyedropperState
import com.solsatro.androidbeatkit.theme.BeatKitTheme
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors

// Minimum screen width for the adaptive presentation to use the floating popup instead of a modal dialog.
private const val FloatingMinScreenWidthDp = 600

/**
 * The caller controls visibility. Cancel and outside taps only call onDismissRequest, and confirm
 * only calls onConfirm, so the caller must stop composing this dialog in both cases.
 */
@Composable
fun BeatKitColorPickerDialog(
    title: String,
    cancelText: String = "Cancel",
    confirmText: String = "OK",
    initialColor: Color = LocalBeatKitColors.current.accent.default,
    presentation: BeatKitColorPickerPresentation = BeatKitColorPickerPresentation.Adaptive,
    onDismissRequest: () -> Unit,
    onConfirm: (Color) -> Unit
) {
    val colorPickerState = rememberColorPickerState(initialColor)
    // The context is read here during composition because the eyedropper click lambda runs outside
    // composition, where composition locals can't be read.
    val context = LocalContext.current
    val eyedropperState = rememberScreenEyedropperState(colorPickerState)

    // Adaptive floating only when the screen is wide enough; otherwise fall back to a modal dialog.
    val useFloating = when (presentation) {
        BeatKitColorPickerPresentation.Floating -> true
        BeatKitColorPickerPresentation.Modal -> false
        BeatKitColorPickerPresentation.Adaptive ->
            LocalConfiguration.current.screenWidthDp >= FloatingMinScreenWidthDp
    }

    // Built once as a lambda so both containers show identical content. It gets a shadow only in
    // the floating case.
    val card: @Composable () -> Unit = {
        ColorPickerCard(
            title = title,
            colorPickerState = colorPickerState,
            cancelText = cancelText,
            confirmText = confirmText,
            elevated = useFloating,
            onEyedropperClick = { eyedropperState.open(context) },
            onDismissRequest = onDismissRequest,
            onConfirm = onConfirm
        )
    }

    if (useFloating) {
        // Centered popup without a scrim; a tap outside dismisses it unless the eyedropper is active.
        Popup(
            popupPositionProvider = WindowCenterPositionProvider,
            onDismissRequest = onDismissRequest,
            properties = PopupProperties(
                focusable = true,
                dismissOnClickOutside = !eyedropperState.isActive()
            )
        ) {
            // The popup's position comes from WindowCenterPositionProvider. The 24dp padding keeps
            // the card's shadow clear of the popup edges.
            Box(
                modifier = Modifier.padding(24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                card()
            }
        }
    } else {
        // usePlatformDefaultWidth is turned off so the card's own 360dp width cap applies. The
        // full-size Box then centers the card inside a 24dp margin.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                contentAlignment = Alignment.Center
            ) {
                card()
            }
        }
    }

    // Eyedropper layer, shown over both the popup and the dialog.
    ScreenEyedropper(
        eyedropper = eyedropperState,
        title = title,
        selectedColor = colorPickerState.selectedColor
    )
}

/**
 * Holds no state of its own. Every value comes from the dialog, so the popup and the modal render
 * the same card.
 */
@Composable
private fun ColorPickerCard(
    title: String,
    colorPickerState: ColorPickerState,
    cancelText: String,
    confirmText: String,
    elevated: Boolean,
    onEyedropperClick: () -> Unit,
    onDismissRequest: () -> Unit,
    onConfirm: (Color) -> Unit
) {
    // The width is capped at 360dp so the card doesn't stretch on wide screens. The 8dp shadow is
    // applied only when elevated is true, which is the floating case.
    Surface(
        modifier = Modifier.widthIn(max = 360.dp),
        shape = RoundedCornerShape(32.dp),
        color = LocalBeatKitColors.current.surface.secondary,
        shadowElevation = if (elevated) 8.dp else 0.dp
    ) {
        // Scrollable so the content and the buttons stay reachable on short screens.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BeatKitColorPickerPanel(
                title = title,
                state = colorPickerState,
                onEyedropperClick = onEyedropperClick
            )

            // Aligned to the end of the centered column, so the buttons sit at the trailing edge
            // below the panel.
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BeatKitButton.textPrimary.sm.IconOff(
                    text = cancelText,
                    onClick = onDismissRequest
                )
                // Reads selectedColor at tap time, so it passes the latest value in the shared
                // state, including any eyedropper pick. It does not dismiss the dialog.
                BeatKitButton.textPrimary.sm.IconOff(
                    text = confirmText,
                    onClick = {
                        onConfirm(colorPickerState.selectedColor)
                    }
                )
            }
        }
    }
}

/**
 * Uses the default Adaptive presentation, so the preview's width decides between popup and dialog.
 */
@Preview
@Composable
fun BeatKitColorPickerDialogPreview() {
    BeatKitTheme {
        // Must sit inside BeatKitTheme, because the default initialColor and the card surface
        // color are read from LocalBeatKitColors.
        BeatKitColorPickerDialog(
            title = "Team color",
            onDismissRequest = {},
            onConfirm = {}
        )
    }
}
