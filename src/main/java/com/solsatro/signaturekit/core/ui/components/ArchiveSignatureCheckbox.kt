/*
 * Shows a themed checkbox beside an archive label. The parent owns the checked state and receives
 * each requested change through onCheckedChange. Both the row and the checkbox report the new
 * value but never store it, so the caller must keep it and pass it back as checked for the UI to
 * change.
 */
package com.solsatro.signaturekit.core.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solsatro.androidbeatkit.theme.BeatKitPalette
import com.solsatro.signaturekit.R
import com.solsatro.signaturekit.core.ui.theme.SignatureTheme

/**
 * Checkbox row for archiving the signature. Tapping anywhere on the row toggles it.
 */
@Composable
fun ArchiveSignatureCheckbox(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    // A row tap sends the inverse of checked: with checked = false the callback gets true.
    Row(
        modifier = modifier.clickable { onCheckedChange(!checked) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Passing onCheckedChange straight through lets a tap on the box report its own new value.
        // The colors come from the theme, with a white checkmark.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = SignatureTheme.colors.accent.default,
                uncheckedColor = SignatureTheme.colors.border.default,
                checkmarkColor = BeatKitPalette.white,
            ),
        )

        // Start padding spaces the label from the box, and the text comes from string resources.
        Text(
            modifier = Modifier.padding(start = SignatureTheme.spacing._2xs),
            text = stringResource(R.string.signaturekit_archive),
            color = SignatureTheme.colors.text.primary,
            style = SignatureTheme.typography.body.large.regular,
        )
    }
}
