/*
 * Supplies one argument-free navigation direction that leads from the social login screen to the
 * mail login destination.
 */
package com.android.ilovepdf.ui.fragment.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.android.ilovepdf.R

class SocialLoginFragmentDirections private constructor() {
  companion object {
    public fun logInWithMail(): NavDirections = ActionOnlyNavDirections(R.id.logInWithMail)
  }
}
