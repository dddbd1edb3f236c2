/*
 * Saves the selected OCR languages as a JSON array string in private SharedPreferences and parses
 * that string back into a list. Both calls open the same preferences file and key, so a read
 * returns whatever the most recent write stored.
 */
package com.android.ilovepdf.ui.fragment.tools.ocr_pdf

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OcrPdfManagerImpl(private val context: Context) : OcrPdfManager {

  companion object {
    private const val OCR_PDF_MANAGER_PREFERENCES = "OCR_PDF_MANAGER_PREFERENCES"
    private const val PREFERENCES = "LANGUAGES_PREFERENCES"
  }

  private val gson = Gson()

  override suspend fun setSelectedLanguages(languages: List<String>) {
    val sharedPreferences =
      context.getSharedPreferences(OCR_PDF_MANAGER_PREFERENCES, Context.MODE_PRIVATE)
    val jsonList = gson.toJson(languages)
    // apply() writes to disk in the background, but later reads in this process already see the
    // new value in memory.
    sharedPreferences.edit().putString(PREFERENCES, jsonList).apply()
  }

  override suspend fun getStoredLanguages(): List<String> {
    return try {
      val sharedPreferences =
        context.getSharedPreferences(OCR_PDF_MANAGER_PREFERENCES, Context.MODE_PRIVATE)
      val jsonList = sharedPreferences.getString(PREFERENCES, "")
      // The TypeToken keeps String as the element type when parsing, which a plain List class
      // would lose to erasure.
      val type = object : TypeToken<List<String>>() {}.type
      // An empty or missing entry parses to null and falls back to an empty list
      gson.fromJson<List<String>>(jsonList, type)!!
    } catch (e: Exception) {
      // Malformed stored JSON also ends up here, so callers get an empty list instead of an
      // exception.
      emptyList()
    }
  }
}
