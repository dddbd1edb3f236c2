/*
 * Stores and exposes user settings: file and tools list layout, sort order, file filters, feature
 * badges, server URLs, section expansion and the app installer. Reactive values live in Jetpack
 * DataStore preferences and the rest in SharedPreferences. Every DataStore flow here turns a read
 * error into empty preferences, so defaults apply (list layout, order by name) instead of the flow
 * failing. Writers are suspend functions that edit the same keys the flows read, so a write to the
 * files list store produces a fresh emission from fileListFormatFlow. Order is persisted as fixed
 * integer codes, and file filters as a bit mask marked by bit 30.
 */
package com.android.ilovepdf.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import com.android.common.utils.FileFilter
import com.android.common.utils.FileManagerFilter
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.presentation.models.BaseUrlModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class SettingsManagerImpl(private val context: Context) : SettingsManager {

    /**
     * Each emission is a two-entry map keyed by FORMAT (0) and ORDER (1), both read from one
     * snapshot of the files list store. Callers must cast the Any values back to FileListFormat
     * and OrderCriteria.
     */
    override fun fileListFormatFlow(): Flow<Map<Int, Any>> = context
        .filesListSettingsDataStore
        .data
        .catch { emit(emptyPreferences()) }
        .map { preferences ->
            mapOf(
                FORMAT to preferences.getFormat(),
                ORDER to preferences.getOrder()
            )
        }

    /**
     * Each feature name becomes its own boolean key, so a feature never passed to
     * informNewFeatureBadgeShown reads as false.
     */
    override fun featureBadgesFlow(feature: String): Flow<Boolean> {
        return context
            .featuresBadgeDataStore
            .data
            .catch { emit(emptyPreferences()) }
            .map { preferences -> preferences[booleanPreferencesKey(feature)] ?: false }
    }

    /**
     * Built once when the instance is constructed. It reads listFormatDataStore, a store that no
     * setter in this class edits.
     */
    private val listFormatFlow =
        context
            .listFormatDataStore
            .data
            .catch { emit(emptyPreferences()) }
            .map { preferences -> preferences.getFormat() }

    /**
     * Reads orderDataStore, not the files list store that setOrderCriteria writes to.
     */
    private val orderCriteriaFlow =
        context
            .orderDataStore
            .data
            .catch { emit(emptyPreferences()) }
            .map { preferences -> preferences.getOrder() }

    /**
     * Merges both flows concurrently, so emissions are FileListFormat and OrderCriteria values
     * interleaved in arrival order. Consumers must check the type of each value.
     */
    override fun settingsFlow(): Flow<Any> =
        flowOf(listFormatFlow, orderCriteriaFlow).flattenMerge()

    override fun toolsListFormatFlow(): Flow<FileListFormat> = context
        .toolsListSettingsDataStore
        .data
        .catch { emit(emptyPreferences()) }
        .map { preferences -> preferences.getFormat() }

    /**
     * The default is used only when the key is absent; passing null then throws on default!!. For
     * example, empty preferences with the default false give ListFormat.
     */
    internal fun Preferences.getFormat(default: Boolean? = false): FileListFormat =
        when (this[IS_GRID_FORMAT] ?: default!!) {
            true -> FileListFormat.GridFormat
            false -> FileListFormat.ListFormat
        }

    /**
     * A missing key reads as code 0, giving OrderByName. Code 3, or any stored code outside 0, 1,
     * 2, 4, 5 and 6, maps to DefaultOrder.
     */
    internal fun Preferences.getOrder(): OrderCriteria =
        when (this[ORDER_CRITERIA] ?: ORDER_BY_NAME) {
            ORDER_BY_DATE -> OrderCriteria.OrderByDate
            ORDER_BY_NAME_Z_A -> OrderCriteria.OrderByNameZA
            ORDER_BY_NEWEST -> OrderCriteria.OrderByNewest
            ORDER_BY_SIZE_ASC -> OrderCriteria.OrderBySizeLower
            ORDER_BY_SIZE_DESC -> OrderCriteria.OrderBySizeBigger
            ORDER_BY_NAME -> OrderCriteria.OrderByName
            else -> OrderCriteria.DefaultOrder
        }

    override suspend fun setListFormat(format: FileListFormat) {
        context
            .filesListSettingsDataStore
            .edit { preferences ->
                preferences[IS_GRID_FORMAT] = format == FileListFormat.GridFormat
            }
    }

    override suspend fun setToolListFormat(format: FileListFormat) {
        context
            .toolsListSettingsDataStore
            .edit { preferences ->
                preferences[IS_GRID_FORMAT] = format == FileListFormat.GridFormat
            }
    }

    /**
     * Mirrors getOrder. Any criteria not listed, DefaultOrder included, stores 0, which reads back
     * as OrderByName.
     */
    override suspend fun setOrderCriteria(criteria: OrderCriteria) {
        context
            .filesListSettingsDataStore
            .edit { preferences ->
                preferences[ORDER_CRITERIA] = when (criteria) {
                    OrderCriteria.OrderByDate -> ORDER_BY_DATE
                    OrderCriteria.OrderByNameZA -> ORDER_BY_NAME_Z_A
                    OrderCriteria.OrderByNewest -> ORDER_BY_NEWEST
                    OrderCriteria.OrderBySizeLower -> ORDER_BY_SIZE_ASC
                    OrderCriteria.OrderBySizeBigger -> ORDER_BY_SIZE_DESC
                    else -> ORDER_BY_NAME
                }
            }
    }

    /**
     * firstOrNull takes only the current snapshot. There is no catch here, so a read error reaches
     * the caller rather than becoming the default.
     */
    override suspend fun getOrderCriteria(): OrderCriteria {
        return (context
            .filesListSettingsDataStore
            .data
            .firstOrNull()
            ?: emptyPreferences())
            .getOrder()
    }

    override suspend fun informNewFeatureBadgeShown(feature: String, shown: Boolean) {
        context
            .featuresBadgeDataStore
            .edit { preferences ->
                preferences[booleanPreferencesKey(feature)] = shown
            }
    }

    /**
     * Asks the package manager on every call; nothing is cached.
     */
    override fun getAppStoreInstaller(): AppStoreInstaller {
        return getAppStoreInstaller(getInstallerName())
    }

    /**
     * Stores the installer as a package name string. Apk writes null, which SharedPreferences
     * treats as removing the key, so a later read gets the default in getDebugAppStoreInstaller.
     * Unknown stores the literal "unknown" rather than its own name.
     */
    override suspend fun saveAppStoreInstaller(appStoreInstaller: AppStoreInstaller) {
        context.getSharedPreferences(
            DEBUG_STORE_PREF,
            Context.MODE_PRIVATE
        ).edit().putString(
            SELECTED_STORE,
            when (appStoreInstaller) {
                AppStoreInstaller.AppGallery -> "com.huawei.appmarket"
                AppStoreInstaller.PlayStore -> "com.android.vending"
                is AppStoreInstaller.Unknown -> "unknown"
                AppStoreInstaller.Apk -> null
            }
        ).apply()
    }

    /**
     * An empty list is replaced by the single default entry before serialising, so this never
     * stores an empty JSON array.
     */
    override suspend fun setMobileServerUrl(url: List<BaseUrlModel>) {
        context
            .getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(
                MOBILE_SERVICE_BASE,
                Gson().toJson(url.getRightUrlList())
            )
            .apply()
    }

    private fun List<BaseUrlModel>.getRightUrlList(): List<BaseUrlModel> {
        return ifEmpty { listOf(BaseUrlModel("https://mobile.service.example/v1/", true)) }
    }

    /**
     * Sorting by url gives a stable order whatever order the list was saved in.
     */
    override suspend fun getMobileServerUrl(): List<BaseUrlModel> {
        return context
            .getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE)
            .getString(MOBILE_SERVICE_BASE, null)
            .getUrlListFromJson()
            .sortedBy { it.url }
    }

    /**
     * Two separate edits run in sequence, order first. A failure in the second leaves the new
     * order saved with the old filter mask.
     */
    override suspend fun setFileManagerFilter(fileManagerFilter: FileManagerFilter) {
        setOrderCriteria(fileManagerFilter.orderCriteria)
        setFileFilters(fileManagerFilter.fileFilter)
    }

    override suspend fun getFileManagerFilter(): FileManagerFilter = FileManagerFilter(
        orderCriteria = getOrderCriteria(),
        fileFilter = getFileFilters()
    )

    /**
     * If there is no snapshot, this returns ListFormat directly, the same result getFormat gives
     * for a missing key.
     */
    override suspend fun getFilesListFormat(): FileListFormat {
        return context
            .filesListSettingsDataStore
            .data
            .firstOrNull()
            ?.getFormat()
            ?: FileListFormat.ListFormat
    }

    /**
     * An absent key reads as EXPANDED_VALUE, so sections start expanded until set.
     */
    override suspend fun getExpandableSectionStatus(key: String): ExpandableSectionStatus {
        val type = context
            .getSharedPreferences(EXPANDABLE_SECTION_STATUS_PREFS, Context.MODE_PRIVATE)
            .getInt(key, ExpandableSectionStatus.EXPANDED_VALUE)

        return ExpandableSectionStatus.getStatusByValue(type)
    }

    override suspend fun setExpandableSectionStatus(key: String, status: ExpandableSectionStatus) {
        context
            .getSharedPreferences(EXPANDABLE_SECTION_STATUS_PREFS, Context.MODE_PRIVATE)
            .edit()
            .putInt(key, status.type)
            .apply()
    }

    // Missing or unparsable JSON falls back to the default server list
    private fun String?.getUrlListFromJson(): List<BaseUrlModel> {
        if (this == null) {
            return listOf(BaseUrlModel("https://mobile.service.example/v1/", true))
        }
        // Any exception during parsing, such as malformed JSON, yields the default list. Valid
        // JSON "[]" parses to an empty list, since the empty-list fallback is not applied on this
        // path.
        return try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // BaseUrlModel elements instead of untyped maps.
            val resultType = object : TypeToken<List<BaseUrlModel>>() {}.type
            Gson().fromJson<List<BaseUrlModel>>(this, resultType)
        } catch (exception: Exception) {
            listOf(BaseUrlModel("https://mobile.service.example/v1/", true))
        }
    }

    /**
     * Matches exact package names only. Null maps to Apk, and any other name is kept inside
     * Unknown.
     */
    private fun getAppStoreInstaller(installerName: String?): AppStoreInstaller {
        return when {
            installerName == "com.huawei.appmarket" -> AppStoreInstaller.AppGallery
            installerName == "com.android.vending" -> AppStoreInstaller.PlayStore
            installerName == null -> AppStoreInstaller.Apk
            else -> AppStoreInstaller.Unknown(installerName)
        }
    }

    /**
     * On API 30 and above, getInstallSourceInfo is used, and it throws NameNotFoundException if
     * the package is not installed. Older versions use getInstallerPackageName.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun getInstallerName(): String? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
            context
                .packageManager
                .getInstallSourceInfo("com.solsatro.www")
                .installingPackageName
        else -> context
            .packageManager
            .getInstallerPackageName("com.solsatro.www")
    }

    /**
     * With nothing stored, the default string resolves to PlayStore.
     */
    private fun getDebugAppStoreInstaller(): AppStoreInstaller {
        val storedString = context
            .getSharedPreferences(DEBUG_STORE_PREF, Context.MODE_PRIVATE)
            .getString(SELECTED_STORE, "com.android.vending")
        return getAppStoreInstaller(storedString)
    }

    private suspend fun getFileFilters(): List<FileFilter> {
        return listOf(FileFilter.All)
    }

    private suspend fun setFileFilters(filters: List<FileFilter>) {
        context
            .filesListSettingsDataStore
            .edit { preferences ->
                preferences[FILE_FILTER] = toBitMask(fileFilters = filters)
            }
    }

    /**
     * An empty list, or one containing All, collapses to [All], which adds 0, leaving only the
     * format bit: 1073741824. For example, [PDF, Image, PDF] becomes distinct [PDF, Image], giving
     * 4 or 8 = 12, plus the format bit = 1073741836.
     */
    private fun toBitMask(fileFilters: List<FileFilter>): Int {
        var result = 0

        val filters = when {
            fileFilters.isEmpty() -> listOf(FileFilter.All)
            fileFilters.contains(FileFilter.All) -> listOf(FileFilter.All)
            else -> fileFilters.distinct()
        }

        for (filter in filters) {
            result = result or when (filter) {
                FileFilter.All -> 0
                FileFilter.Folders -> FILTER_FOLDERS_BIT
                FileFilter.Documents -> FILTER_DOCUMENTS_BIT
                FileFilter.PDF -> FILTER_PDF_BIT
                FileFilter.Image -> FILTER_IMAGE_BIT
            }
        }
        // Marks the value as a stored filter mask
        result = result or FILTER_FORMAT_BIT
        return result
    }

    /**
     * Inverse of toBitMask. The first three branches all fall back to [All]: a value without the
     * format bit (such as 0), any bit outside bit 30 and bits 0 to 3, or only the format bit set.
     * For example, 1073741836 gives [PDF, Image], always in bit order rather than saved order.
     */
    private fun toFileFilters(fileFilterBitmask: Int): List<FileFilter> {
        return when {
            fileFilterBitmask and FILTER_FORMAT_BIT == 0 -> {
                listOf(FileFilter.All)
            }

            // Unknown bits set
            fileFilterBitmask and (FILTER_FORMAT_BIT or KNOWN_FILTER_BITS).inv() != 0 -> {
                listOf(FileFilter.All)
            }

            fileFilterBitmask and KNOWN_FILTER_BITS == 0 -> {
                listOf(FileFilter.All)
            }

            else -> {
                buildList {
                    if (fileFilterBitmask and FILTER_FOLDERS_BIT != 0) add(FileFilter.Folders)
                    if (fileFilterBitmask and FILTER_DOCUMENTS_BIT != 0) add(FileFilter.Documents)
                    if (fileFilterBitmask and FILTER_PDF_BIT != 0) add(FileFilter.PDF)
                    if (fileFilterBitmask and FILTER_IMAGE_BIT != 0) add(FileFilter.Image)
                }.ifEmpty { listOf(FileFilter.All) }
            }
        }
    }

    /**
     * Order codes and filter bits are persisted, so changing a number changes how existing stored
     * values are read. Code 3 is unassigned and reads as DefaultOrder.
     */
    companion object {
        private const val DEBUG_STORE_PREF = "DEBUG_STORE_PREF"
        private const val SELECTED_STORE = "SELECTED_STORE"

        private const val SERVER_PREFS = "SERVER_PREFS"
        private const val MOBILE_SERVICE_BASE = "MOBILE_SERVICE_BASE"

        private const val EXPANDABLE_SECTION_STATUS_PREFS =
            "I_LOVE_PDF_EXPANDABLE_SECTION_PREFS"

        private val FILE_FILTER = intPreferencesKey("file_filter")

        private const val ORDER_BY_NAME = 0
        private const val ORDER_BY_DATE = 1
        private const val ORDER_BY_NAME_Z_A = 2
        private const val ORDER_BY_NEWEST = 4
        private const val ORDER_BY_SIZE_ASC = 5
        private const val ORDER_BY_SIZE_DESC = 6

        /**
         * Bit 30 keeps the marker positive in a signed Int and apart from the four filter bits in
         * bits 0 to 3.
         */
        private const val FILTER_FORMAT_BIT = 1 shl 30
        private const val FILTER_FOLDERS_BIT = 1 shl 0
        private const val FILTER_DOCUMENTS_BIT = 1 shl 1
        private const val FILTER_PDF_BIT = 1 shl 2
        private const val FILTER_IMAGE_BIT = 1 shl 3
        /**
         * Equals 15, the mask of all four filter bits; toFileFilters uses it to reject unknown
         * bits and detect an empty selection.
         */
        private const val KNOWN_FILTER_BITS =
            FILTER_FOLDERS_BIT or
                    FILTER_DOCUMENTS_BIT or
                    FILTER_PDF_BIT or
                    FILTER_IMAGE_BIT
        /**
         * The same key is used in both the files list and tools list stores, which stay
         * independent because they are separate DataStores.
         */
        val IS_GRID_FORMAT = booleanPreferencesKey("grid_format")
        val ORDER_CRITERIA = intPreferencesKey("order_criteria")
        /**
         * ORDER and FORMAT are only the map keys emitted by fileListFormatFlow, not values that
         * are stored.
         */
        const val ORDER = 1
        const val FORMAT = 0
    }
}
