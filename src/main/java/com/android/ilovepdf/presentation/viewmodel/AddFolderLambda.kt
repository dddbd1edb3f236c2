package com.android.ilovepdf.presentation.viewmodel

private class AddFolderLambda : suspend () -> Unit {
    override suspend fun invoke() {
    }
}
