/*
 * Hosts a view-based settings topbar inside Compose and sets its title, back action and
 * back-button visibility on each update. A hidden spacer padded by the status bar writes its
 * measured height into shared state. The view's update block reads that state and applies it as
 * the top inset, but only when the dialog has no fixed size.
 */
package com.pspdfkit.ui.settings.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.viewinterop.AndroidView

import com.pspdfkit.R
import com.pspdfkit.internal.DialogUtils
import com.pspdfkit.internal.SettingsTopbarModel
import com.pspdfkit.internal.SettingsTopbarView

@Composable
internal fun SettingsTopbar(
    modifier: Modifier = Modifier,
    settings: SettingsTopbarModel,
    onBackClick: () -> Unit,
) {
    // Height of the status bar inset, measured below and applied as the topbar's top inset.
    var topbarHeight by remember { mutableIntStateOf(0) }
    Box {
        // The factory creates the view once, while the update block runs again whenever state it
        // reads changes, so a new topbarHeight value reaches setTopInset after the spacer is
        // measured.
        AndroidView(factory = { context ->
            SettingsTopbarView(context, settings)
        }, modifier = modifier, update = {
            it.id = R.id.pspdf__electronic_signatures_layout_title_view
            it.setTitle(R.string.pspdf__activity_menu_settings)
            it.setBackButtonOnClickListener { onBackClick() }
            it.setBackButtonVisible(true, false)
            val hasFixedDialogSize = DialogUtils.hasFixedDialogSize(
                it.resources,
                R.dimen.pspdf__electronic_signature_dialog_width,
                R.dimen.pspdf__electronic_signature_dialog_height
            )
            if (!hasFixedDialogSize) {
                // On the first pass topbarHeight is still 0, so the inset starts at zero and is
                // applied again once onSizeChanged reports the measured height.
                it.setTopInset(topbarHeight)
            }
        })

        // Use a nested composable with statusBarsPadding only for measuring.
        // This ensures the measured height includes the status bar inset.
        Box(modifier = Modifier.onSizeChanged { size ->
            topbarHeight = size.height
        }) { Spacer(Modifier.statusBarsPadding()) }
    }
}
