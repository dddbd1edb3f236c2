package com.solsatro.msgraphsdk.helpers

import com.solsatro.msgraphsdk.api.MSGraphResult
import com.solsatro.msgraphsdk.common.MSGraphCloudsTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.InputStream

/**
 * Get your OneDrive user photo or your sharepoint avatar group image
 *
 * @param cloudType The cloud type that selects the user or the group photo
 *
 * @return a MSGraphResult
 * Example:
 *
 * ```
 * //In a coroutine
 *
 * val graphResult = getOneDriveSharepointGroupSiteAvatar(
 *      cloudType = MSGraphCloudsTypes.OneDrive
 * )
 * graphResult.data
 * ```
 */
suspend
/**
 * The stream is returned open; the caller must close it.
 */
fun MSGraphHelpers.getOneDriveSharepointGroupSiteAvatarBody(cloudType: MSGraphCloudsTypes): MSGraphResult<InputStream> = withContext(Dispatchers.IO) {
    // A null content stream becomes an IllegalStateException via error(), so Success always
    // carries a non-null stream.
    try {
        (when (cloudType) {
            is MSGraphCloudsTypes.OneDrive -> mClient.me().photo().content().get()
            is MSGraphCloudsTypes.Sharepoint -> mClient.groups().byGroupId(cloudType.groupId).photo().content().get()
        } ?: error("Avatar stream is null"))
            .let { stream ->
                MSGraphResult.Success(stream)
            }
    } catch (e: Exception) {
        MSGraphResult.Error(e)
    }

}
