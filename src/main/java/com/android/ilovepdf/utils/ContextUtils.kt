package com.android.ilovepdf.utils

import android.content.Context
import android.content.ContextWrapper
import java.util.Locale

interface ContextUtils {

    /**
     * Returns a wrapper around a context derived from the given context; whether newLocale is applied depends on
     * the implementation.
     */
    fun updateLocale(
        context: Context,
        newLocale: Locale
    ):ContextWrapper

}
