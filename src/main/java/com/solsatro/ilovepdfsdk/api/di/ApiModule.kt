/*
 * Builds a Koin module that registers a Gson converter, an OkHttp client, a Retrofit instance, the
 * API service and a logging interceptor as singletons, with each dependency resolved by type
 * through get(). Retrofit combines the client and the converter, and the service is created from
 * that Retrofit instance. The client also resolves an Authenticator and an Interceptor, so both
 * must be registered in the Koin graph.
 */
package com.solsatro.ilovepdfsdk.api.di

import com.google.gson.GsonBuilder
import com.solsatro.ilovepdfsdk.api.ILovePDFApiService
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.sdk.network.ParamsSerializer
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal fun getApiModule(baseUrl: String?) = module {
    single<Converter.Factory> { provideGsonConverterFactory() }
    single { provideHttpClient(this.get(), this.get(), this.get()) }
    single { provideRetrofit(baseUrl, this.get(), this.get()) }
    single { provideILovePDFApiService(this.get()) }
    single { provideLoggingInterceptor() }
}

@Suppress("HttpUrlsUsage")
private fun provideRetrofit(baseUrl: String?, okHttpClient: OkHttpClient, converterFactory: Converter.Factory): Retrofit = Retrofit.Builder()
    .addConverterFactory(converterFactory)
    .client(okHttpClient)
    .baseUrl(baseUrl ?: "https://api.solsatro.com/v1/")
    .build()

private fun provideGsonConverterFactory(): Converter.Factory = GsonConverterFactory.create(
    GsonBuilder()
        .registerTypeAdapter(Params::class.java, ParamsSerializer())
        .create()
)

private fun provideHttpClient(
    authenticator: Authenticator?,
    headerInterceptor: Interceptor? = null,
    loggingInterceptor: HttpLoggingInterceptor
): OkHttpClient = with(OkHttpClient.Builder()) {
    authenticator?.let { this.authenticator(it) }
    // Application interceptors run in the order they are added, so the logging interceptor sees
    // any headers this one sets.
    headerInterceptor?.let { addInterceptor(it) }
    addInterceptor(loggingInterceptor)
    connectTimeout(10, TimeUnit.MINUTES)
    writeTimeout(10, TimeUnit.MINUTES)
    readTimeout(10, TimeUnit.MINUTES)
    retryOnConnectionFailure(true)
    build()
}

private fun provideILovePDFApiService(retrofit: Retrofit): ILovePDFApiService =
    retrofit.create(ILovePDFApiService::class.java)

private fun provideLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
    // NONE makes the interceptor pass every request through without logging anything.
    level = HttpLoggingInterceptor.Level.NONE
}
