/*
 * Declares persistent app settings for list display, file filtering and ordering, server URLs and
 * feature badges. Most reads and writes suspend, and several settings are also exposed as flows
 * that callers can observe.
 */
package com.android.ilovepdf.utils

import com.android.common.utils.FileManagerFilter
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.presentation.models.BaseUrlModel
import kotlinx.coroutines.flow.Flow

interface SettingsManager {
    fun settingsFlow(): Flow<Any>
    suspend fun saveAppStoreInstaller(appStoreInstaller: AppStoreInstaller)
    suspend fun setListFormat(format: FileListFormat)
    suspend fun setToolListFormat(format: FileListFormat)
    /**
     * This getter does not suspend, unlike most others here, so it can be read outside a
     * coroutine.
     */
    fun getAppStoreInstaller(): AppStoreInstaller
    suspend fun getFileManagerFilter(): FileManagerFilter
    suspend fun setFileManagerFilter(fileManagerFilter: FileManagerFilter)
    suspend fun getOrderCriteria(): OrderCriteria
    suspend fun getFilesListFormat(): FileListFormat
    suspend fun setOrderCriteria(criteria: OrderCriteria)
    suspend fun setExpandableSectionStatus(key: String, status: ExpandableSectionStatus)
    /**
     * The result is nullable, so callers must handle a key that has no stored status.
     */
    suspend fun getExpandableSectionStatus(key: String): ExpandableSectionStatus?
    suspend fun setMobileServerUrl(url: List<BaseUrlModel>)
    suspend fun getMobileServerUrl(): List<BaseUrlModel>?
    fun fileListFormatFlow(): Flow<Map<Int, Any>>
    /**
     * Emits a boolean flow for the named feature, paired with informNewFeatureBadgeShown to record
     * its state.
     */
    fun featureBadgesFlow(feature: String): Flow<Boolean>
    suspend fun informNewFeatureBadgeShown(feature: String, shown: Boolean)

    fun toolsListFormatFlow(): Flow<FileListFormat>

    companion object{
        const val FORMAT = 0
        const val ORDER = 1
    }
}
