/*
 * Declares the conversion of sign-up parameters from data model to API request model.
 */
package com.android.data.mapper

import com.android.data.api.models.SignUpParamsApiModel
import com.android.data.models.SignUpParamsDataModel

interface DataToApiMapper {
    fun mapDataSignUpParams(params: SignUpParamsDataModel): SignUpParamsApiModel
}
