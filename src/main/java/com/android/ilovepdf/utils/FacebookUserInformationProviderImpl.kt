/*
 * Requests the current Facebook user's id, email, name and large picture with a Graph me-request
 * and reports them to the caller's callback. getUserInformation initializes the SDK if needed,
 * stores the callback in a field and runs the request asynchronously. graphCallback reads that
 * field later, so a second call made before the first response arrives replaces the callback for
 * both.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import com.facebook.AccessToken
import com.facebook.GraphRequest

@Keep
class FacebookUserInformationProviderImpl(
  private val context: Context
) : FacebookUserInformationProvider {

  private var actionAfterCompleted: ((String?, String?, String?, String?) -> Unit)? = null

  /**
   * When the response object is null, the callback is never invoked.
   */
  private val graphCallback = GraphRequest.GraphJSONObjectCallback { userObject, _ ->
    userObject?.let { it ->
      var name = ""
      var id = ""
      var email = ""
      // All three fields must be present; otherwise id, name and email are all reported as empty
      // strings rather than null.
      if (it.has(EMAIL) && it.has(NAME) && it.has(ID)) {
        name = it.getString(NAME)
        email = it.getString(EMAIL)
        id = it.getString(ID)
      }
      var picture: String? = null
      if (it.has(PICTURE)) {
        val pictureObject = userObject.getJSONObject(PICTURE)
        picture = pictureObject.getJSONObject("data").getString("url")
      }
      actionAfterCompleted?.invoke(id, name, email, picture)
    }
  }

  override fun getUserInformation(
    token: AccessToken,
    actionAfterCompleted: ((String?, String?, String?, String?) -> Unit)?
  ) {
    ensureFacebookSdkInitialized(context)
    this.actionAfterCompleted = actionAfterCompleted
    val parameters = Bundle().apply {
      putString("fields", "id,$EMAIL,$NAME,$PICTURE.type(large)")
    }
    val request = GraphRequest
      .newMeRequest(token, graphCallback)
    request.apply {
      this.parameters = parameters
      executeAsync()
    }
  }

  companion object {
    private const val ID = "id"
    private const val NAME = "name"
    private const val EMAIL = "email"
    private const val PICTURE = "picture"
  }
}
