/*
 * A constraint block that pins an element to the parent's start edge and centres it vertically
 * between the parent's top and bottom.
 */
package com.android.ilovepdf.ui.components.files

import androidx.constraintlayout.compose.ConstrainScope

private object CloudFileStartConstraints : ConstrainScope.() -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.start.linkTo(constrainAs.parent.start)
    constrainAs.top.linkTo(constrainAs.parent.top)
    constrainAs.bottom.linkTo(constrainAs.parent.bottom)
  }
}
