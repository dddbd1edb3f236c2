/*
 * Draws a full-width bottom bar with a color selector at the start and, pushed to the end, a
 * delete text button followed by a check-icon confirm button. The bar keeps no state of its own:
 * the caller supplies the selected color and both enabled flags, and each user action goes back
 * out through its matching callback.
 */
package com.solsatro.signaturekit.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solsatro.androidbeatkit.components.buttons.basebutton.BeatKitButton
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.signaturekit.R
import com.solsatro.signaturekit.core.model.SignatureColor
import com.solsatro.signaturekit.core.ui.theme.SignatureTheme

@Composable
internal fun SignatureBottomBar(
    selectedColor: SignatureColor,
    deleteEnabled: Boolean,
    confirmEnabled: Boolean,
    onColorSelected: (SignatureColor) -> Unit,
    onDeleteClicked: () -> Unit,
    onConfirmClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = SignatureTheme.spacing
    // The background is applied before navigationBarsPadding, so the sidebar color also fills the
    // inset area behind the system navigation bar while the content is lifted above it. The inner
    // padding is applied last, so it adds space inside that inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(SignatureTheme.colors.surface.sidebar)
            .navigationBarsPadding()
            .padding(horizontal = spacing.md, vertical = spacing.sm),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SignatureColorSelector(
            selectedColor = selectedColor,
            onColorSelected = onColorSelected,
        )
        // This weighted spacer takes all the leftover row width, which keeps the selector at the
        // start and pushes both buttons to the end edge.
        Spacer(modifier = Modifier.weight(1f))
        BeatKitButton.textPrimary.sm.IconOff(
            text = stringResource(R.string.signaturekit_delete),
            onClick = onDeleteClicked,
            enabled = deleteEnabled,
        )
        Spacer(modifier = Modifier.width(spacing.md))
        // This button shows only an icon, so the contentDescription string is its sole accessible
        // label.
        BeatKitButton.primary.md.Only(
            icon = BeatKitIcons.check,
            contentDescription = stringResource(R.string.signaturekit_accept),
            onClick = onConfirmClicked,
            enabled = confirmEnabled,
        )
    }
}
