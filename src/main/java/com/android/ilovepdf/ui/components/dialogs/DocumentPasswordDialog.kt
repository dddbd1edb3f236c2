/*
 * Shows a modal dialog that asks for the password of the first entry in fileIds, checks it through
 * an injected PasswordChecker and hands the accepted password back to the caller. The composable
 * keeps three pieces of state: the text field contents, a visibility toggle and a wrong-password
 * flag. The confirm button and the keyboard Done action both run the same local validate function,
 * which passes the checker and two outcome callbacks to validatePassword. A correct password
 * reaches onAcceptPressed as a single-entry map keyed by that FileId. A wrong one only raises the
 * error flag, so closing the dialog is left to the caller.
 */
package com.android.ilovepdf.ui.components.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextObfuscationMode
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedSecureTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.android.common.file_manager.FileId
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.texts.HtmlTextWithLinks
import com.android.ilovepdf.utils.PasswordChecker
import com.solsatro.ilovepdfsdk.domain.utils.FileUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * fileIds must not be empty, because every use calls first(), which throws NoSuchElementException
 * on an empty list; entries after the first are never read.
 */
@Composable
fun DocumentPasswordDialog(
    modifier: Modifier = Modifier,
    documentPasswordChecker: PasswordChecker = koinInject(),
    title: String = stringResource(R.string.required_password),
    fileIds: List<FileId>,
    onAcceptPressed: (Map<FileId, String>) -> Unit = {},
    onDismissPressed: () -> Unit = {},
) {
    val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.lock))
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    // Keyed on nothing, so the name is computed once and stays the same even if a later
    // recomposition passes different fileIds; the message below asserts it is non-null with !!.
    val file = remember { FileUtils.getFileName(fileIds.first().providerFileId) }
    val passwordState = rememberTextFieldState()
    // Both flags use rememberSaveable, so the visibility choice and the error state survive
    // configuration changes such as rotation.
    val passwordVisible = rememberSaveable { mutableStateOf(false) }
    val isWrongPassword = rememberSaveable { mutableStateOf(false) }

    // Reads the field text at the moment of the click or Done action. isWrongPassword is only ever
    // set to true here and nothing in this dialog clears it, so the error stays visible once
    // shown.
    fun validate() {
        val password = passwordState.text.toString()
        // The check runs synchronously inside the click handler, and the path passed in is the
        // first file's providerFileId. For example, with a file "a.pdf" and a correct "1234",
        // onAcceptPressed receives mapOf(thatFileId to "1234").
        validatePassword(
            path = fileIds.first().providerFileId,
            password = password,
            isCorrectPassword = { path, password ->
                documentPasswordChecker.isCorrectPassword(path, password)
            },
            onCorrectPassword = { _, _ ->
                onAcceptPressed(mapOf(fileIds.first() to password))
            },
            onWrongPassword = { isWrongPassword.value = true }
        )
    }

    // The IME padding is applied before verticalScroll, so the scrolling viewport is the space
    // left above the keyboard, and the content can still be scrolled when the keyboard covers part
    // of the dialog.
    AlertDialog(
        onDismissRequest = onDismissPressed,
        confirmButton = {
            ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
                text = stringResource(R.string.rename_file_confirm),
                onClick = {
                    validate()
                },
            )
        },
        dismissButton = {
            ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
                text = stringResource(R.string.cancel),
                onClick = { onDismissPressed() },
            )
        },
        modifier = modifier
            .padding(WindowInsets.ime.asPaddingValues())
            .verticalScroll(scrollState),
        title = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Half the dialog width and square, so the lock animation's height follows its
                // width. The composition loads from the raw resource and may not be ready on the
                // first frames.
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier
                        .fillMaxWidth(fraction = 0.5f)
                        .aspectRatio(ratio = 1f),
                )

                Spacer(modifier = Modifier.height(height = 24.dp))

                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    style = ILovePDFTypography.current.title.large.emphasized,
                    color = ILovePDFColors.current.text.primary,
                )

                Spacer(modifier = Modifier.height(height = 24.dp))

                // The file name is inserted into a formatted HTML string resource, which is then
                // rendered with link support.
                HtmlTextWithLinks(
                    html = stringResource(R.string.enter_password_message, file!!),
                    align = TextAlign.Start,
                )

                Spacer(modifier = Modifier.height(height = 24.dp))

                OutlinedSecureTextField(
                    state = passwordState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester = focusRequester)
                        .bringIntoViewRequester(bringIntoViewRequester = bringIntoViewRequester)
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                // Bring the field into view and scroll to the bottom shortly after it gains focus
                                scope.launch {
                                    // Waits 250 ms before scrolling, so maxValue is read after any
                                    // layout change made in that time, such as the IME padding
                                    // growing when the keyboard opens.
                                    delay(250)
                                    bringIntoViewRequester.bringIntoView()
                                    // Scrolls to the very bottom after bringing the field into
                                    // view, so the supporting error text and the buttons below the
                                    // field also become visible.
                                    scrollState.scrollTo(scrollState.maxValue)
                                }
                            }
                        },
                    textStyle = ILovePDFTypography.current.body.medium.regular,
                    label = {
                        Text(text = stringResource(R.string.password))
                    },
                    placeholder = {
                        Text(text = stringResource(R.string.password))
                    },
                    isError = isWrongPassword.value,
                    textObfuscationMode = if (passwordVisible.value)
                        TextObfuscationMode.Visible
                    else
                        TextObfuscationMode.RevealLastTyped,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done,
                    ),
                    onKeyboardAction = {
                        validate()
                    },
                    trailingIcon = {
                        IconButton(
                            onClick = { passwordVisible.value = !passwordVisible.value },
                        ) {
                            // The icon shows the action a tap would perform: VisibilityOff while
                            // the password is shown, Visibility while it is masked.
                            Icon(
                                imageVector = if (passwordVisible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                                tint = ILovePDFColors.current.icon.primary,
                                contentDescription = null,
                            )
                        }
                    },
                    supportingText = {
                        if (isWrongPassword.value) {
                            // Rendered only when the flag is set, so the supporting slot stays
                            // empty until the first failed check.
                            Text(
                                text = stringResource(R.string.wrong_password),
                            )
                        }
                    },
                )
            }
        },
        shape = RoundedCornerShape(size = 16.dp),
        containerColor = ILovePDFColors.current.surface.primary,
    )

    // Keyed on Unit, so it runs once each time the dialog enters composition. It runs after the
    // field has been laid out with its focusRequester, which requestFocus needs. The keyboard
    // controller can be null, so show is a safe call.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboard?.show()
    }
}

/**
 * Calls isCorrectPassword exactly once and then exactly one of the two callbacks; the
 * wrong-password callback receives only the path, not the rejected password.
 */
private fun validatePassword(
    path: String,
    password: String,
    isCorrectPassword: (String, String) -> Boolean,
    onCorrectPassword: (String, String) -> Unit,
    onWrongPassword: (String) -> Unit,
) {
    if (isCorrectPassword(path, password)) {
        onCorrectPassword(path, password)
    } else {
        onWrongPassword(path)
    }
}

@PreviewLightDark
@Composable
private fun DocumentPasswordDialogPreview() {
    // Previews the dialog with a single file so that fileIds.first() has an entry; the checker
    // still comes from koinInject.
    DocumentPasswordDialog(
        fileIds = listOf(FileId(providerFileId = "example.pdf")),
    )
}
