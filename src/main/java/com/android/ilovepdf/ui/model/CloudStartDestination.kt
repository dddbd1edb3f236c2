/*
 * A closed set of two parcelable singleton values, Sites and Files, that can be passed through
 * Android bundles.
 */
package com.android.ilovepdf.ui.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class CloudStartDestination : Parcelable {

    @Parcelize
    object Sites : CloudStartDestination()

    @Parcelize
    object Files : CloudStartDestination()
}
