/*
 * Hosts the signature-drawing screen and turns its outcome into an activity result. onCreate reads
 * the optional title extra and hands it to SignatureFeature. When the feature reports back,
 * finishWith either packs a confirmed signature into extras or marks the result as cancelled, then
 * closes the activity. In the confirmed case, strokes are serialized to a string and colors are
 * sent as enum names. The extra keys in the companion are the same ones SignatureActivityContract
 * reads back.
 */
package com.solsatro.signaturekit

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.res.stringResource
import com.solsatro.signaturekit.core.serialization.SignatureSerializer
import com.solsatro.signaturekit.core.ui.theme.SignatureTheme
import com.solsatro.signaturekit.draw.presentation.SignatureResult
import com.solsatro.signaturekit.draw.ui.SignatureFeature

/**
 * Self-contained signature Activity launchable via Activity Result APIs.
 *
 * Intent extras for input: [EXTRA_TITLE]
 * Activity result extras on RESULT_OK: [EXTRA_SIGNATURE_ID], [EXTRA_SIGNATURE_STROKES],
 * [EXTRA_SIGNATURE_CREATED_AT], [EXTRA_SIGNATURE_STORED_COLOR], [EXTRA_SIGNATURE_COLOR]
 */
internal class SignatureActivity : ComponentActivity() {

    /**
     * The contract reads results through these same constants, so both sides agree as long as
     * neither hard-codes the string values.
     */
    companion object {
        const val EXTRA_TITLE = "signaturekit_title"

        const val EXTRA_SIGNATURE_ID = "signaturekit_signature_id"
        const val EXTRA_SIGNATURE_STROKES = "signaturekit_signature_strokes"
        const val EXTRA_SIGNATURE_COLOR = "signaturekit_signature_color"
        const val EXTRA_SIGNATURE_STORED_COLOR = "signaturekit_signature_stored_color"
        const val EXTRA_SIGNATURE_CREATED_AT = "signaturekit_signature_created_at"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val title = intent.getStringExtra(EXTRA_TITLE)

        setContent {
            SignatureTheme.Provide {
                // This runs inside composition because stringResource is composable; a null extra,
                // such as a null contract input, falls back to the resource title.
                val resolvedTitle = title ?: stringResource(R.string.signaturekit_title)
                SignatureFeature(
                    title = resolvedTitle,
                    onFinished = { result -> finishWith(result) },
                )
            }
        }
    }

    private fun finishWith(result: SignatureResult) {
        when (result) {
            is SignatureResult.Confirmed -> {
                setResult(
                    RESULT_OK,
                    Intent().apply {
                        putExtra(EXTRA_SIGNATURE_ID, result.signature.id)
                        // Strokes cross the Intent as a serialized string; the contract treats a
                        // string it cannot deserialize, or an empty stroke list, as cancellation.
                        putExtra(EXTRA_SIGNATURE_STROKES, SignatureSerializer.serialize(result.signature.strokes))
                        putExtra(EXTRA_SIGNATURE_CREATED_AT, result.signature.createdAt)
                        putExtra(EXTRA_SIGNATURE_STORED_COLOR, result.signature.color.name)
                        // Two colors travel separately, the signature's stored color and the
                        // result's color, both as enum names the contract matches exactly.
                        putExtra(EXTRA_SIGNATURE_COLOR, result.color.name)
                    },
                )
            }
            SignatureResult.Cancelled -> setResult(RESULT_CANCELED)
        }
        // Runs after either setResult branch so the caller always receives the result that was
        // just set.
        finish()
    }
}
