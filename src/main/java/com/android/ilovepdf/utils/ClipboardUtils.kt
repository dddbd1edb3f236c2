package com.android.ilovepdf.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.android.ilovepdf.R

object ClipboardUtils {
    /** Puts [text] on the clipboard and tells the user it was copied. */
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.copied), text))
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
    }
}
