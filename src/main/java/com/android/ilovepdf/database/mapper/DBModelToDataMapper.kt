/*
 * Declares the read-side mapping from stored tool limits, settings and user rows to the data
 * layer's models. A missing user row is allowed, so the user mapping takes and returns a nullable
 * value.
 */
package com.android.ilovepdf.database.mapper

import com.android.data.models.LimitDataModel
import com.android.data.models.SettingsDataModel
import com.android.data.models.UserDataModel
import com.android.ilovepdf.database.models.SettingsDBModel
import com.android.ilovepdf.database.models.ToolLimitsDBModel
import com.android.ilovepdf.database.models.UserDBModel

interface DBModelToDataMapper {

    fun limitsDBModelToDataModel(limits: List<ToolLimitsDBModel>): List<LimitDataModel>

    fun settingsDBModelToDataModel(settings: SettingsDBModel): SettingsDataModel

    fun userDBModelToDataModel(user: UserDBModel?): UserDataModel?
}
