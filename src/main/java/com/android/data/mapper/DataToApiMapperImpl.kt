/*
 * Translates data-layer sign-up parameters into the API request model, copying each field as it
 * is.
 */
package com.android.data.mapper

import com.android.data.api.models.SignUpParamsApiModel
import com.android.data.models.SignUpParamsDataModel

/**
 * Holds no state, so the mapping depends only on its input.
 */
class DataToApiMapperImpl : DataToApiMapper {
    /**
     * Each field goes to the same-named field with no conversion.
     */
    override fun mapDataSignUpParams(params: SignUpParamsDataModel) = SignUpParamsApiModel(
        name = params.name,
        email = params.email,
        password = params.password,
        mode = params.mode,
        avatar = params.avatar,
        device = params.device,
        country = params.country,
        linkedMail = params.linkedMail
    )
}
