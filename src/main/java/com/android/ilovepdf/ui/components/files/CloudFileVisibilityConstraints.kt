/*
 * A constraint block that pins an element to the parent's end edge and centres it vertically. In
 * selection mode it becomes Invisible, not Gone, so it still takes up its space.
 */
package com.android.ilovepdf.ui.components.files

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

private class CloudFileVisibilityConstraints(
  private val isSelectionMode: Boolean
) : ConstrainScope.() -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.top.linkTo(constrainAs.parent.top)
    constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    constrainAs.end.linkTo(constrainAs.parent.end)
    constrainAs.visibility = if (isSelectionMode) Visibility.Invisible else Visibility.Visible
  }
}
