/*
 * Runs the fragment's pending post-password action, if one exists, and then clears it.
 */
package com.android.ilovepdf.ui.fragment

internal fun runPasswordResultAction(fragment: FilesFragment) {
    fragment.actionAfterGetPasswords?.invoke()
    // The action is cleared only after it runs, so an exception thrown by the action leaves it
    // set.
    fragment.actionAfterGetPasswords = null
}
