/*
 * Declares a profile fetch for a Facebook access token whose four string results go to an optional
 * callback.
 */
package com.android.ilovepdf.utils

import com.facebook.AccessToken

interface FacebookUserInformationProvider {
  fun getUserInformation(
    token: AccessToken,
    actionAfterCompleted: ((String?, String?, String?, String?) -> Unit)? = null
  )
}
