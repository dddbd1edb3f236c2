/*
 * Contract that opens FileSelectionActivity to choose a destination, given a list of paths, and
 * returns the chosen path.
 */
package com.android.ilovepdf.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.android.ilovepdf.ui.activity.FileSelectionActivity

class GetFolderPathActivityContract : ActivityResultContract<List<String>, String?>() {
    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // Returns null on cancellation, when no intent comes back, or when "PATH" is absent.
            intent.getStringExtra("PATH")
        } else null
    }

    override fun createIntent(context: Context, input: List<String>): Intent {
        return FileSelectionActivity.getIntentForChoosingDestination(context, input)
    }
}
