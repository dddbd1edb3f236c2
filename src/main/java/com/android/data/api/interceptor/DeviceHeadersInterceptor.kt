package com.android.data.api.interceptor

import com.android.data.api.DeviceProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the server which device, platform and app version a request comes from.
 */
class DeviceHeadersInterceptor(private val deviceProvider: DeviceProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("X-Device-Id", deviceProvider.getDeviceId())
            .header("X-Platform", deviceProvider.getPlatform())
            .header("X-App-Version", deviceProvider.getVersion())
            .build()
        return chain.proceed(request)
    }
}
