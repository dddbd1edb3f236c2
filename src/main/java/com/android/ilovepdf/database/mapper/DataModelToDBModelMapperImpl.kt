/*
 * Builds Room rows from data-layer models before they are saved. Every limit gets the same
 * expiration given by the caller. Settings flatten the tool and scanner use groups into one row. A
 * user is reduced to the fields the row keeps, with the avatar chosen by its custom-avatar flag.
 */
package com.android.ilovepdf.database.mapper

import com.android.data.models.LimitDataModel
import com.android.data.models.SettingsDataModel
import com.android.data.models.UserDataModel
import com.android.data.utils.Constants
import com.android.domain.models.UserType
import com.android.ilovepdf.database.models.SettingsDBModel
import com.android.ilovepdf.database.models.ToolLimitsDBModel
import com.android.ilovepdf.database.models.UserDBModel

class DataModelToDBModelMapperImpl : DataModelToDBModelMapper {

    override fun limitsDataToDBModel(
        limits: List<LimitDataModel>,
        expiration: Long
    ): List<ToolLimitsDBModel> =
        limits.map { limitsToDBModel(it, expiration) }

    private fun limitsToDBModel(limit: LimitDataModel, expiration: Long): ToolLimitsDBModel =
        with(limit) { ToolLimitsDBModel(tool, mb, files, expiration) }

    override fun settingsDataToDBModel(settings: SettingsDataModel, expiration: Long) =
        SettingsDBModel(
            toolUsesByTime = settings.toolUses.usesByTime,
            toolsTimeLimit = settings.toolUses.expiration,
            scannerUsesByTime = settings.scannerUses.usesByTime,
            scannerTimeLimits = settings.scannerUses.expiration,
            dataExpiration = expiration
        )

    /**
     * premium is asserted non-null, so a user without it throws NullPointerException here.
     * userType becomes a boolean that is true only for Guest.
     */
    override fun userDataToDBModel(user: UserDataModel) =
        UserDBModel(
            id = user.id,
            name = user.name,
            email = user.email,
            avatar = getAvatar(user),
            premium = user.premium!!,
            isGuest = user.userType is UserType.Guest
        )

    /**
     * Only DEFINED_CUSTOM_AVATAR keeps user.avatar. NOT_DEFINED_CUSTOM_AVATAR and any other value
     * store an empty string, so a user who has an avatar but no defined custom avatar is saved
     * without it.
     */
    private fun getAvatar(user: UserDataModel): String? =
        when (user.customAvatar) {
            Constants.CUSTOM_AVATAR_VALUES.NOT_DEFINED_CUSTOM_AVATAR.type -> ""
            Constants.CUSTOM_AVATAR_VALUES.DEFINED_CUSTOM_AVATAR.type -> user.avatar
            else -> ""
        }
}
