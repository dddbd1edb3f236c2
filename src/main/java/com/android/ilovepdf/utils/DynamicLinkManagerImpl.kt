/*
 * Routes an incoming intent's data URI to the caller's callbacks. A link whose path contains the
 * scanner segment becomes a companion scanner intent and goes to the launch callback; anything
 * else, including an intent with no data, runs the default callback. checkForPendingIntent stores
 * both callbacks in fields before checking, and the private helpers read them from there.
 * getCompanionUri separately resolves a scanner URI, preferring the install referrer.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.domain.usecases.GetFirstTimeUseCase
import com.android.ilovepdf.ui.activity.companion_scanner.CompanionScannerActivity

internal class DynamicLinkManagerImpl(
  private val context: Context,
  private val isFirstTimeUseCase: GetFirstTimeUseCase,
  private val referrerManager: InstallAppReferrerManager
) : DynamicLinkManager {

  private var defaultActionToPerform: (() -> Unit)? = null
  private var launchIntentActionToPerform: ((Intent) -> Unit)? = null

  override fun checkForPendingIntent(
    intent: Intent,
    launchIntentAction: (Intent) -> Unit,
    defaultAction: () -> Unit
  ) {
    // The callbacks must be stored before checkLink runs, because the helpers invoke them only
    // through these fields; each call overwrites the previous pair.
    defaultActionToPerform = defaultAction
    launchIntentActionToPerform = launchIntentAction
    checkLink(intent)
  }

  private fun checkLink(intent: Intent) {
    intent.data?.let { link ->
      handleLink(link)
    } ?: run {
      defaultActionToPerform?.invoke()
    }
  }

  private fun handleLink(link: Uri) {
    when (getDestination(link)){
      is LinkDestination.UnknownDestination -> defaultActionToPerform?.invoke()
      is LinkDestination.CompanionScanner -> goToCompanionScanner(link)
    }
  }

  private fun getDestination(link: Uri?): LinkDestination {
    // This is a substring match, so path "/app/scanner/42" is a scanner link, while a null URI, a
    // null path or "/home" gives UnknownDestination.
    return if (link?.path?.contains(SCANNER_PATH) == true) {
      LinkDestination.CompanionScanner
    } else  LinkDestination.UnknownDestination
  }

  private fun goToCompanionScanner(link: Uri) {
    CompanionScannerActivity
      .getIntentWithUri(context, link)
      .let { intent ->
        launchIntentActionToPerform?.invoke(intent)
      }
  }

  override suspend fun getCompanionUri(intent: Intent?): Uri? {
    // The install referrer link takes precedence over the intent data
    val referrerUri = referrerManager.getInstallReferrer()
      ?.let { Uri.parse(it) }
    // If a referrer exists but is not a scanner link, the result is null even when the intent data
    // is one.
    return if (referrerUri != null) {
      getDestinationFromUri(referrerUri)
    } else {
      getDestinationFromUri(intent?.data)
    }
  }

  private fun getDestinationFromUri(uri: Uri?): Uri? {
    return when(getDestination(uri)) {
      is LinkDestination.UnknownDestination -> null
      is LinkDestination.CompanionScanner -> uri
    }

  }

  companion object {
    private const val SCANNER_PATH = "/scanner"
  }
}
