/*
 * Builds the Koin network graph: getApiModule binds a default OkHttp client and a request-signing
 * MOBILE_API client, and three Retrofit instances built on them, from which each API service
 * interface is created. Settings and User services use the default Retrofit. Home, News and NPS
 * use the MOBILE_API Retrofit. SSO uses its own Retrofit on the default client.
 * getCompanionApiModule adds a Scarlet websocket service on top of the same default client.
 */
package com.android.data.di

import com.android.common.blocks.block_response.Block
import com.android.common.models.polls.Poll
import com.android.common.models.polls.PollExtra
import com.android.common.models.polls.PollProperties
import com.android.common.models.polls.PollQuestion
import com.android.common.socket.EventToReceive
import com.android.data.api.CompanionService
import com.android.data.api.DeviceProvider
import com.android.data.api.HomeApiService
import com.android.data.api.NPSApiService
import com.android.data.api.NewsApiService
import com.android.data.api.SSOApiService
import com.android.data.api.SettingsApiService
import com.android.data.api.TokenProvider
import com.android.data.api.UserApiService
import com.android.data.api.interceptor.AuthHeaderInterceptor
import com.android.data.api.interceptor.DeviceHeadersInterceptor
import com.android.data.api.interceptor.ServerAuthenticator
import com.android.data.api.interceptor.SignRequestInterceptor
import com.android.data.utils.BlocksDeserializer
import com.android.data.utils.EventPayloadDeserializer
import com.android.data.utils.ExtraTypeAdapter
import com.android.data.utils.FlowStreamAdapter
import com.android.data.utils.PollQuestionTypeAdapter
import com.android.data.utils.PollPropertiesSortTypeAdapter
import com.android.data.utils.PollUserTypeAdapter
import com.google.gson.GsonBuilder
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.messageadapter.gson.GsonMessageAdapter
import com.tinder.scarlet.retry.ExponentialWithJitterBackoffStrategy
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Koin qualifier names that separate bindings of the same type, such as the two Interceptor
 * singles or the two OkHttpClient singles.
 */
const val SIGN_REQUEST = "SIGN_REQUEST"
const val DEVICE = "DEVICE"
const val AUTH = "AUTH"
const val MOBILE_API = "MOBILE_API"
const val SSO_API = "SSO_API"
/**
 * Fallback base URL for the SSO Retrofit, used only when the matching system property is unset.
 */
const val SSO_URL = "https://sso.app.example/"

/**
 * Both arguments are captured by the closure; Koin builds singles lazily on first request, so
 * mobileServiceUrl is used when the MOBILE_API Retrofit is first needed and apiPass when the
 * signer is.
 */
fun getApiModule(mobileServiceUrl: String, apiPass: String) = module {
    single {
        // The first get() resolves the Authenticator single and the last the
        // HttpLoggingInterceptor; the qualified gets pick the AUTH and DEVICE header interceptors.
        provideHttpClient(get(), get(named(AUTH)), get(named(DEVICE)), get())
    }
    single { provideRetrofit(get()) }
    single { provideSettingsApiService(get()) }
    single { provideUserApiService(get()) }
    single { provideTokenAuthenticator(get()) }
    single(qualifier = named(AUTH)) { provideHeaderInterceptor(get()) }
    single(qualifier = named(DEVICE)) { provideDeviceHeaderInterceptor(get()) }
    single { provideDeviceHeaderInterceptor(get()) }
    single { provideLoggingInterceptor() }
    single(named(MOBILE_API)) { provideMobileHttpClient(get(named(SIGN_REQUEST))) }
    // Koin keys bindings by type and qualifier, so this Retrofit and the OkHttpClient above can
    // share MOBILE_API; the Retrofit receives the signing client.
    single(named(MOBILE_API)) { provideMobileApiRetrofit(get(named(MOBILE_API)), mobileServiceUrl) }
    // Takes the unqualified default client, so SSO calls carry the auth and device headers rather
    // than a request signature, while still decoding with the mobile Gson adapters.
    single(named(SSO_API)) { provideMobileApiRetrofit(get(), System.getProperty("ilovepdf.sso.url") ?: SSO_URL) }
    single { provideHomeApiService(get(named(MOBILE_API))) }
    single { provideNewsApiService(get(named(MOBILE_API))) }
    single { provideNPSApiService(get(named(MOBILE_API))) }
    single { provideSSOApiService(get(named(SSO_API))) }
    single(qualifier = named(SIGN_REQUEST)) { provideSignRequestInterceptor(apiPass) }
}

/**
 * Base URL comes from a system property when set; the plain Gson converter has none of the Block
 * or poll adapters, so Settings and User responses decode with default Gson rules.
 */
private fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit =
    Retrofit.Builder()
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(System.getProperty("ilovepdf.rest.url") ?: "https://service.app.example/v1/")
        .build()

private fun provideMobileApiRetrofit(
    client: OkHttpClient,
    baseUrl: String
): Retrofit {
    // These adapters apply only to Retrofits built here, the MOBILE_API and SSO ones, so Block and
    // poll enum fields decode through them only on those services.
    val gson = GsonBuilder()
        .registerTypeAdapter(Block::class.java, BlocksDeserializer())
        .registerTypeAdapter(PollExtra.ExtraType::class.java, ExtraTypeAdapter())
        .registerTypeAdapter(PollQuestion.QuestionType::class.java, PollQuestionTypeAdapter())
        .registerTypeAdapter(PollProperties.SortType::class.java, PollPropertiesSortTypeAdapter())
        .registerTypeAdapter(Poll.UserType::class.java, PollUserTypeAdapter())
        .create()
    return Retrofit.Builder()
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(baseUrl)
        .build()
}

private fun provideTokenAuthenticator(tokenProvider: TokenProvider): Authenticator =
    ServerAuthenticator(tokenProvider)

private fun provideHeaderInterceptor(tokenProvider: TokenProvider): Interceptor =
    AuthHeaderInterceptor(tokenProvider)

private fun provideDeviceHeaderInterceptor(deviceProvider: DeviceProvider): Interceptor =
    DeviceHeadersInterceptor(deviceProvider)

/**
 * Null arguments are skipped. OkHttp runs application interceptors in the order added, so the auth
 * header and then device headers are already on the request when the logger sees it; OkHttp calls
 * the authenticator when a response comes back 401.
 */
private fun provideHttpClient(
    tokenAuthenticator: Authenticator?,
    authHeaderInterceptor: Interceptor? = null,
    deviceHeadersInterceptor: Interceptor? = null,
    loggingInterceptor: HttpLoggingInterceptor
) = OkHttpClient.Builder().apply {
    tokenAuthenticator?.let { authenticator(tokenAuthenticator) }
    authHeaderInterceptor?.let { addInterceptor(authHeaderInterceptor) }
    deviceHeadersInterceptor?.let { addInterceptor(deviceHeadersInterceptor) }
    addInterceptor(loggingInterceptor)

    // The ten-second ping interval also applies to websocket connections built on this client,
    // such as the companion service.
    connectTimeout(10, TimeUnit.MINUTES)
    readTimeout(10, TimeUnit.MINUTES)
    pingInterval(10, TimeUnit.SECONDS)
}.build()

/**
 * The signer is the only interceptor and there is no authenticator, so a 401 on this client is
 * returned to the caller as is.
 */
private fun provideMobileHttpClient(
    signRequestInterceptor: Interceptor? = null,
) = OkHttpClient.Builder().apply {
    signRequestInterceptor?.let { addInterceptor(signRequestInterceptor) }

    connectTimeout(10, TimeUnit.MINUTES)
    readTimeout(10, TimeUnit.MINUTES)
    pingInterval(10, TimeUnit.SECONDS)
}.build()

/**
 * API SERVICES
 */

private fun provideSettingsApiService(retrofit: Retrofit): SettingsApiService =
    retrofit.create(SettingsApiService::class.java)

private fun provideUserApiService(retrofit: Retrofit): UserApiService =
    retrofit.create(UserApiService::class.java)

private fun provideHomeApiService(retrofit: Retrofit): HomeApiService =
    retrofit.create(HomeApiService::class.java)

private fun provideSSOApiService(retrofit: Retrofit): SSOApiService =
    retrofit.create(SSOApiService::class.java)

private fun provideNewsApiService(retrofit: Retrofit): NewsApiService =
    retrofit.create(NewsApiService::class.java)

private fun provideNPSApiService(retrofit: Retrofit): NPSApiService =
    retrofit.create(NPSApiService::class.java)

/*
 * Scarlet websocket client, reconnecting with an exponential backoff with jitter
 */
private fun provideCompanionService(
    socketUrl: String,
    client: OkHttpClient,
    lifecycle: Lifecycle
): CompanionService =
    Scarlet.Builder()
        .webSocketFactory(client.newWebSocketFactory(socketUrl))
        .lifecycle(lifecycle)
        .addStreamAdapterFactory(FlowStreamAdapter.Factory)
        .addMessageAdapterFactory(provideEventToReceiveGsonFactory())
        .addMessageAdapterFactory(GsonMessageAdapter.Factory())
        .backoffStrategy(ExponentialWithJitterBackoffStrategy(5_000L, 120_000L))
        .build()
        .create(CompanionService::class.java)

/**
 * Its get() resolves the default OkHttpClient bound in getApiModule, so both modules must be
 * loaded together; the socket reconnects with backoff starting at 5,000 ms and capped at 120,000
 * ms.
 */
fun getCompanionApiModule(webSocketUrl: String, lifecycle: Lifecycle) = module {
    single { provideCompanionService(webSocketUrl, get(), lifecycle) }
}

/**
 * Registers the event payload deserializer for EventToReceive and wraps that Gson as a Scarlet
 * message adapter factory for incoming socket messages.
 */
private fun provideEventToReceiveGsonFactory(): GsonMessageAdapter.Factory {
    val gson = GsonBuilder()
        .registerTypeAdapter(EventToReceive::class.java, EventPayloadDeserializer())
        .create()
    return GsonMessageAdapter.Factory(gson)
}

/**
 * Level NONE makes this interceptor log nothing although it stays in the default client's chain;
 * raising the level here turns on logging for every default-client call.
 */
private fun provideLoggingInterceptor(): HttpLoggingInterceptor {
    val interceptor = HttpLoggingInterceptor()
    interceptor.level = HttpLoggingInterceptor.Level.NONE
    return interceptor
}

/**
 * Receives the apiPass given to getApiModule.
 */
private fun provideSignRequestInterceptor(apiSalt: String): Interceptor =
    SignRequestInterceptor(apiSalt)
