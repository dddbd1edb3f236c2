/*
 * Lets a caller launch ShowcaseActivity with a String input through the Activity Result API and
 * get back the CTA_PRESSED boolean extra. A cancel, any other result code, or an OK result without
 * data all read as false.
 */
package com.android.ilovepdf.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.android.ilovepdf.ui.activity.ShowcaseActivity

class ShowcaseActivityContract : ActivityResultContract<String, Boolean>() {
    override fun createIntent(context: Context, input: String): Intent {
        return ShowcaseActivity.getIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getBooleanExtra("CTA_PRESSED", false)
            } else {
                false
            }
    }
}
