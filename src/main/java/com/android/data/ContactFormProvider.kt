/*
 * Exposes a URL and an API key as read-only strings for the contact form.
 */
package com.android.data

interface ContactFormProvider {
    val url: String
    val apiKey: String
}
