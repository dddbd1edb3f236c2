/*
 * Builds guest sign-up params from an order id: for abc, the name is guest-abc, the email
 * abc@guest-users.example and the password abc.
 */
package com.android.domain.defaultValues

import com.android.domain.models.SignUpParamsDomainModel

object GuestUserManager {
    const val MAIL_SUFFIX = "@guest-users.example"

    fun getParamsByOrderId(orderId: String) = SignUpParamsDomainModel(
        name = "guest-$orderId", email = "$orderId$MAIL_SUFFIX", password = orderId
    )
}
