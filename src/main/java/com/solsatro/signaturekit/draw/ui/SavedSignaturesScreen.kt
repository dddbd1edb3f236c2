/*
 * Shows the user's saved signatures as a scrollable list between a top bar with a back button and
 * a bottom bar of color, delete and confirm controls. The screen holds no state of its own: it
 * reads everything from SignatureUiState and turns every click into a SignatureAction passed to
 * onAction. A change such as a new selection or color only appears once the caller supplies a new
 * state. The bottom bar's delete and confirm buttons are enabled only while
 * state.selectedSavedSignature is non-null.
 */
package com.solsatro.signaturekit.draw.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solsatro.androidbeatkit.components.icons.BeatKitIconStyle
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.signaturekit.R
import com.solsatro.signaturekit.core.ui.components.SignatureBottomBar
import com.solsatro.signaturekit.core.ui.theme.SignatureTheme
import com.solsatro.signaturekit.core.ui.theme.toComposeColor
import com.solsatro.signaturekit.draw.presentation.SignatureAction
import com.solsatro.signaturekit.draw.presentation.SignatureUiState

/**
 * Screen for managing saved signatures within the drawing flow.
 */
@Composable
fun SavedSignaturesScreen(
    state: SignatureUiState,
    onAction: (SignatureAction) -> Unit,
) {
    // Theme colors and spacing are read once per composition and reused by the scaffold, bars and
    // list below.
    val colors = SignatureTheme.colors
    val spacing = SignatureTheme.spacing

    // The scaffold passes innerPadding to its content, so the list starts below the top bar and
    // ends above the bottom bar instead of running under them.
    Scaffold(
        containerColor = colors.surface.primary,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.signaturekit_saved_title),
                        color = colors.text.primary,
                        maxLines = 1,
                        style = SignatureTheme.typography.title.large.emphasized,
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            onAction(SignatureAction.SavedSignaturesBackClicked)
                        },
                    ) {
                        // The back arrow uses a fixed primary icon color rather than a color that
                        // changes with button state.
                        BeatKitIcons.arrowLeft.Enabled(
                            style = BeatKitIconStyle.Fixed(colors.icon.primary),
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.surface.primary,
                ),
            )
        },
        bottomBar = {
            SignatureBottomBar(
                selectedColor = state.selectedColor,
                confirmEnabled = state.selectedSavedSignature != null,
                deleteEnabled = state.selectedSavedSignature != null,
                onColorSelected = { onAction(SignatureAction.ColorSelected(it)) },
                onDeleteClicked = { onAction(SignatureAction.DeleteSavedSignatureClicked) },
                onConfirmClicked = { onAction(SignatureAction.ConfirmSavedSignatureClicked) },
            )
        },
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentPadding = PaddingValues(
                horizontal = spacing.sm,
                vertical = spacing.sm,
            ),
            verticalArrangement = Arrangement.spacedBy(spacing.xs),
        ) {
            // Items are keyed by signature id, so each row stays tied to the same signature when
            // the list changes; Compose rejects duplicate keys, so ids must be unique. An empty
            // list shows an empty area with no placeholder.
            items(state.savedSignatures, key = { it.id }) { signature ->
                val isSelected = signature.id == state.selectedSavedSignatureId
                // Only the selected row is previewed in the bottom bar's current color. If a
                // signature was saved in blue and the user picks red while it is selected, only
                // that row turns red; the other rows keep their stored colors.
                val strokeColor = if (isSelected) {
                    state.selectedColor.toComposeColor()
                } else {
                    signature.color.toComposeColor()
                }

                // A tap only sends the signature's id; the row is highlighted once
                // state.selectedSavedSignatureId matches it.
                SavedSignatureItem(
                    signature = signature,
                    color = strokeColor,
                    selected = isSelected,
                    onClick = {
                        onAction(SignatureAction.SavedSignatureSelected(signature.id))
                    },
                )
            }
        }
    }
}
