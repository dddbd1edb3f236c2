package com.solsatro.ilovepdfsdk.exception

/**
 * Thrown when no access token is provided
 */
class NoTokenException : Exception()
