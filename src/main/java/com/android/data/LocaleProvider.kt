package com.android.data

interface LocaleProvider {
    val locale: String
}
