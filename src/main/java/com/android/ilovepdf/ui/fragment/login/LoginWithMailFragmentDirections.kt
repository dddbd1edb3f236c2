/*
 * Supplies navigation directions from the mail login screen to the forgot-password and
 * create-account destinations, neither carrying arguments.
 */
package com.android.ilovepdf.ui.fragment.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.android.ilovepdf.R

class LoginWithMailFragmentDirections private constructor() {
  companion object {
    public fun forgotPassword(): NavDirections = ActionOnlyNavDirections(R.id.forgotPassword)

    public fun createAccount(): NavDirections = ActionOnlyNavDirections(R.id.createAccount)
  }
}
