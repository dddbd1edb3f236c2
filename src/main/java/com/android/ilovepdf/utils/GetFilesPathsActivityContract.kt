/*
 * Contract that launches FileSelectionActivity to pick documents, passing the input paths and
 * whether cloud storage is offered, and returns the chosen paths.
 */
package com.android.ilovepdf.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.android.ilovepdf.ui.activity.FileSelectionActivity

class GetFilesPathsActivityContract(private val addCloudStorage: Boolean) : ActivityResultContract<List<String>, List<String>>() {
    override fun parseResult(resultCode: Int, intent: Intent?): List<String> {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // The result is never null: cancellation, no intent or a missing "PATH_LIST_EXTRA" all
            // give an empty list.
            intent.getStringArrayListExtra("PATH_LIST_EXTRA")?.toList() ?: emptyList()
        } else emptyList()
    }

    override fun createIntent(context: Context, input: List<String>): Intent {
        return FileSelectionActivity.getIntentForPickingDoc(context, input, addCloudStorage)
    }
}
