/*
 * Holds one shared, mutable user that stays null until something assigns it.
 */
package com.android.ilovepdf.ui.components.home

import com.android.domain.models.UserDomainModel

internal object MemoryUser {
    var user: UserDomainModel? = null
}
