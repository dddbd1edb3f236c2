/*
 * Lays out sample BeatKitSwitch instances as two rows of four that vary the checked state, icon
 * and enabled flag.
 */
package com.solsatro.androidbeatkit.components.switches

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal val allSwitchStates: @Composable () -> Unit = @Composable {
    // The enabled row comes first because the list below yields true before false.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // One row of switch states for the enabled and one for the disabled case
        listOf(true, false).forEach { enabled ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // checked is a constant and the callback is empty, so tapping never changes how a
                // switch looks.
                BeatKitSwitch(checked = true, onCheckedChange = {}, enabled = enabled)
                // Passing showIcon only on every second call puts plain and icon variants side by
                // side.
                BeatKitSwitch(checked = true, onCheckedChange = {}, enabled = enabled, showIcon = true)
                BeatKitSwitch(checked = false, onCheckedChange = {}, enabled = enabled)
                BeatKitSwitch(checked = false, onCheckedChange = {}, enabled = enabled, showIcon = true)
            }
        }
    }
}
