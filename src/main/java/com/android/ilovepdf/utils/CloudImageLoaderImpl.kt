package com.android.ilovepdf.utils

import android.content.Context
import android.widget.ImageView
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.android.common.models.CloudType
import com.android.domain.SessionManager
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.getDocIcon
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.compose.CrossFade
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.github.satoshun.coroutine.autodispose.view.autoDisposeScope
import com.solsatro.dropboxsdk.DropboxManager
import com.solsatro.msgraphsdk.api.MSGraphResult
import com.solsatro.msgraphsdk.common.MSGraphCloudsTypes
import com.solsatro.msgraphsdk.helpers.MSGraphHelpers
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementation of [CloudImageLoader] that provides cloud image loading functionality
 * using Glide for various cloud storage providers (Google Drive, OneDrive, Dropbox, SharePoint).
 *
 * @property sessionManager Provides the cloud tokens used for authenticated requests
 * @property dropboxManager Handles Dropbox API operations
 * @property msGraphApi Provides MS Graph API helpers for OneDrive/SharePoint
 */
class CloudImageLoaderImpl(
    private val sessionManager: SessionManager,
    private val dropboxManager: DropboxManager,
    private val msGraphApi: MSGraphHelpers,
) : CloudImageLoader {

    /**
     * Cached Drive headers, shared by every Drive load, both View-based and Compose. They are
     * replaced only when a different non-empty token arrives.
     */
    private var currentHeaders: LazyHeaders? = null
    private var currentToken: String? = null

    override fun loadThumbnail(cloudType: CloudType, url: String?, imageView: ImageView) {
        when (cloudType) {
            CloudType.Dropbox -> loadDropboxThumbnail(url, imageView)
            CloudType.Drive -> loadDriveCloudImage(url, imageView)
            CloudType.SharePoint, CloudType.OneDrive -> loadOneDriveThumbnail(url, imageView)
        }
    }

    override fun loadAvatar(cloudType: CloudType, url: String?, accountId: String, imageView: ImageView) {
        when (cloudType) {
            // Dropbox and Drive avatars are loaded from the plain URL with no authorization
            // header.
            CloudType.Dropbox, CloudType.Drive -> loadDefaultAvatar(url, imageView)
            // SharePoint and OneDrive share the same avatar path, authenticated by the token
            // stored for accountId.
            CloudType.SharePoint, CloudType.OneDrive -> loadOneDriveAvatar(accountId, url, imageView)
        }
    }

    /**
     * Loads a thumbnail from Google Drive into the specified ImageView.
     * If authentication is required, it will be added to the request.
     *
     * @param url The URL of the image to load
     * @param iv The ImageView to load the image into
     */
    private fun loadDriveCloudImage(url: String?, iv: ImageView) {
        // A null or empty URL returns without touching the view, so the view keeps whatever it
        // showed before.
        if (url.isNullOrEmpty())
            return
        // The token lookup runs on IO. The Glide call below is moved back to Main because Glide's
        // into(view) must be called on the main thread.
        iv.autoDisposeScope.launch(Dispatchers.IO) {
            // Set up authentication headers if needed
            val token = sessionManager.getCloudToken(CloudType.Drive)
            // The header is rebuilt only when the token has changed. A null or empty token leaves
            // the previous headers in place, so a request may still carry an earlier token.
            if (token != currentToken && !token.isNullOrEmpty()) {
                setupDriveHeader(token)
            }
            val glideUrl = getGlideUrlForDrive(url)
            withContext(Dispatchers.Main) {
                Glide.with(iv)
                    .load(glideUrl)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(iv)
            }
        }
    }

    /**
     * Sets up the authentication header for Google Drive API requests.
     *
     * @param token The OAuth token for authentication
     */
    private fun setupDriveHeader(token: String) {
        currentToken = token
        // For example, token "abc" gives the header "Authorization: Bearer abc".
        currentHeaders = LazyHeaders.Builder().addHeader("Authorization", "Bearer $token").build()
    }

    /**
     * Creates a GlideUrl with the appropriate headers for Google Drive requests.
     *
     * @param url The URL of the resource
     * @return A GlideUrl configured with the appropriate headers
     */
    private fun getGlideUrlForDrive(url: String): GlideUrl {
        return try {
            // If building the URL with the cached headers throws, the request is sent with no
            // headers at all.
            GlideUrl(url, currentHeaders)
        } catch (e: Exception) {
            GlideUrl(url)
        }
    }

    /**
     * Loads a thumbnail from Dropbox into the specified ImageView.
     *
     * @param pathLower The Dropbox file to fetch the thumbnail for
     * @param iv The ImageView to load the thumbnail into
     */
    private fun loadDropboxThumbnail(pathLower: String?, iv: ImageView) {
        // A null path returns without touching the view, so the view keeps its previous image.
        pathLower ?: return

        iv.autoDisposeScope.launch {
            // Any exception from the thumbnail fetch becomes null. Glide still runs with that null
            // model and replaces the view's current content.
            val thumbnail = try {
                dropboxManager.apiWrapper.getFileThumbnail(pathLower)
            } catch (e: Exception) {
                null
            }
            withContext(Dispatchers.Main) {
                Glide.with(iv.context)
                    .load(thumbnail)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv)
            }
        }
    }

    /**
     * Loads a thumbnail from OneDrive into the specified ImageView.
     *
     * @param url The URL of the thumbnail image
     * @param iv The ImageView to load the thumbnail into
     */
    private fun loadOneDriveThumbnail(url: String? = "", iv: ImageView) {
        Glide.with(iv.context)
            .load(url)
            .placeholder(url.orEmpty().getDocIcon())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(iv)
    }

    /**
     * Loads a default user avatar into the specified ImageView.
     *
     * @param url The URL of the avatar image
     * @param iv The ImageView to load the avatar into
     */
    private fun loadDefaultAvatar(url: String?, iv: ImageView) {
        val placeholder = ResourceUtils.getDrawable(iv.context, R.drawable.ic_user_placeholder)

        Glide.with(iv.context)
            .load(url)
            .circleCrop()
            .placeholder(placeholder)
            .into(iv)
    }

    /**
     * Loads a user avatar from OneDrive into the specified ImageView.
     * This method handles authentication and caching for OneDrive avatars.
     *
     * @param accountId The account ID whose stored token authenticates the request
     * @param url The URL of the avatar image
     * @param iv The ImageView to load the avatar into
     */
    private fun loadOneDriveAvatar(accountId: String, url: String?, iv: ImageView) {
        iv.autoDisposeScope.launch(Dispatchers.IO) {
            // The token is looked up per account in MS_GRAPH_PREFS. A missing key yields "", which
            // produces the header "Bearer " with no token.
            val token =
                iv.context.getSharedPreferences(MS_GRAPH_PREFS, Context.MODE_PRIVATE)
                    .getString(accountId, "")
            val oneDriveHeaders = LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer $token").build()
            val avatarUrl = try {
                GlideUrl(url, oneDriveHeaders)
            } catch (e: Exception) {
                GlideUrl(url)
            }

            withContext(Dispatchers.Main) {
                val placeholder = ResourceUtils.getDrawable(iv.context, R.drawable.ic_user_placeholder)
                Glide.with(iv)
                    .load(avatarUrl)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(placeholder)
                    .into(iv)
            }
        }
    }

    /**
     * Loads a SharePoint group site avatar into the specified ImageView.
     *
     * @param siteId The ID of the SharePoint site
     * @param imageView The ImageView to load the avatar into
     */
    override fun loadSiteThumbnail(siteId: String, imageView: ImageView) {
        imageView.autoDisposeScope.launch(Dispatchers.IO) {
            val sharePointCloudType = MSGraphCloudsTypes.Sharepoint(siteId)
            val result = msGraphApi.getOneDriveSharepointGroupSiteAvatar(sharePointCloudType)
            // A failed result or a null stream gives null bytes, and Glide then shows the
            // placeholder. A successful stream is read fully into memory before loading.
            val avatarByteArray = if (result is MSGraphResult.Success) {
                (result.data as InputStream?)?.use { it.readBytes() }
            } else {
                null
            }

            withContext(Dispatchers.Main) {
                Glide.with(imageView.context)
                    .load(avatarByteArray)
                    .circleCrop()
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(imageView)
            }
        }
    }

    /**
     * Composable function that displays a cloud file thumbnail.
     *
     * @param modifier Modifier for styling and layout
     * @param cloudType The type of cloud storage provider
     * @param extension The file extension used for the fallback icon
     * @param url The URL of the thumbnail image
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    override fun CloudThumbnail(
        modifier: Modifier,
        cloudType: CloudType,
        extension: String?,
        url: String?,
    ) {
        // A null URL draws nothing. Only Drive thumbnails are drawn with the Drive headers.
        if (url == null)
            return

        if (cloudType == CloudType.Drive) {
            DriveThumbnail(url, extension, modifier = modifier)
            return
        }
        // A Dropbox URL is the file id, whose thumbnail comes from the account's API as in
        // loadDropboxThumbnail; OneDrive and SharePoint links load as they are.
        val model = if (cloudType != CloudType.Dropbox) url else produceState<ByteArray?>(null, url) {
            value = try {
                dropboxManager.apiWrapper.getFileThumbnail(url)
            } catch (e: Exception) {
                null
            }
        }.value
        GlideImage(
            model = model,
            contentDescription = "",
            modifier,
            transition = CrossFade(tween(500)),
            failure = placeholder(extension.orEmpty().getDocIcon()),
            loading = placeholder(extension.orEmpty().getDocIcon()),
        )
    }

    /**
     * Composable function that displays a thumbnail from Google Drive.
     *
     * @param url The URL of the image to display
     * @param extension The file extension for the fallback icon
     * @param modifier Modifier for styling and layout
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun DriveThumbnail(url: String, extension: String? = "", modifier: Modifier) {
        // The model stays null until the headers are ready, so the first compositions give
        // GlideImage a null model.
        val glideUrl = remember { mutableStateOf<GlideUrl?>(null) }

        // This is keyed only on url. A token change alone does not rerun it, so the model already
        // built keeps its old headers.
        LaunchedEffect(key1 = url) {
            withContext(Dispatchers.IO) {
                val token = sessionManager.getCloudToken(CloudType.Drive)
                if (token != currentToken && !token.isNullOrEmpty()) {
                    setupDriveHeader(token)
                }

                // Build the request URL with the current authorization headers
                val authorizedUrl = getGlideUrlForDrive(url)

                withContext(Dispatchers.Main) {
                    glideUrl.value = authorizedUrl
                }
            }
        }

        GlideImage(
            model = glideUrl.value,
            contentDescription = "",
            modifier,
            transition = CrossFade(tween(500)),
            failure = placeholder(extension.orEmpty().getDocIcon()),
            loading = placeholder(extension.orEmpty().getDocIcon()),
        )
    }

    companion object {
        /**
         * This is the preference file that holds one token per accountId key.
         */
        const val MS_GRAPH_PREFS = "MS_GRAPH_SHARED_PREF"
    }
}
