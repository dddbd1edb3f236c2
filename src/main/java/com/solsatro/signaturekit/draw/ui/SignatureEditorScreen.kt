/*
 * Renders a signature drawing editor as a stateless screen: it reads everything it shows from a
 * SignatureUiState and reports every user gesture back through one onAction callback as a
 * SignatureAction. A Scaffold holds a top bar with back and folder buttons, a bottom bar for
 * color, delete and confirm, and a rounded panel. In that panel, a drawing canvas sits over a
 * "sign here" guide line, with an archive checkbox below. The caller owns the state and must feed
 * updated strokes back in for drawing to appear.
 */
package com.solsatro.signaturekit.draw.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.solsatro.androidbeatkit.components.icons.BeatKitIconStyle
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.signaturekit.R
import com.solsatro.signaturekit.core.model.SignatureColor
import com.solsatro.signaturekit.core.ui.components.ArchiveSignatureCheckbox
import com.solsatro.signaturekit.core.ui.components.SignatureBottomBar
import com.solsatro.signaturekit.core.ui.theme.SignatureTheme
import com.solsatro.signaturekit.core.ui.theme.toComposeColor
import com.solsatro.signaturekit.draw.presentation.SignatureAction
import com.solsatro.signaturekit.draw.presentation.SignatureUiState

/**
 * Each callback handed down is wrapped in remember keyed on onAction, so the lambda instances stay
 * the same across recompositions until the caller passes a different onAction.
 */
@Composable
internal fun SignatureEditorScreen(
    title: String,
    state: SignatureUiState,
    onAction: (SignatureAction) -> Unit,
) {
    // The theme tokens are read once here and reused by both the Scaffold slots and the content
    // below.
    val colors = SignatureTheme.colors
    val spacing = SignatureTheme.spacing
    // Delete and confirm in the bottom bar are both enabled by the same hasDrawnSignature flag, so
    // an empty canvas can be neither cleared nor confirmed.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = title,
                        color = colors.text.primary,
                        maxLines = 1,
                        style = SignatureTheme.typography.title.large.emphasized,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = remember(onAction) {{ onAction(SignatureAction.BackClicked) }}) {
                        // The back button sends only BackClicked, and leaving the screen is up to
                        // whoever handles that action.
                        BeatKitIcons.arrowLeft.Enabled(style = BeatKitIconStyle.Fixed(colors.icon.primary))
                    }
                },
                actions = {
                    if (state.hasSavedSignatures) {
                        // The folder button is composed only while state.hasSavedSignatures is
                        // true. It disappears from the bar, rather than being disabled, when
                        // nothing has been saved.
                        IconButton(onClick = remember(onAction) {{ onAction(SignatureAction.FolderClicked) }}) {
                            BeatKitIcons.folder.Enabled(style = BeatKitIconStyle.Fixed(colors.icon.primary))
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.surface.primary),
            )
        },
        bottomBar = {
            SignatureBottomBar(
                selectedColor = state.selectedColor,
                deleteEnabled = state.hasDrawnSignature,
                confirmEnabled = state.hasDrawnSignature,
                onColorSelected = remember(onAction) {{ color: SignatureColor -> onAction(SignatureAction.ColorSelected(color)) }},
                onDeleteClicked = remember(onAction) {{ onAction(SignatureAction.ClearClicked) }},
                onConfirmClicked = remember(onAction) {{ onAction(SignatureAction.ConfirmDrawnSignatureClicked) }},
            )
        },
        containerColor = colors.surface.primary,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = spacing.sm, vertical = spacing.xl)
                .clip(RoundedCornerShape(SignatureTheme.radius.l))
                .background(colors.surface.secondary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives this Box all the panel height left after the checkbox is measured,
            // so the checkbox keeps its natural size at the bottom.
            Box(modifier = Modifier.weight(1f)) {
                // The guide is centered in the Box and then shifted down by spacing.lg, so the
                // line sits slightly below the middle of the drawing area.
                Column(
                    modifier = Modifier.align(Alignment.Center).offset(y = spacing.lg).padding(horizontal = spacing.xl),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The divider is the visual baseline to sign on, and the caption text sits
                    // just under it.
                    HorizontalDivider(color = colors.border.hover)
                    Text(
                        text = stringResource(R.string.signaturekit_please_sign_here),
                        modifier = Modifier.fillMaxWidth().padding(top = spacing.xs),
                        color = colors.text.primary,
                        textAlign = TextAlign.Center,
                        style = SignatureTheme.typography.body.large.regular,
                    )
                }
                // The canvas is declared after the guide column inside the same Box, so it is
                // drawn on top and receives the touches. It forwards raw x and y floats as stroke
                // actions and draws state.strokes in the selected color.
                SignatureCanvas(
                    strokes = state.strokes,
                    color = state.selectedColor.toComposeColor(),
                    onStrokeStarted = remember(onAction) {{ x: Float, y: Float -> onAction(SignatureAction.StrokeStarted(x, y)) }},
                    onStrokeUpdated = remember(onAction) {{ x: Float, y: Float -> onAction(SignatureAction.StrokeUpdated(x, y)) }},
                    onStrokeFinished = remember(onAction) {{ onAction(SignatureAction.StrokeFinished) }},
                    modifier = Modifier.fillMaxSize(),
                )
            }
            // Toggling the checkbox only sends ArchiveSignatureChanged. Its checked state comes
            // back from state.archiveSignature on the next recomposition.
            ArchiveSignatureCheckbox(
                checked = state.archiveSignature,
                onCheckedChange = remember(onAction) {{ enabled: Boolean -> onAction(SignatureAction.ArchiveSignatureChanged(enabled)) }},
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(horizontal = spacing.sm, vertical = spacing.sm),
            )
        }
    }
}
