package com.android.ilovepdf

/**
 * Where the app's own REST API lives and the pass key it expects; handed to the API Koin module.
 */
data class ApiConfiguration(
    val baseUrl: String,
    val apiPassKey: String
)
