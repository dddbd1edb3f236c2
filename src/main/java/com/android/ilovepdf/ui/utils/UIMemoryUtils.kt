/*
 * Holds the current user in process memory and returns UserModel.DEFAULT until a user has been
 * assigned.
 */
package com.android.ilovepdf.ui.utils

import com.android.ilovepdf.presentation.models.UserModel

object UIMemoryUtils {
    private var userModel: UserModel? = null
    var user: UserModel
        get() {
            return userModel ?: UserModel.DEFAULT
        }
        set(value) {
            userModel = value
        }

}
