/*
 * A closed set of four parcelable singletons, so a when expression over all of them needs no else
 * branch.
 */
package com.android.ilovepdf.ui.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class CloudTypeModel : Parcelable {

    @Parcelize
    object Drive : CloudTypeModel()

    @Parcelize
    object Dropbox : CloudTypeModel()

    @Parcelize
    object OneDrive : CloudTypeModel()

    @Parcelize
    object SharePoint : CloudTypeModel()
}
