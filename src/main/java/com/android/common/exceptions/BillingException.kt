/*
 * Exception that carries a numeric response code, and passes its message on to the base Exception.
 */
package com.android.common.exceptions

class BillingException(val responseCode: Int, override val message: String) : Exception(message)
