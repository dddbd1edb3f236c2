/*
 * Shows a modal dialog that asks for a file name and whether to apply OCR, then hands both values
 * to the caller on confirm. The field and checkbox live in saveable state that starts empty and is
 * seeded from initialText and initialChecked by an effect. That effect copies the initial values
 * only when they differ from the last ones it copied, so user edits survive recomposition. Confirm
 * goes through LaunchOnClickOrPremium with the scanner premium source. Cancel and outside taps
 * both call onDismiss.
 */
package com.android.ilovepdf.ui.components.dialogs

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.utils.LaunchOnClickOrPremium
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import kotlinx.coroutines.launch

@Composable
fun ConvertToPDFDialog(
    visible: Boolean,
    initialText: String,
    initialChecked: Boolean = false,
    isPremium: Boolean = false,
    onDismiss: () -> Unit,
    onConfirm: (text: String, isOCRChecked: Boolean) -> Unit,
    shouldCheckPremium: Boolean = true
) {
    // Returning here drops every remembered value below from composition while hidden. On the next
    // show, the last-seen values start as null again, so the fields are reseeded from the initial
    // values.
    if (!visible) return

    val text = rememberSaveable { mutableStateOf("") }
    val isOCRChecked = rememberSaveable { mutableStateOf(false) }
    // Records the initial values last copied into the fields. Example: "Scan 1" is copied in and
    // the user types "Receipt". After a configuration change this restores "Scan 1", the effect
    // sees no change, and "Receipt" is kept.
    val lastInitialText = rememberSaveable { mutableStateOf<String?>(null) }
    val lastInitialChecked = rememberSaveable { mutableStateOf<Boolean?>(null) }

    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current

    val fromPremium = PremiumFrom.SCANNER

    // Reads .value only when invoked, so confirm sends the text and checkbox state current at
    // click time, not at composition time.
    val finalOnConfirm = remember(onConfirm, text, isOCRChecked) {
        {
            onConfirm(text.value, isOCRChecked.value)
        }
    }

    // Wraps finalOnConfirm with the SCANNER premium source and the shouldCheckPremium flag. Its
    // onClick is what the confirm button triggers.
    val premiumLaunch = LaunchOnClickOrPremium(
        context = context,
        premiumFrom = fromPremium,
        action = finalOnConfirm,
        shouldCheckPremium = shouldCheckPremium
    )

    // Reset the fields only when the initial values actually change
    LaunchedEffect(visible, initialText, initialChecked) {
        if (visible) {
            // On the first show both last values are null. For example, "My document" differs from
            // null, so the fields get copied in. Later runs copy only when the caller passes new
            // initial values.
            val needUpdate = lastInitialText.value != initialText ||
                lastInitialChecked.value != initialChecked
            if (needUpdate) {
                text.value = initialText
                isOCRChecked.value = initialChecked
                lastInitialText.value = initialText
                lastInitialChecked.value = initialChecked
            }
        }
    }

    // The dialog is padded by the keyboard (IME) insets, so its content is pushed above the soft
    // keyboard.
    AlertDialog(
        containerColor = ILovePDFColors.current.surface.primary,
        onDismissRequest = onDismiss,
        modifier = Modifier.padding(WindowInsets.ime.asPaddingValues()),
        confirmButton = {
            ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
                text = stringResource(R.string.dialog_continue),
                onClick = {
                    scope.launch {
                        // Runs in the composable's coroutine scope, so the work is cancelled if
                        // the dialog leaves composition.
                        premiumLaunch.onClick()
                    }
                }
            )
        },
        dismissButton = {
            ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
                text = stringResource(R.string.cancel),
                onClick = onDismiss
            )
        },
        title = {
            Text(text = stringResource(R.string.convert_to_pdf))
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {

                val textStyle = ILovePDFTypography.current.label.large.regular

                OutlinedTextField(
                    value = text.value,
                    onValueChange = remember(text) {
                        {
                            // Remembered per state holder, so the same lambda instance is reused
                            // across recompositions.
                            text.value = it
                        }
                    },
                    textStyle = textStyle,
                    label = {
                        Text(text = stringResource(R.string.file_name))
                    },
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                )

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(
                        checked = isOCRChecked.value,
                        onCheckedChange = remember(isOCRChecked) {
                            { isOCRChecked.value = it }
                        }
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.apply_ocr_to_this_document),
                        modifier = Modifier.weight(1f),
                        style = ILovePDFTypography.current.body.large.regular
                    )
                    Spacer(Modifier.width(8.dp))
                    // The crown appears only for users who are not premium. It sits beside the OCR
                    // label.
                    if (!isPremium) {
                        Icon(
                            painter = painterResource(BeatKitIcon.CrownPremium.resId),
                            contentDescription = stringResource(R.string.premium),
                            tint = Color.Unspecified
                        )
                    }
                }
            }
        }
    )

    // Keyed on Unit, so it runs once each time the dialog enters composition. Effects run after
    // composition is applied, so focusRequester is already attached to the field when focus is
    // requested.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun ConvertToPDFDialogPreview() {
    // Uses initialChecked = true and the default isPremium = false, so the preview shows a checked
    // box next to the crown icon.
    ConvertToPDFDialog(
        visible = true,
        initialText = "My document",
        initialChecked = true,
        onDismiss = remember { {} }, onConfirm = remember { { _, _ -> } }
    )
}
