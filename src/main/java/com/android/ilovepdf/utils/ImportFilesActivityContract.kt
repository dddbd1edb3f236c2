/*
 * Activity result contract that launches the intent from IntentUtils.chooseIntent, ignoring its
 * input, and turns the returned intent into the list of picked URIs.
 */
package com.android.ilovepdf.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class ImportFilesActivityContract : ActivityResultContract<Any, List<Uri>?>() {
    @SuppressLint("IntentReset")
    override fun createIntent(context: Context, input: Any): Intent {
        return IntentUtils.chooseIntent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri>? {
        // A cancelled result or a missing intent gives null rather than an empty list.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null
        }
        // Several picks arrive as ClipData and are read item by item in order; a single pick
        // arrives in intent.data.
        if (intent.clipData != null) {
            return getUriList(intent.clipData!!)
        }
        if (intent.clipData == null) {
            return listOf(intent.data!!)
        }
        return null

    }
    private fun getUriList(data: ClipData): List<Uri> {
        val result = mutableListOf<Uri>()
        for (i in 0 ..< data.itemCount) {
            result.add(data.getItemAt(i).uri)
        }
        return result
    }
}
