/*
 * Declares the conversions from domain-layer models to data-layer models for sign-up parameters,
 * purchases and contact forms, so callers depend only on this contract.
 */
package com.android.data.mapper

import com.android.data.models.ContactFormDataModel
import com.android.data.models.PurchaseDataModel
import com.android.data.models.SignUpParamsDataModel
import com.android.domain.models.ContactFormDomainModel
import com.android.domain.models.PurchaseDomainModel
import com.android.domain.models.SignUpParamsDomainModel

interface DomainToDataMapper {
    fun mapDomainSignUpParams(params: SignUpParamsDomainModel): SignUpParamsDataModel
    fun mapDomainPurchase(purchase: PurchaseDomainModel): PurchaseDataModel
    fun mapContactFormParams(params: ContactFormDomainModel): ContactFormDataModel
}
