/*
 * Contract for a single call that initializes external SDKs.
 */
package com.android.ilovepdf.utils

interface ExternalApiInitializer {
  fun initSDKs()
}
