/*
 * Persists the selected OCR languages and the in-progress language downloads in one private
 * SharedPreferences file, storing each list as a Gson JSON string. Reads decode the stored JSON
 * back into a list. Writes re-encode the whole list, so adding or removing a download first reads
 * the current list and then overwrites it.
 */
package com.android.ilovepdf.presentation.utils

import android.content.Context
import android.content.Context.MODE_PRIVATE
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OcrPreferencesImpl(private val context: Context) : OcrPreferences {

    companion object {
        private const val OCR_PREFERENCES = "OCR_PREFERENCES"
        private const val CODES = "LANGUAGE"
        private const val DOWNLOADING = "DOWNLOADING"
    }

    /**
     * When no selection has been saved, stores the defaults and calls itself again. apply()
     * updates the in-memory preferences at once, so the second call finds the value and returns
     * the decoded list.
     */
    override fun getSelectedLanguages(): List<String> {
        val sharedPreferences = context.getSharedPreferences(OCR_PREFERENCES, MODE_PRIVATE)
        val codes = sharedPreferences.getString(CODES, null)
        return if (codes == null) {
            addDefaultValues()
            getSelectedLanguages()
        } else
            stringToList(codes)
    }

    private fun addDefaultValues() = addSelectedLanguages(listOf("en-US", "es-ES"))

    override fun addSelectedLanguages(codes: List<String>) {
        val sharedPreferences = context.getSharedPreferences(OCR_PREFERENCES, MODE_PRIVATE)
        sharedPreferences.edit().putString(CODES, listToString(codes)).apply()
    }

    /**
     * Prepends the new pair to the stored list without checking for an existing entry with the
     * same code.
     */
    override fun addDownloading(pair: Pair<String, Long>) {
        val sharedPreferences = context.getSharedPreferences(OCR_PREFERENCES, MODE_PRIVATE)
        val downloading = getDownloadingCodes()
        sharedPreferences.edit()
            .putString(DOWNLOADING, pairListToString(listOf(pair) + downloading)).apply()
    }

    override fun getDownloadingCodes(): List<Pair<String,Long>> {
        val sharedPreferences = context.getSharedPreferences(OCR_PREFERENCES, MODE_PRIVATE)
        // A missing key reads as an empty list.
        val downloading = sharedPreferences.getString(DOWNLOADING, null) ?: return listOf()
        return stringToPairList(downloading)
    }

    /**
     * Drops every entry whose code matches and keeps the rest in order. An unknown code rewrites
     * the list unchanged.
     */
    override fun removeDownloading(code: String) {
        val sharedPreferences = context.getSharedPreferences(OCR_PREFERENCES, MODE_PRIVATE)
        val downloads = getDownloadingCodes()
        val finalList = mutableListOf<Pair<String, Long>>()
        downloads.forEach { if (it.first != code) finalList.add(it) }
        sharedPreferences.edit().putString(DOWNLOADING, pairListToString(finalList)).apply()
    }

    private fun listToString(list: List<String>) = Gson().toJson(list)

    private fun pairListToString(list: List<Pair<String, Long>>) = Gson().toJson(list)

    private fun stringToList(string: String) =
        Gson().fromJson(string, object : TypeToken<List<String>>() {}.type) as List<String>

    private fun stringToPairList(string: String) =
        Gson().fromJson(
            string,
            object : TypeToken<List<Pair<String, Long>>>() {}.type
        ) as List<Pair<String, Long>>

}
