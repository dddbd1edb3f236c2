package com.android.ilovepdf.freshdesk

import com.android.data.ContactFormProvider

/**
 * Where the contact form goes: the helpdesk's ticket endpoint and its API key. Both are settings
 * (system properties); the defaults are placeholders, so nothing is sent to a real helpdesk
 * unless one is configured.
 */
class ContactFormProviderImpl : ContactFormProvider {
    override val url: String
        get() = System.getProperty(URL_PROPERTY) ?: "https://helpdesk.example/api/v2/tickets"
    override val apiKey: String
        get() = System.getProperty(API_KEY_PROPERTY) ?: "YOUR_HELPDESK_API_KEY"

    companion object {
        const val URL_PROPERTY = "ilovepdf.helpdesk.url"
        const val API_KEY_PROPERTY = "ilovepdf.helpdesk.apikey"
    }
}
