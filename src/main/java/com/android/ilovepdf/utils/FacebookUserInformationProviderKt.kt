/*
 * Initializes the Facebook SDK with the application context and then completes full
 * initialization, doing each step only if it is not already done.
 */
@file:JvmName("FacebookUserInformationProviderKt")

package com.android.ilovepdf.utils

import android.content.Context
import com.facebook.FacebookSdk

fun ensureFacebookSdkInitialized(context: Context) {
  if (!FacebookSdk.isInitialized()) {
    FacebookSdk.sdkInitialize(context.applicationContext)
  }
  if (!FacebookSdk.isFullyInitialized()) {
    FacebookSdk.fullyInitialize()
  }
}
