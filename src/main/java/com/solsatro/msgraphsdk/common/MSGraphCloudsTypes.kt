/*
 * Picks the target cloud: OneDrive, or a Sharepoint group identified by ID.
 */
package com.solsatro.msgraphsdk.common

sealed class MSGraphCloudsTypes {
    object OneDrive: MSGraphCloudsTypes()
    data class Sharepoint(val groupId: String): MSGraphCloudsTypes()
}
