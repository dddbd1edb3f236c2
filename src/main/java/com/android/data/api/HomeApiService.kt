/*
 * Fetches the home page for a locale as blocks inside a PageResponse. Both overloads call the same
 * path and return a Retrofit Response, so an HTTP error status arrives as an unsuccessful Response
 * rather than an exception.
 */
package com.android.data.api

import com.android.common.blocks.block_response.BlockPageResponse
import com.android.common.models.PageResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeApiService {


    @GET("home/{locale}")
    suspend fun getHome(
        @Path("locale") locale: String,
        @Query("platform") platform: String,
        @Query("version") version: String
    ): Response<PageResponse<BlockPageResponse>>

    /**
     * Sends limit instead of platform and version, and asks for limit=1 when no argument is given.
     */
    @GET("home/{locale}")
    suspend fun getHome(
        @Path("locale") locale: String,
        @Query("limit") limit: Int = 1
    ): Response<PageResponse<BlockPageResponse>>
}
