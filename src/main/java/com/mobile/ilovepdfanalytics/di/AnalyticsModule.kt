/*
 * Wires the analytics stack into Koin. An OkHttp client and a Retrofit instance, both registered
 * under the ANALYTICS_API qualifier, produce the AnalyticsApiService. EventSenderImpl uses that
 * service together with the extra-info utility and the logger, and AnalyticsTrackerImpl wraps the
 * sender. Every definition is a single, so each is built once on first request and then shared.
 */
package com.mobile.ilovepdfanalytics.di

import com.google.gson.Gson
import com.mobile.ilovepdfanalytics.AnalyticLogger
import com.mobile.ilovepdfanalytics.AnalyticsExtraInfoUtils
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.AnalyticsTrackerImpl
import com.mobile.ilovepdfanalytics.api.AnalyticsApiService
import com.mobile.ilovepdfanalytics.sender.EventSender
import com.mobile.ilovepdfanalytics.sender.EventSenderImpl
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

const val ANALYTICS_API = "ANALYTICS_API"

/**
 * Because createdAtStart is false, none of these singletons is built when the module loads; the
 * first get starts the chain.
 */
fun getAnalyticsModule() = module(createdAtStart = false) {

    single<EventSender> {
        provideEventSender(
            apiService = get<AnalyticsApiService>(),
            analyticsExtraInfoUtils = get<AnalyticsExtraInfoUtils>(),
            analyticLogger = get<AnalyticLogger>()
        )
    }

    single<AnalyticsTracker> {
        provideAnalyticsTracker(
            sender = get<EventSender>()
        )
    }

    single(named(ANALYTICS_API)) {
        provideHttpClient()
    }

    // Koin keys each definition by its type and qualifier, so this Retrofit and the OkHttpClient
    // above can share the same name without clashing.
    single(named(ANALYTICS_API)) {
        provideApiRetrofit(
            okHttpClient = get(named(ANALYTICS_API))
        )
    }

    single {
        provideAnalyticsApiService(
            retrofit = get(named(ANALYTICS_API))
        )
    }
}

private fun provideHttpClient(): OkHttpClient {
    val httpClient = with(OkHttpClient.Builder()) {
        addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request)
        }
        // Connecting and reading may each wait up to ten minutes; the ten-second ping interval
        // affects only HTTP/2 and WebSocket connections.
        connectTimeout(10, TimeUnit.MINUTES)
        readTimeout(10, TimeUnit.MINUTES)
        pingInterval(10, TimeUnit.SECONDS)
    }
    return httpClient.build()
}

private fun provideApiRetrofit(
    okHttpClient: OkHttpClient
): Retrofit {
    val gson = Gson()
    return Retrofit.Builder()
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(System.getProperty("ilovepdf.analytics.url") ?: "https://evt.analytics.example/")
        .build()
}

private fun provideEventSender(
    apiService: AnalyticsApiService,
    analyticsExtraInfoUtils: AnalyticsExtraInfoUtils,
    analyticLogger: AnalyticLogger
): EventSender {
    return EventSenderImpl(
        analyticsApiService = apiService,
        analyticsExtraInfoUtils = analyticsExtraInfoUtils,
        analyticLogger = analyticLogger
    )
}

private fun provideAnalyticsTracker(
    sender: EventSender
): AnalyticsTracker {
    return AnalyticsTrackerImpl(
        sender = sender
    )
}

private fun provideAnalyticsApiService(
    retrofit: Retrofit
): AnalyticsApiService {
    return retrofit.create(AnalyticsApiService::class.java)
}
