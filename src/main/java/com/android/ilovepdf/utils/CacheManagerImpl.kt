/*
 * Persists folder file listings, the home block pages and per-id news blocks in a SimpleDiskCache
 * as Gson JSON strings. File listings are keyed by their path, home by a fixed key, and news by a
 * prefix plus the id. Writes serialize with Gson and call put, and reads call getString, take its
 * string and parse it back into the typed object.
 */
package com.android.ilovepdf.utils

import com.android.common.blocks.block_response.BlockPageResponse
import com.android.common.models.NewsBlocks
import com.android.data.datasource.CacheManager
import com.android.data.models.FileDataModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CacheManagerImpl(
    private val cache: SimpleDiskCache,
    private val gson: Gson
) : CacheManager {

    companion object {
        private const val HOME_KEY = "HOME_KEY"
        private const val NEWS_PREFIX = "NEWS_"
    }

    /**
     * A cache miss returns null; a parse error from stored JSON is not caught here, so it reaches
     * the caller.
     */
    override suspend fun getFiles(path: String): List<FileDataModel>? {
        cache.getString(path)?.let {
            return fromStringToFileList(it.string)
        }
        return null
    }

    override suspend fun addFiles(path: String, files: List<FileDataModel>) {
        cache.put(path, fromFileListToString(files))
    }

    fun fromFileListToString(list: List<FileDataModel>): String {
        return gson.toJson(list)
    }
    /**
     * The TypeToken keeps the element type FileDataModel at runtime; a plain List class would
     * leave Gson without an element type.
     */
    fun fromStringToFileList(value: String): List<FileDataModel> {
        val listType = object : TypeToken<List<FileDataModel>>() {}.type
        return gson.fromJson(value, listType)
    }

    override suspend fun addHome(home: List<BlockPageResponse>) {
        storeObject(HOME_KEY, home)
    }

    override suspend fun getHome(): List<BlockPageResponse>? {
        return getCachedListObject(HOME_KEY)
    }

    /**
     * The prefix gives news ids their own key space, so an id such as "HOME_KEY" becomes
     * "NEWS_HOME_KEY" and stays apart from the home entry.
     */
    override suspend fun addNews(id: String, news: NewsBlocks) {
        storeObject(NEWS_PREFIX + id, news)
    }

    override suspend fun getNews(id: String): NewsBlocks? {
        return getCachedObject(NEWS_PREFIX + id)
    }

    /**
     * Utility functions for storing and retrieving generic objects
     */
    private fun storeObject(key: String, value: Any?) {
        // Any exception while serializing or writing is swallowed, so the caller gets no sign that
        // nothing was stored.
        try {
            val cacheObject = gson.toJson(value)
            cache.put(key, cacheObject)
        } catch (_: Exception) {
        }
    }

    /**
     * Utility function for retrieving cached object
     */
    private inline fun <reified T> getCachedObject(key: String): T? {
        return try {
            val cacheObject = cache.getString(key)?.string
            // reified T gives Gson the class to build; on a missing key cacheObject is null, and
            // Gson returns null for a null JSON string.
            gson.fromJson(cacheObject, T::class.java)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Utility function for retrieving cached object list
     */
    private fun getCachedListObject(key: String): List<BlockPageResponse>? {
        return try {
            val cacheObject = cache.getString(key)?.string
            // This mirrors getCachedObject but needs a TypeToken so the list elements parse as
            // BlockPageResponse.
            val listType = object : TypeToken<List<BlockPageResponse>>() {}.type
            gson.fromJson(cacheObject, listType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Data class to store cached objects
     */
    data class CachedListObject<T>(
        val list: List<T>,
        val validUntil: String?
    )

}
