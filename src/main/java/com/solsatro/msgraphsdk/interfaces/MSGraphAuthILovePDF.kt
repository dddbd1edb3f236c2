/*
 * Declares two suspend sign-in operations, an interactive token request and a listing of known
 * accounts, each returning its outcome wrapped in MSGraphResult.
 */
package com.solsatro.msgraphsdk.interfaces

import android.app.Activity
import com.solsatro.msgraphsdk.api.MSGraphResult
import com.solsatro.msgraphsdk.models.GraphLibraryAccount
import com.solsatro.msgraphsdk.models.LoginResponse

interface MSGraphAuthILovePDF {
    suspend fun acquireTokenInteractively(activity: Activity?, isBusinessAccount: Boolean): MSGraphResult<LoginResponse>
    suspend fun getAccountsData(): MSGraphResult<List<GraphLibraryAccount>>
}
