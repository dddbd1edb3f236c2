package com.android.ilovepdf.utils

import android.content.Context
import android.content.ContextWrapper
import java.util.Locale

interface ContextUtils {

    /**
     * Returns a wrapper around a context derived from c; whether newLocale is applied depends on
     * the implementation.
     */
    fun updateLocale(
        c: Context,
        newLocale: Locale
    ):ContextWrapper

}
