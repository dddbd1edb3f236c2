package com.android.data.repository

import com.android.common.blocks.block_response.BlockPageResponse
import com.android.data.datasource.HomeDataSource
import com.android.domain.HomeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class HomeRepositoryImpl(
    private val localDataSource: HomeDataSource,
    private val remoteDataSource: HomeDataSource
) : HomeRepository {
    /**
     * May emit twice: the cached home first, then the remote home once it has been saved locally.
     * With neither, an empty list goes out, which the use case answers with the default home.
     */
    override suspend fun getHome(): Flow<List<BlockPageResponse>> = flow {
        val localHome = localDataSource.getLocalHome()
        localHome?.let { emit(it) }

        val remoteHome = remoteDataSource.getHome()?.data?.values
        remoteHome?.let {
            localDataSource.saveHome(it)
            emit(it)
        } ?: run {
            if (localHome == null) emit(emptyList())
        }
    }
}
