package com.android.ilovepdf.utils

import android.content.Intent

object IntentUtils {

    /** Picks one or more PDFs, images or other documents to import. */
    val chooseIntent: Intent
        get() = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

    /**
     * The package of the app that sent [intent], when it said so; null otherwise.
     */
    fun getReferrerFromIntent(intent: Intent?): String? =
        intent?.getStringExtra(Intent.EXTRA_REFERRER_NAME)?.let { android.net.Uri.parse(it).host }
            ?: intent?.getParcelableExtra<android.net.Uri>(Intent.EXTRA_REFERRER)?.host
}
