/*
 * Returns a ContextUtilsImpl that wraps the given context, with newLocale applied to its
 * configuration only below API 33.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class ContextUtilsImpl(
    baseContext: Context
) : ContextWrapper(baseContext), ContextUtils {

    override fun updateLocale(
        context: Context,
        newLocale: Locale
    ): ContextWrapper {
        // On API 33 and above newLocale is ignored here and context is wrapped unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextUtilsImpl(context)
        } else {
            val resources = context.resources
            val configuration = resources.configuration
            val localeList = LocaleList(newLocale)
            // This changes the default locale for the whole process, not only for the returned
            // context. The locale is then written into the configuration that
            // createConfigurationContext turns into the new context.
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            val updatedContext = context.createConfigurationContext(configuration)
            return ContextUtilsImpl(updatedContext)
        }
    }
}
