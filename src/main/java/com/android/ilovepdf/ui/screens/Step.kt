/*
 * Pairs an icon resource and a text resource with a colour resource, and keeps a fixed, ordered
 * list of four such steps in the companion object.
 */
package com.android.ilovepdf.ui.screens

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.android.ilovepdf.R

internal data class Step(
    @DrawableRes val iconRes: Int,
    @StringRes val text: Int,
    val color: Int = R.color.delete_account_unsubscribe_step_1
) {
    companion object {

        /**
         * None of the four entries passes a colour, so every step uses the default colour
         * resource.
         */
        val STEPS = listOf(
            Step(R.drawable.ic_play_store_icon, R.string.delete_account_steps_1),
            Step(
                R.drawable.ic_delete_account_steps_check,
                R.string.delete_account_steps_2
            ),
            Step(
                R.drawable.ic_delete_account_steps_trash,
                R.string.delete_account_steps_3
            ),
            Step(
                R.drawable.ic_delete_account_steps_search,
                R.string.delete_account_steps_4
            )
        )

    }
}
