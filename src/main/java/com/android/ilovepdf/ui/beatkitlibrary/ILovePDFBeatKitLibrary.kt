/*
 * Re-exposes components of the BeatKit design library under app-owned names, so screens call this
 * object rather than BeatKit directly. Icons and button variants are plain references, and each
 * composable passes its arguments through unchanged. The one translation is the app's
 * SpecificButtonState, mapped onto BeatKit's state enum by toBeatKit just before SpecificButton
 * delegates. BeatKit types still appear in some signatures (IconEntryProxy,
 * BeatKitButtonVariantScope), so callers are not fully isolated from the library.
 */
package com.android.ilovepdf.ui.beatkitlibrary

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.components.buttons.BeatKitCircleAddButton
import com.solsatro.androidbeatkit.components.buttons.BeatKitSpecificButton
import com.solsatro.androidbeatkit.components.buttons.BeatKitSpecificButtonState
import com.solsatro.androidbeatkit.components.buttons.basebutton.BeatKitButton
import com.solsatro.androidbeatkit.components.buttons.basebutton.BeatKitButtonVariantScope
import com.solsatro.androidbeatkit.components.colorpicker.BeatKitSelectableColorCircle
import com.solsatro.androidbeatkit.components.dialogs.BeatKitColorPickerDialog
import com.solsatro.androidbeatkit.components.icons.IconEntryProxy
import com.solsatro.androidbeatkit.components.sliders.BeatKitToolsSlider
import com.solsatro.androidbeatkit.icons.BeatKitIcons

/**
 * Singleton entry point, so its members are used as ILovePDFBeatKitLibrary.Button.primary,
 * ILovePDFBeatKitLibrary.SpecificButton(...) and so on.
 */
object ILovePDFBeatKitLibrary {

    /**
     * Points at BeatKit's icon set itself, so screens reach the same icon entries BeatKit uses.
     */
    val icons = BeatKitIcons

    /**
     * Mirrors BeatKit's six specific-button states one-to-one, so screens can name a state without
     * importing BeatKit.
     */
    enum class SpecificButtonState {
        Disabled,
        Default,
        Hovered,
        Focused,
        Pressed,
        Entered,
    }

    /**
     * Declared inside the object, so it is only in scope here or within
     * with(ILovePDFBeatKitLibrary). The when is an expression over an enum and must be exhaustive:
     * a new SpecificButtonState value won't compile until it gets a branch here. Example: Pressed
     * maps to BeatKitSpecificButtonState.Pressed.
     */
    fun SpecificButtonState.toBeatKit(): BeatKitSpecificButtonState =
        when (this) {
            SpecificButtonState.Disabled -> BeatKitSpecificButtonState.Disabled
            SpecificButtonState.Default -> BeatKitSpecificButtonState.Default
            SpecificButtonState.Hovered -> BeatKitSpecificButtonState.Hovered
            SpecificButtonState.Focused -> BeatKitSpecificButtonState.Focused
            SpecificButtonState.Pressed -> BeatKitSpecificButtonState.Pressed
            SpecificButtonState.Entered -> BeatKitSpecificButtonState.Entered
        }

    /**
     * Each variant is read from BeatKitButton when this nested object is first accessed, and is
     * then shared by every caller.
     */
    object Button {
        val primary: BeatKitButtonVariantScope = BeatKitButton.primary
        val magic: BeatKitButtonVariantScope = BeatKitButton.magic
        val premium: BeatKitButtonVariantScope = BeatKitButton.premium
        val neutral: BeatKitButtonVariantScope = BeatKitButton.neutral
        val secondary: BeatKitButtonVariantScope = BeatKitButton.secondary
        val textPrimary: BeatKitButtonVariantScope = BeatKitButton.textPrimary
        val textNeutral: BeatKitButtonVariantScope = BeatKitButton.textNeutral
    }

    /**
     * Color.Unspecified acts as the "no initial color" marker.
     */
    @Composable
    fun ColorPickerDialog(
        title: String,
        initialColor: Color = Color.Unspecified,
        onDismissRequest: () -> Unit,
        onConfirm: (Color) -> Unit,
        cancelText: String,
        confirmText: String
    ){
        // An unspecified color lets the dialog pick its own initial color
        if (initialColor == Color.Unspecified){
            // initialColor is left out entirely here, so BeatKit's own default for that parameter
            // applies rather than Unspecified being passed on.
            BeatKitColorPickerDialog(
                title = title,
                cancelText = cancelText,
                confirmText = confirmText,
                onDismissRequest = onDismissRequest,
                onConfirm = onConfirm
            )
        } else {
            // Only reached with a real color, which is forwarded as the starting selection.
            BeatKitColorPickerDialog(
                title = title,
                cancelText = cancelText,
                confirmText = confirmText,
                initialColor = initialColor,
                onDismissRequest = onDismissRequest,
                onConfirm = onConfirm
            )
        }
    }

    /**
     * Defaults give a 40dp button with a 28dp icon and a 14dp badge. A null badgeColor is
     * forwarded as null, and what it then shows is decided inside BeatKit.
     */
    @Composable
    fun CircleAddButton(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        size: Dp = 40.dp,
        iconSize: Dp = 28.dp,
        badgeSize: Dp = 14.dp,
        badgeColor: Color? = null,
        contentDescription: String = "Add",
    ){
        BeatKitCircleAddButton(
            onClick = onClick,
            modifier = modifier,
            size = size,
            iconSize = iconSize,
            badgeSize = badgeSize,
            badgeColor = badgeColor,
            contentDescription = contentDescription
        )
    }

    @Composable
    fun SelectableColorCircle(
        color: Color,
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier
    ){
        BeatKitSelectableColorCircle(
            color = color,
            selected = selected,
            onClick = onClick,
            modifier = modifier
        )
    }

    /**
     * Takes the app's SpecificButtonState instead of BeatKit's enum. onLongClick defaults to null
     * and is forwarded as is, next to the required onClick.
     */
    @Composable
    fun SpecificButton(
        title: String,
        icon: IconEntryProxy,
        state: SpecificButtonState,
        modifier: Modifier = Modifier,
        size: Dp = 40.dp,
        displayValue: String? = null,
        onLongClick: (() -> Unit)? = null,
        onClick: () -> Unit
    ){
        // The state is converted at each recomposition, so whatever value the caller passes is
        // reflected directly.
        BeatKitSpecificButton(
            title = title,
            icon = icon,
            state = state.toBeatKit(),
            modifier = modifier,
            size = size,
            displayValue = displayValue,
            onLongClick = onLongClick,
            onClick = onClick
        )
    }

    /**
     * The value is not clamped here, so keeping it within valueRange is left to the caller and
     * BeatKit. Both track colors default to ILovePDFColors.current, read when the call is made,
     * and the title defaults to white text.
     */
    @Composable
    fun ToolsSlider(
        value: Float,
        onValueChange: (Float) -> Unit,
        valueRange: ClosedFloatingPointRange<Float>,
        modifier: Modifier = Modifier,
        title: String? = null,
        titleColor: Color = Color.White,
        indicatorText: String? = null,
        activeTrackColor: Color = ILovePDFColors.current.accent.default,
        inactiveTrackColor: Color =  ILovePDFColors.current.accent.highlight,
        contentDescription: String? = null
    ){
        BeatKitToolsSlider(
            value = value,
            onValueChange = onValueChange,
            valueRange = valueRange,
            modifier = modifier,
            title = title,
            titleColor = titleColor,
            indicatorText = indicatorText,
            activeTrackColor = activeTrackColor,
            inactiveTrackColor = inactiveTrackColor,
            contentDescription = contentDescription
        )
    }
}
