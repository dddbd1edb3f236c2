/*
 * Fetches a poll for a locale, and records or clears an interaction through the same NpsInfoBody
 * on the nps/interacted path.
 */
package com.android.data.api

import com.android.common.models.Response
import com.android.common.models.polls.Poll
import com.android.data.api.models.NpsInfoBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface NPSApiService {
    /**
     * premium and registered are sent as integers that default to 0, and Retrofit leaves a null
     * userId out of the query. The result is the project's own Response type, not Retrofit's, so
     * an HTTP error status throws.
     */
    @GET("nps/{locale}")
    suspend fun getNps(
        @Path("locale") locale: String, @Query("platform") platform: String,
        @Query("version") version: String, @Query("premium") premium: Int = 0,
        @Query("registered") registered: Int = 0,
        @Query("deviceId") deviceId: String, @Query("userId") userId: String? = null
    ): Response<Poll>

    @PUT("nps/interacted")
    suspend fun npsInteraction(@Body params: NpsInfoBody)

    @HTTP(method = "DELETE", path = "nps/interacted", hasBody = true)
    suspend fun deleteNpsInteraction(@Body params: NpsInfoBody)
}
