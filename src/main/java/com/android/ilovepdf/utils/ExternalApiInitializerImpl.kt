/*
 * Initializes external SDKs in one call: initSDKs runs initPSDFKit, then hands the ZalmeRex SDK a
 * license key read from remote config.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.ilovepdf.remote_config.ApiKeyType
import com.android.ilovepdf.remote_config.RemoteConfigManager
import com.zalmerex.core.ZalmeRex
import com.zalmerex.core.LicenseException

class ExternalApiInitializerImpl (
 private val context: Context,
 private val remoteConfigManager: RemoteConfigManager
): ExternalApiInitializer {
  override fun initSDKs() {
    initPSDFKit()
    initGeniusScanner()
  }

  private fun initPSDFKit() {
  }

  private fun initGeniusScanner() {
    // The key is read on each call, so the current remote config value is used.
    val licKey = remoteConfigManager.getApiKey(ApiKeyType.GENIUS_SCANNER)
    // Only LicenseException is caught, so initSDKs returns normally on a bad key; any other
    // exception propagates.
    try {
      ZalmeRex.setLicenseKey(
        context,
        licKey
      )
    } catch (e: LicenseException) {
      // An invalid license is ignored
    }
  }
}
