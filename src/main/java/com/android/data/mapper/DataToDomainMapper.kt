/*
 * Declares how data-layer results for limits, settings, users and authentication become domain
 * results. Each method keeps the error or success shape of its input.
 */
package com.android.data.mapper

import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.data.models.LimitDataModel
import com.android.data.models.SettingsDataModel
import com.android.data.models.UserDataModel
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult
import com.android.domain.models.LimitDomainModel
import com.android.domain.models.SettingsDomainModel
import com.android.domain.models.UserDomainModel

interface DataToDomainMapper {
    fun mapLimitsDataResultToDomainResult(dataResult: DataResult<List<LimitDataModel>>): DomainResult<List<LimitDomainModel>>
    fun mapSettingsDataToDomainResult(dataResult: DataResult<SettingsDataModel>): DomainResult<SettingsDomainModel>
    fun mapUserDataToDomainResult(dataResult: DataResult<UserDataModel>): DomainResult<UserDomainModel>
    /**
     * Unlike the others, this converts a bare user model, not one wrapped in a result, so it can
     * be reused wherever a user is nested.
     */
    fun mapUser(user: UserDataModel): UserDomainModel
    fun mapApiDataAuth(dataResult: DataResult<AuthDataModel>): DomainResult<AuthDomainModel>
}
