/*
 * Implements the domain-to-data conversions by building each data model straight from the matching
 * domain fields, with no checks, defaults or changes to the values.
 */
package com.android.data.mapper

import com.android.data.models.ContactFormDataModel
import com.android.data.models.PurchaseDataModel
import com.android.data.models.SignUpParamsDataModel
import com.android.domain.models.ContactFormDomainModel
import com.android.domain.models.PurchaseDomainModel
import com.android.domain.models.SignUpParamsDomainModel

class DomainToDataMapperImpl : DomainToDataMapper {
    /**
     * Copies all eight sign-up fields across under the same names.
     */
    override fun mapDomainSignUpParams(params: SignUpParamsDomainModel) = SignUpParamsDataModel(
        name = params.name,
        email = params.email,
        password = params.password,
        mode = params.mode,
        avatar = params.avatar,
        device = params.device,
        country = params.country,
        linkedMail = params.linkedMail
    )

    /**
     * Three purchase fields change name on the way across: id becomes productId, orderId becomes
     * transactionId and token becomes receipt, while date and store keep their names.
     */
    override fun mapDomainPurchase(purchase: PurchaseDomainModel) = PurchaseDataModel(
        productId = purchase.id,
        transactionId = purchase.orderId,
        date = purchase.date,
        receipt = purchase.token,
        store = purchase.store
    )

    /**
     * The nullable id, country and logFile pass through as they are, so a null stays null in the
     * data model.
     */
    override fun mapContactFormParams(params: ContactFormDomainModel) = ContactFormDataModel(
        id = params.id,
        name = params.name,
        description = params.description,
        subject = params.subject,
        email = params.email,
        priority = params.priority,
        brand = params.brand,
        model = params.model,
        osVersion = params.osVersion,
        appVersion = params.appVersion,
        agentId = params.agentId,
        country = params.country,
        logFile = params.logFile
    )
}
