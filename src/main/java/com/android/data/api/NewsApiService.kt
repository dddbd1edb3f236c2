/*
 * Fetches one news item by locale and id as a BlockResponse. It is wrapped in a Retrofit Response,
 * so error statuses do not throw.
 */
package com.android.data.api

import com.android.common.models.BlockResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NewsApiService {


    @GET("news/{locale}/{id}")
    suspend fun getNewsById(
        @Path("locale") locale: String, @Path("id") id: String,
        @Query("platform") platform: String, @Query("version") version: String
    ): Response<BlockResponse>
}
