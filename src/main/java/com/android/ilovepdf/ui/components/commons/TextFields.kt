/*
 * Renders a labelled single-line outlined text field whose colours, masking, keyboard and trailing
 * icon follow an InputType and a caller-supplied error flag, plus a sample form and a preview that
 * drive it. The field holds no text itself: the caller passes value and receives edits through
 * onValueChange, and must write each edit back for typing to appear. Inside, two remembered flags,
 * focus and password visibility, feed the colour and masking choices on every recomposition. Error
 * styling is drawn by hand from isError, while Material's own error state stays off.
 */
package com.android.ilovepdf.ui.components.commons

import android.util.Patterns
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.utils.isTabletCompose

@Composable
fun ILovePDFTextField(
    label: String,
    type: InputType,
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    isError: Boolean = false,
    errorMessage: String? = null
) {
    // Local to this field instance, and it only has an effect when type is Password, where it
    // drives both the masking and the toggle icon.
    var passwordVisible by remember { mutableStateOf(false) }
    // Set by the onFocusChanged modifier below; each change recomposes the field so the text,
    // label and indicator colours switch.
    var isFocused by remember { mutableStateOf(false) }

    // Error takes priority over focus, so a focused field in error stays red; labelColor and both
    // indicator colours below follow the same order.
    val textColor = when {
        isError -> colorResource(id = R.color.feedback_error_8)
        isFocused -> colorResource(id = R.color.grey_12)
        else -> colorResource(id = R.color.grey_8)
    }

    val labelColor = when {
        isError -> colorResource(id = R.color.feedback_error_8)
        isFocused -> colorResource(id = R.color.grey_12)
        else -> colorResource(id = R.color.grey_8)
    }

    val visualTransformation = when {
        // Text is masked only for a Password field whose toggle is off; every other type, and a
        // revealed password, shows plain text.
        type == InputType.Password && !passwordVisible -> PasswordVisualTransformation()
        else -> VisualTransformation.None
    }

    // Every type gets the Done action; only Password and Email also change the keyboard type.
    val keyboardOptions = when (type) {
        InputType.Password -> KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        )
        InputType.Email -> KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Done
        )
        else -> KeyboardOptions.Default.copy(imeAction = ImeAction.Done)
    }

    // When isTabletCompose() is true the field takes half the available width, otherwise all of
    // it; the enclosing Box centres the narrower field.
    val fieldModifier = modifier
        .fillMaxWidth(if (isTabletCompose()) 0.5f else 1f)
        .onFocusChanged { isFocused = it.isFocused }

    // The visibility toggle wins over the error icon, so a Password field in error shows the
    // toggle, tinted red through textColor, and never the ErrorOutline icon.
    val trailingIcon: (@Composable () -> Unit)? = if (type == InputType.Password) {
        {
            IconButton(onClick = { passwordVisible = !passwordVisible }) {
                Icon(
                    imageVector = if (passwordVisible)
                        Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                    contentDescription = "Toggle Password Visibility",
                    tint = textColor
                )
            }
        }
    } else if (isError) {
        {
            Icon(
                imageVector = Icons.Outlined.ErrorOutline,
                contentDescription = null,
                tint = colorResource(id = R.color.feedback_error_8)
            )
        }
    } else {
        // Null makes OutlinedTextField leave out the trailing icon slot entirely.
        null
    }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // An edit that would exceed 80 characters is dropped whole rather than cut. Pasting 100
        // characters into an empty field leaves it empty, because onValueChange is never called
        // and value does not change.
        OutlinedTextField(
            value = value,
            onValueChange = {
                if (it.length <= 80) onValueChange(it)
            },
            modifier = fieldModifier,
            enabled = true,
            readOnly = false,
            textStyle = TextStyle(color = textColor),
            label = { Text(text = label, color = labelColor) },
            trailingIcon = trailingIcon,
            supportingText = {
                if (isError && !errorMessage.isNullOrEmpty()) {
                    // Shown only when isError is true and errorMessage has text; an error with a
                    // null or empty message colours the field red with no text below it.
                    Text(
                        text = errorMessage,
                        color = colorResource(id = R.color.feedback_error_8),
                        fontSize = 12.sp
                    )
                }
            },
            isError = false, // Siempre falso para que no cambie el color a rojo por defecto
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            maxLines = 1,
            colors = TextFieldDefaults.colors(
                focusedTextColor = textColor,
                unfocusedTextColor = textColor,
                focusedContainerColor = colorResource(id = R.color.form_button_focused_container),
                unfocusedContainerColor = colorResource(id = R.color.form_button_unfocused_container),
                cursorColor = textColor,
                focusedIndicatorColor = if (isError)
                    colorResource(id = R.color.feedback_error_8)
                else if (isFocused)
                    colorResource(id = R.color.grey_12)
                else
                    colorResource(id = R.color.grey_8),
                unfocusedIndicatorColor = if (isError)
                    colorResource(id = R.color.feedback_error_8)
                else if (isFocused)
                    colorResource(id = R.color.grey_12)
                else
                    colorResource(id = R.color.grey_8),
                errorIndicatorColor = colorResource(id = R.color.feedback_error_8),
            )
        )
    }
}

/**
 * Hoists each field's text into its own remembered state and derives the error flags from that
 * state on every recomposition.
 */
@Composable
fun ExampleUsage() {
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var repeatPassword by remember { mutableStateOf("") }

    // An empty string does not match the email pattern, so the Email field starts out marked in
    // error.
    val isEmailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
    // Both password fields share this one flag, so a mismatch or an empty password marks both of
    // them, including on first display.
    val isPasswordValid = password == repeatPassword && password.isNotEmpty()

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ILovePDFTextField(
            label = "Name",
            type = InputType.Text,
            value = name,
            onValueChange = { name = it }
        )

        Spacer(modifier = Modifier.height(8.dp))

        ILovePDFTextField(
            label = "Email",
            type = InputType.Email,
            value = email,
            onValueChange = { email = it },
            isError = !isEmailValid,
            errorMessage = "Invalid Email"
        )

        Spacer(modifier = Modifier.height(8.dp))

        ILovePDFTextField(
            label = "Password",
            type = InputType.Password,
            value = password,
            onValueChange = { password = it },
            isError = !isPasswordValid,
            errorMessage = "Invalid password"
        )

        Spacer(modifier = Modifier.height(8.dp))

        ILovePDFTextField(
            label = "Repeat Password",
            type = InputType.Password,
            value = repeatPassword,
            onValueChange = { repeatPassword = it },
            isError = !isPasswordValid,
            errorMessage = "Invalid password"
        )
    }
}

/**
 * Lets the layout preview tool render the sample form.
 */
@Preview
@Composable
fun PreviewExampleUsage() {
    ExampleUsage()
}
