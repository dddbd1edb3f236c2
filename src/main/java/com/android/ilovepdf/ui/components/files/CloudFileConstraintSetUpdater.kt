/*
 * Each invocation turns a clone of the layout scope's container object into a RawConstraintSet.
 * The first call seeds both the start and end states; after both are set, each new set goes to the
 * channel.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class CloudFileConstraintSetUpdater(
  private val scope: ConstraintLayoutScope,
  private val start: MutableState<RawConstraintSet?>,
  private val end: MutableState<RawConstraintSet?>,
  private val channel: Channel<RawConstraintSet>
) : () -> Unit {
  override fun invoke() {
    val set = RawConstraintSet(scope.containerObject.clone())

    // Once both states hold a set, further updates go through the channel
    if (start.value != null && end.value != null) {
      channel.trySend(set)

      return
    }

    start.value = set
    // End takes start's value, so after the first call both states share one set.
    end.value = start.value
  }
}
