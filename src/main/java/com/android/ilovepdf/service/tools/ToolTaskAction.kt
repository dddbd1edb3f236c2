package com.android.ilovepdf.service.tools

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Actions of a tool task, passed as parcelable extras in broadcast intents.
 * */

sealed class ToolTaskAction : Parcelable {

    @Parcelize
    object OnStarted : ToolTaskAction()

    /**
     * downloadPath defaults to null, so a finish without any file is representable.
     */
    @Parcelize
    data class OnFinished(val downloadPath: String? = null) : ToolTaskAction()

    @Parcelize
    object OnError : ToolTaskAction()
}
