/*
 * Turns NPS poll actions into navigation started from any Context.
 */
package com.android.ilovepdf.ui.blocks.home

import android.content.Context

import com.android.ilovepdf.presentation.viewmodel.polls.NPSPollViewModel
import com.android.ilovepdf.ui.activity.NPSActivity

/**
 * A GoToQuestion action starts NPSActivity with the intent built for its question id.
 */
internal fun Context.onNPSActionReceived(action: NPSPollViewModel.Action) = when (action) {
    is NPSPollViewModel.Action.GoToQuestion -> startActivity(NPSActivity.getIntent(this, action.questionId))
}
