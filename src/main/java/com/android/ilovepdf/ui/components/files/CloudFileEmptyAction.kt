/*
 * A no-argument callback that does nothing when invoked.
 */
package com.android.ilovepdf.ui.components.files

private object CloudFileEmptyAction : () -> Unit {
  override fun invoke() {}
}
