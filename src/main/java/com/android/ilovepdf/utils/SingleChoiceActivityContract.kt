/*
 * Lets a caller launch SingleChoiceActivity with a String paired with a list of ChoiceItem, and
 * get back the SELECTED string extra from the result.
 */
package com.android.ilovepdf.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.android.ilovepdf.ui.activity.tools.SingleChoiceActivity
import com.android.ilovepdf.ui.model.ChoiceItem

class SingleChoiceActivityContract : ActivityResultContract<Pair<String, List<ChoiceItem>>, String?>() {

    override fun createIntent(context: Context, input: Pair<String, List<ChoiceItem>>): Intent {
        return SingleChoiceActivity.getIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // getStringExtra returns null when the extra is absent, so an OK result with no
            // selection reads the same as a cancel.
            intent.getStringExtra("SELECTED")
        } else {
            null
        }
    }
}
