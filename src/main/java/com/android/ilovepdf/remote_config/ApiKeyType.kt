/*
 * Names the services whose API keys getApiKey returns.
 */
package com.android.ilovepdf.remote_config

enum class ApiKeyType {
    PSPDFKIT, GENIUS_SCANNER
}
