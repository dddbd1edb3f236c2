/*
 * Holds the language lists for the app's language picker and a fixed table of OCR languages.
 * getLocaleList builds fresh ChoiceItems through getChoiceItem and marks the one whose id matches
 * a given Locale. parseLocale turns such an id back into a Locale. Ids are a language code, or a
 * language code and a country joined by a hyphen, so "de" and "zh-CN" both round-trip.
 * getOcrLanguageItems returns one shared list that is built once and never changes.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.ChoiceItem
import com.android.ilovepdf.ui.model.OcrLanguageModel
import java.util.Locale

object LanguageUtils {

    /**
     * Each entry holds a locale tag, an OCR language code, a string resource for the display name
     * and the remote location of its trained-data file. These tags do not follow the ids built by
     * getChoiceItem: German is "de-DE" here but "de" there, and simplified Chinese is "zh-Hans"
     * here but "zh-CN" there. Code that moves between the two lists cannot compare the strings
     * directly.
     */
    private val ocrLanguageItems = listOf(
        OcrLanguageModel(
            "ar",
            "ara",
            R.string.arabic,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/ara.traineddata"
        ),
        OcrLanguageModel(
            "bg",
            "bul",
            R.string.bulgarian,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/bul.traineddata"
        ),
        OcrLanguageModel(
            "ca",
            "cat",
            R.string.cat,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/cat.traineddata"
        ),
        OcrLanguageModel(
            "de-DE",
            "deu",
            R.string.german,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/deu.traineddata"
        ),
        OcrLanguageModel(
            "el",
            "ell",
            R.string.greek,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/ell.traineddata"
        ),
        OcrLanguageModel(
            "en-US",
            "eng",
            R.string.english,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/eng.traineddata"
        ),
        OcrLanguageModel(
            "es-ES",
            "spa",
            R.string.spanish,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/spa.traineddata"
        ),
        OcrLanguageModel(
            "fr-FR",
            "fra",
            R.string.french,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/fra.traineddata"
        ),
        OcrLanguageModel(
            "hi",
            "hin",
            R.string.hindi,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/hin.traineddata"
        ),
        OcrLanguageModel(
            "id",
            "ind",
            R.string.indonesian,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/ind.traineddata"
        ),
        OcrLanguageModel(
            "it-IT",
            "ita",
            R.string.italian,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/ita.traineddata"
        ),
        OcrLanguageModel(
            "ja-JP",
            "jpn",
            R.string.japanese,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/jpn.traineddata"
        ),
        OcrLanguageModel(
            "ko-KR",
            "kor",
            R.string.korean,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/kor.traineddata"
        ),
        OcrLanguageModel(
            "ms",
            "msa",
            R.string.malay,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/msa.traineddata"
        ),
        OcrLanguageModel(
            "nl",
            "nld",
            R.string.dutch,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/nld.traineddata"
        ),
        OcrLanguageModel(
            "pl",
            "pol",
            R.string.polish,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/pol.traineddata"
        ),
        OcrLanguageModel(
            "pt-BR",
            "por",
            R.string.portuguese,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/por.traineddata"
        ),
        OcrLanguageModel(
            "ru-RU",
            "rus",
            R.string.russian,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/rus.traineddata"
        ),
        OcrLanguageModel(
            "sv",
            "swe",
            R.string.swedish,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/swe.traineddata"
        ),
        OcrLanguageModel(
            "th-TH", "tha",
            R.string.thai,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/tha.traineddata"
        ),
        OcrLanguageModel(
            "tr", "tur",
            R.string.turkish,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/tur.traineddata"
        ),
        OcrLanguageModel(
            "uk-UA",
            "ukr",
            R.string.ukrainian,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/ukr.traineddata"
        ),
        OcrLanguageModel(
            "vi-VT",
            "vie",
            R.string.vietnamese,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/vie.traineddata"
        ),
        OcrLanguageModel(
            "zh-Hans",
            "chi_sim",
            R.string.chinese_simpl,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/chi_sim.traineddata"
        ),
        OcrLanguageModel(
            "zh-Hant",
            "chi_tra",
            R.string.chinese_trad,
            "https://github.com/tesseract-ocr/tessdata_fast/raw/main/chi_tra.traineddata"
        )
    )

    /**
     * A new list is built on every call because getLocaleList writes selected on its items, so a
     * marking never carries over to a later call. Only the two Chinese entries have a country,
     * which gives them the ids "zh-CN" and "zh-TW", and they get fixed titles instead of the
     * Locale display name.
     */
    private fun localeChoiceItems(): List<ChoiceItem> = listOf(
        getChoiceItem(Locale("ar")), //Arabic
        getChoiceItem(Locale("bg")), //Bulgarian
        getChoiceItem(Locale("ca")), //Catalan
        getChoiceItem(Locale("de")), //German
        getChoiceItem(Locale("el")), //Greek
        getChoiceItem(Locale("en")), //English
        getChoiceItem(Locale("es")), //Spanish
        getChoiceItem(Locale("fr")), //French
        getChoiceItem(Locale("hi")), //Hindi
        getChoiceItem(Locale("id")), //Indonesian
        getChoiceItem(Locale("it")), //Italian
        getChoiceItem(Locale("ja")), //Japanese
        getChoiceItem(Locale("ko")), //Korean
        getChoiceItem(Locale("ms")), //Malay
        getChoiceItem(Locale("nl")), //Dutch
        getChoiceItem(Locale("pl")), //Polish
        getChoiceItem(Locale("pt")), //Portuguese
        getChoiceItem(Locale("ru")), //Russian
        getChoiceItem(Locale("sv")), //Swedish
        getChoiceItem(Locale("th")), //Thai
        getChoiceItem(Locale("tr")), //Turkish
        getChoiceItem(Locale("uk")), //Ukrainian
        getChoiceItem(Locale("vi")), //Vietnamese
        getChoiceItem(Locale("zh", "CN"), "中文（简体)"), //Chinese (simplified)
        getChoiceItem(Locale("zh", "TW"), "中文（繁体)"), //Chinese (traditional)
    )

    /**
     * The id takes the country only when there is one: Locale("de") gives "de", and Locale("zh",
     * "CN") gives "zh-CN". Without a customName, the title is the language's name in that same
     * language, so German shows as "Deutsch" whatever the device language is.
     */
    private fun getChoiceItem(locale: Locale, customName: String? = null) = ChoiceItem(
        id = "${locale.language}${if (locale.country.isNotEmpty()) "-${locale.country}" else ""}",
        title = customName ?: locale.getDisplayName(locale)
    )

    /**
     * With a null locale no item is touched, so every selected keeps its constructed value.
     */
    fun getLocaleList(defaultCurrentLocale: Locale?): List<ChoiceItem> {
        // This is a fresh list on each call, so setting selected below never changes a list that
        // an earlier caller still holds.
        val languages = localeChoiceItems()
        // The id of the given locale is built the same way as in getChoiceItem and compared
        // without regard to case. Locale.SIMPLIFIED_CHINESE has language "zh" and country "CN", so
        // it gives "zh-CN" and selects that entry. Locale("pt", "BR") gives "pt-BR", which matches
        // no id because the Portuguese entry is just "pt", so nothing is selected.
        languages.forEach {
            // The !! on id cannot throw for these items, because getChoiceItem always sets a
            // non-null id.
            defaultCurrentLocale?.let { locale ->
                it.selected =
                    it.id!!.lowercase() ==
                            (locale.language + "${if (locale.country.isNotEmpty()) "-${locale.country}" else ""}").lowercase()
            }
        }
        // The ids are unique, so with a non-null locale at most one item is selected and all
        // others are set to false.
        return languages
    }

    /**
     * This turns an id from getLocaleList back into a Locale. Strings such as "zh-CN" and "de"
     * pass through unchanged in meaning.
     */
    fun parseLocale(localeString: String): Locale {
        if (localeString == "zh-CN") {
            return Locale.SIMPLIFIED_CHINESE
        }
        if (localeString == "zh-TW") {
            return Locale.TRADITIONAL_CHINESE
        }

        // Only a string with exactly one hyphen is split into language and country: "pt-BR"
        // becomes Locale("pt", "BR"), and "zh-Hans" becomes Locale("zh", "Hans"). A string with
        // two or more hyphens, such as "zh-Hans-CN", goes whole into Locale(...) below.
        if (localeString.split("-").size == 2) {
            val languageAndCountry = localeString.split("-")
            return Locale(
                languageAndCountry[0],
                languageAndCountry[1]
            )
        }
        // A string without a hyphen, such as "de", is used as the language alone.
        return Locale(localeString)
    }

    /**
     * Every caller gets the same list instance.
     */
    fun getOcrLanguageItems() = ocrLanguageItems

}
