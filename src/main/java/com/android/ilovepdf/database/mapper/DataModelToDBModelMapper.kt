/*
 * Declares the write-side mapping from data-layer models to Room rows. Limits and settings take an
 * expiration value from the caller, and that value is stamped onto every row produced.
 */
package com.android.ilovepdf.database.mapper

import com.android.data.models.LimitDataModel
import com.android.data.models.SettingsDataModel
import com.android.data.models.UserDataModel
import com.android.ilovepdf.database.models.SettingsDBModel
import com.android.ilovepdf.database.models.ToolLimitsDBModel
import com.android.ilovepdf.database.models.UserDBModel

interface DataModelToDBModelMapper {

    fun limitsDataToDBModel(limits: List<LimitDataModel>, expiration: Long): List<ToolLimitsDBModel>

    fun settingsDataToDBModel(settings: SettingsDataModel, expiration: Long): SettingsDBModel

    fun userDataToDBModel(user: UserDataModel): UserDBModel
}
