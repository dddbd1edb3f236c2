/*
 * A constraint block that places an element between the thumbnail reference's end and the more
 * reference's start, centred vertically in the parent. Because the width is fillToConstraints, the
 * element stretches across that whole horizontal span.
 */
package com.android.ilovepdf.ui.components.files

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class CloudFileThumbnailConstraints(
  private val thumbnail: ConstrainedLayoutReference,
  private val more: ConstrainedLayoutReference
) : ConstrainScope.() -> Unit {

  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.start.linkTo(thumbnail.end)
    constrainAs.top.linkTo(constrainAs.parent.top)
    constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    constrainAs.end.linkTo(more.start)
    constrainAs.width = Dimension.fillToConstraints
  }
}
