/*
 * Launches SignatureActivity with an optional title and rebuilds a SignatureResult from the extras
 * it returns. parseResult returns Cancelled whenever a required piece is missing or unreadable: a
 * non-OK code, a null intent, the strokes, or the result color. The id, stored color and creation
 * time fall back to defaults instead.
 */
package com.solsatro.signaturekit

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.solsatro.signaturekit.core.model.Signature
import com.solsatro.signaturekit.core.model.SignatureColor
import com.solsatro.signaturekit.core.model.SignatureStroke
import com.solsatro.signaturekit.core.serialization.SignatureSerializer
import com.solsatro.signaturekit.draw.presentation.SignatureResult

/**
 * [ActivityResultContract] for `registerForActivityResult`.
 *
 * Receives an optional title string as input and returns [SignatureResult].
 */
class SignatureActivityContract : ActivityResultContract<String?, SignatureResult>() {

    override fun createIntent(context: Context, input: String?): Intent {
        // A null input is still put as an extra, and the activity then reads null and uses its
        // resource title.
        return Intent(context, SignatureActivity::class.java).putExtra(SignatureActivity.EXTRA_TITLE, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): SignatureResult {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return SignatureResult.Cancelled
        }

        val json = intent.getStringExtra(SignatureActivity.EXTRA_SIGNATURE_STROKES) ?: return SignatureResult.Cancelled
        // A null from deserialize or an empty list both become Cancelled, so Confirmed always
        // carries at least one stroke.
        val strokes = SignatureSerializer.deserialize(json)?.takeIf { it.isNotEmpty() } ?: return SignatureResult.Cancelled

        val colorName = intent.getStringExtra(SignatureActivity.EXTRA_SIGNATURE_COLOR) ?: return SignatureResult.Cancelled
        val color = colorName.toSignatureColor() ?: return SignatureResult.Cancelled

        val id = intent.getStringExtra(SignatureActivity.EXTRA_SIGNATURE_ID).orEmpty()
        // A missing or unrecognized stored color falls back to the result color.
        val storedColor = intent.getStringExtra(SignatureActivity.EXTRA_SIGNATURE_STORED_COLOR)?.toSignatureColor() ?: color
        // An absent timestamp becomes 0.
        val createdAt = intent.getLongExtra(SignatureActivity.EXTRA_SIGNATURE_CREATED_AT, 0L)

        val signature = Signature(
            id = id,
            strokes = strokes,
            color = storedColor,
            createdAt = createdAt,
        )
        return SignatureResult.Confirmed(signature = signature, color = color)
    }

    /**
     * Matches the exact, case-sensitive enum name that the activity writes with name; an unknown
     * name yields null.
     */
    private fun String.toSignatureColor(): SignatureColor? =
        SignatureColor.entries.firstOrNull { it.name == this }
}
