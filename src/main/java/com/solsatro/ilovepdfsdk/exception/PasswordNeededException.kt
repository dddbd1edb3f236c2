package com.solsatro.ilovepdfsdk.exception

/**
 * An Exception thrown when a required password was not given or was incorrect
 */
class PasswordNeededException : Exception()
