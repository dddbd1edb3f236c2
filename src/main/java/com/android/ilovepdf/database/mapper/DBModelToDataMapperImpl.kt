/*
 * Rebuilds data-layer models from Room rows. Stored expirations are not carried out: limits keep
 * only tool, mb and files, and settings keep their two use and limit pairs without dataExpiration.
 */
package com.android.ilovepdf.database.mapper

import com.android.data.models.LimitDataModel
import com.android.data.models.LimitsDataModel
import com.android.data.models.SettingsDataModel
import com.android.data.models.UserDataModel
import com.android.domain.models.UserType
import com.android.ilovepdf.database.models.SettingsDBModel
import com.android.ilovepdf.database.models.ToolLimitsDBModel
import com.android.ilovepdf.database.models.UserDBModel

class DBModelToDataMapperImpl : DBModelToDataMapper {

    override fun limitsDBModelToDataModel(limits: List<ToolLimitsDBModel>): List<LimitDataModel> =
        limits.map { limitToDataModel(it) }

    private fun limitToDataModel(limitsDBModel: ToolLimitsDBModel) =
        with(limitsDBModel) { LimitDataModel(tool, mb, files) }

    /**
     * The flat settings row is split into two LimitsDataModel groups. One pairs tool uses with
     * their time limit, and the other pairs scanner uses with theirs.
     */
    override fun settingsDBModelToDataModel(settings: SettingsDBModel) =
        SettingsDataModel(
            toolUses = with(settings) {
                LimitsDataModel(toolUsesByTime, toolsTimeLimit)
            },
            scannerUses = with(settings) {
                LimitsDataModel(scannerUsesByTime, scannerTimeLimits)
            }
        )

    /**
     * A null row yields null, not an empty user. customAvatar is fixed here instead of read from
     * the row, and the stored isGuest flag selects Guest or Registered.
     */
    override fun userDBModelToDataModel(user: UserDBModel?) =
        user?.let { userDBModel ->
            UserDataModel(
                id = userDBModel.id,
                name = userDBModel.name,
                email = userDBModel.email,
                avatar = userDBModel.avatar,
                customAvatar = 1,
                premium = userDBModel.premium,
                userType = if (userDBModel.isGuest) UserType.Guest else UserType.Registered
            )
        }
}
