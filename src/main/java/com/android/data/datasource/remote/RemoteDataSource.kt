package com.android.data.datasource.remote

import com.android.data.api.models.ApiResult
import java.io.IOException
import retrofit2.Response

/**
 * Remote data source base for fetching data from the network.
 */
open class RemoteDataSource {

    /**
     * Converts a Retrofit response into an [ApiResult]: the body on success,
     * otherwise an [IOException] carrying the response message.
     */
    fun <T : Any> handleApiResponse(response: Response<T>): ApiResult<T> {
        if (response.isSuccessful) {
            // Assumes a successful response always has a body; a null body makes !! throw instead
            // of returning an error.
            return ApiResult.Success(response.body()!!)
        } else {
            // Only the HTTP status message is kept; the error body is not read.
            return ApiResult.Error(IOException(response.message()))
        }
    }
}
