/*
 * Activity Result contract that opens CloudFilePickerActivity, ignoring its input, and turns the
 * result into picker params.
 */
package com.android.ilovepdf.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity

class GetCloudPathIdActivityContract :
    ActivityResultContract<Any?, CloudFilePickerActivity.CloudFilePickerParams?>() {
    override fun createIntent(context: Context, input: Any?): Intent {
        return Intent(context, CloudFilePickerActivity::class.java)
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): CloudFilePickerActivity.CloudFilePickerParams? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // Cancellation or a missing intent returns null. On OK, the "SELECTED_PATH_EXTRA"
            // parcelable is cast, so an absent extra or another type makes the cast throw.
            intent.getParcelableExtra<Parcelable>("SELECTED_PATH_EXTRA") as CloudFilePickerActivity.CloudFilePickerParams
        } else null
    }
}
