/*
 * Declares a private no-argument suspending callable whose invocation does nothing.
 */
package com.android.ilovepdf.presentation.viewmodel

private class AddFolderTask : suspend () -> Unit {
    override suspend fun invoke() {
    }
}
