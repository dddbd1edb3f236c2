// Stand-in for androidx.compose.ui:ui-text-google-fonts (not served here): a downloadable font fetched
// asynchronously from a font provider through androidx.core's FontsContractCompat.
package androidx.compose.ui.text.googlefonts

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import androidx.annotation.ArrayRes
import androidx.compose.ui.text.font.AndroidFont
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The library's GoogleFont also takes a bestEffort flag (default true); this stub has only the
 * name, so no such flag is ever set.
 */
class GoogleFont(val name: String) {
    class Provider(val providerAuthority: String, val providerPackage: String, @ArrayRes val certificates: Int)
}

fun Font(googleFont: GoogleFont, fontProvider: GoogleFont.Provider, weight: FontWeight = FontWeight.W400, style: FontStyle = FontStyle.Normal): androidx.compose.ui.text.font.Font =
    GoogleFontImpl(googleFont, fontProvider, weight, style)

private class GoogleFontImpl(val googleFont: GoogleFont, val provider: GoogleFont.Provider, override val weight: FontWeight, override val style: FontStyle) :
    AndroidFont(FontLoadingStrategy.Async, Loader, FontVariation.Settings()) {

    fun request() = FontRequest(provider.providerAuthority, provider.providerPackage,
        "name=${googleFont.name}&weight=${weight.weight}&italic=${if (style == FontStyle.Italic) 1 else 0}", provider.certificates)

    private object Loader : TypefaceLoader {
        override fun loadBlocking(context: Context, font: AndroidFont): Typeface? = error("GoogleFont only loads asynchronously")

        override suspend fun awaitLoad(context: Context, font: AndroidFont): Typeface = suspendCancellableCoroutine { cont ->
            FontsContractCompat.requestFont(context, (font as GoogleFontImpl).request(), object : FontsContractCompat.FontRequestCallback() {
                override fun onTypefaceRetrieved(typeface: Typeface) = cont.resume(typeface)
                override fun onTypefaceRequestFailed(reason: Int) =
                    cont.resumeWithException(IllegalStateException("Font ${font.googleFont.name} failed to load (reason $reason)"))
            }, Handler(Looper.getMainLooper()))
        }
    }
}
