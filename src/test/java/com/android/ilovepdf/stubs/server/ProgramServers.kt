package com.android.ilovepdf.stubs.server

import com.android.ilovepdf.ILovePdfApplication

/**
 * The app's REST API and mobile content API stand-ins, started once, with the program's settings pointed at them.
 * Call [start] from a @BeforeClass of a test that runs the real ILovePdfApplication: the settings must be in place
 * before the Application starts Koin.
 */
object ProgramServers {
    const val API_PASS = "program-pass"
    val rest: AppApiServer by lazy { AppApiServer().apply { start() } }
    val mobile: MobileApiServer by lazy { MobileApiServer(API_PASS).apply { start() } }

    fun start() {
        System.setProperty("ilovepdf.rest.url", rest.baseUrl)
        System.setProperty(ILovePdfApplication.API_URL_PROPERTY, mobile.baseUrl)
        System.setProperty(ILovePdfApplication.API_PASS_KEY_PROPERTY, API_PASS)
    }
}
