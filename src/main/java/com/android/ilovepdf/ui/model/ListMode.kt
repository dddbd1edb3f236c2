/*
 * Closed set of two parcelable list modes, Default and Picker, which can be passed through an
 * Intent or Bundle.
 */
package com.android.ilovepdf.ui.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ListMode : Parcelable {
    @Parcelize
    object Default : ListMode()

    @Parcelize
    object Picker : ListMode()
}
