/*
 * Renders one cloud storage provider section in Compose: a header row with the provider's icon,
 * title and an add-account button, then one card per connected account. Taps on add-account and on
 * an account card are not passed straight up; clickIfPremiumOrNot hands them to a
 * LaunchCloudOnClickOrPremium instance inside a coroutine. Menu state is hoisted: the caller
 * supplies openedAccountMenuId and each AccountItem compares it with its own account id. The
 * caller must therefore update that id from onMoreClick and onDismissMenu for menus to open and
 * close. Avatars load from the account's URL through coil, with an Authorization header for
 * OneDrive and SharePoint accounts.
 */
package com.android.ilovepdf.ui.components.files

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import com.android.common.models.CloudType
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.cloud.LaunchCloudOnClickOrPremium
import com.android.ilovepdf.extensions.getCloudDrawable
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.utils.CloudMoreOptionsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no UI state of its own beyond the remembered scope and launcher; everything shown comes
 * from section, and every user action leaves through the callbacks.
 */
@Composable
fun CloudStorageCategoryItem(
    context: Context,
    section: CloudStorageTypeSection,
    openedAccountMenuId: String?,
    onAddAccountClick: () -> Unit,
    onAccountClick: (CloudAccountModel) -> Unit,
    onMoreOptionClick: (CloudAccountModel, CloudMoreOptionsUtils) -> Unit,
    onDismissMenu: () -> Unit,
    onMoreClick: (CloudAccountModel) -> Unit
) {
    // Coroutines launched from this scope are tied to the composition, so a click handler still
    // running when the item leaves the composition is cancelled.
    val scope = rememberCoroutineScope()
    // Keyed on context, so the same launcher is kept across recompositions and a new one is built
    // only when a different context is passed in.
    val launchCloudOnClickOrPremium = remember(context) {
        LaunchCloudOnClickOrPremium(context, PremiumFrom.CLOUD_STORAGE)
    }
    Column(
        modifier = Modifier
            .padding(top = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Image(
                painter = painterResource(section.cloudType.getCloudDrawable()),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )

            Spacer(modifier = Modifier.width(16.dp))

            // weight(1f) lets the title take the remaining width, which pushes the add-account
            // button to the end of the row.
            Text(
                stringResource(section.cloudType.getTitleRes()),
                modifier = Modifier.weight(1f),
                style = ILovePDFTypography.body.large.regular,
                color = ILovePDFColors.current.text.primary
            )
            // Only add-account and account taps go through clickIfPremiumOrNot; the more button
            // and the menu options below call their callbacks directly.
            TextButton(
                onClick = {
                    clickIfPremiumOrNot(
                        scope = scope,
                        launchCloudOnClickOrPremium = launchCloudOnClickOrPremium
                    ) {
                        onAddAccountClick()
                    }
                },
                content = { LeadingWithText(R.drawable.ic_add, stringResource(R.string.add_account)) },
            )
        }

        // An empty account list shows only the header row, with no extra spacer under it.
        if (section.accounts.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            // Accounts render in list order; for example, two accounts give two stacked cards,
            // each with 4dp vertical padding below the 16dp gap.
            section.accounts.forEach { model ->
                AccountItem(
                    model = model,
                    openedMenuId = openedAccountMenuId,
                    onAccountClick = {
                        clickIfPremiumOrNot(
                            scope = scope,
                            launchCloudOnClickOrPremium = launchCloudOnClickOrPremium
                        ) {
                            onAccountClick(it)
                        }
                    },
                    onMoreClick = {
                        onMoreClick(it)
                    },
                    onMoreOptionClick = { accountModel, cloudMoreOptionsUtils ->
                        onMoreOptionClick(accountModel, cloudMoreOptionsUtils)
                    },
                    onDismissMenu = {
                        onDismissMenu()
                    }
                )
            }
        }
    }
}

/**
 * Returns at once without waiting: block goes to onClick in a new coroutine, so whether and when
 * it runs is decided by onClick, not here.
 */
private fun clickIfPremiumOrNot(
    scope: CoroutineScope,
    launchCloudOnClickOrPremium: LaunchCloudOnClickOrPremium,
    block: () -> Unit
) {
    scope.launch {
        launchCloudOnClickOrPremium.onClick(block)
    }
}

/**
 * The dropdown's visibility depends only on openedMenuId; tapping the more button just reports the
 * model through onMoreClick.
 */
@Composable
fun AccountItem(
    model: CloudAccountModel,
    openedMenuId: String?,
    onAccountClick: (CloudAccountModel) -> Unit,
    onMoreClick: (CloudAccountModel) -> Unit,
    onMoreOptionClick: (CloudAccountModel, CloudMoreOptionsUtils) -> Unit,
    onDismissMenu: () -> Unit,
) {

    // With openedMenuId "a" and accounts whose ids are "a" and "b", only the first card's menu is
    // expanded. A single hoisted id lets at most one card's menu be open, as long as the ids
    // differ.
    val isMenuOpen = openedMenuId == model.getUniqueId()

    // The whole card is clickable and hands back this row's model, which the parent then routes
    // through the launcher.
    Card(
        onClick = { onAccountClick(model) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        colors = CardDefaults.cardColors(containerColor = ILovePDFColors.current.surface.secondary),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius))
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null or blank URL skips the network request entirely and shows the bundled
            // placeholder.
            val avatarPainter = if (!model.avatarUrl.isNullOrBlank()) {
                getAvatarPainter(model)
            } else {
                painterResource(id = R.drawable.ic_user_profile_place_holder)
            }
            // Padding comes before clip, leaving a 2dp inset inside the 32dp box, so the circular
            // crop and border are drawn at 28dp.
            Image(
                painter = avatarPainter,
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .padding(2.dp)
                    .clip(CircleShape)
                    .border(
                        2.dp,
                        ILovePDFColors.current.border.default,
                        CircleShape
                    ),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                model.email,
                modifier = Modifier.weight(1f),
                style = ILovePDFTypography.current.body.medium.regular
            )

            // The Box anchors the dropdown to the more button, so the menu opens next to it.
            Box {
                IconButton(
                    onClick = { onMoreClick(model) },
                    content = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_more_vertical),
                            contentDescription = null
                        )
                    }
                )

                // Overrides extraSmall only for this subtree, the shape Material3 menus use for
                // their container, which gives 8dp menu corners without changing the app theme.
                MaterialTheme(
                    shapes = MaterialTheme.shapes.copy(
                        extraSmall = RoundedCornerShape(8.dp)
                    )
                ) {

                    DropdownMenu(
                        expanded = isMenuOpen,
                        onDismissRequest = onDismissMenu,
                        modifier = Modifier.background(MaterialTheme.colorScheme.surface)
                    ) {

                        // The chosen option is reported before the dismiss request, in that order,
                        // on every tap.
                        DropdownMenuItem(
                            text = {
                                LeadingWithText(
                                    drawable = R.drawable.ic_more_storage,
                                    text = stringResource(R.string.cloud_storage)
                                )
                            },
                            onClick = {
                                onMoreOptionClick(model, CloudMoreOptionsUtils.STORAGE)
                                onDismissMenu()
                            }
                        )

                        // Follows the same order as the storage item, passing LOG_OUT as the
                        // option.
                        DropdownMenuItem(
                            text = {
                                LeadingWithText(
                                    drawable = R.drawable.ic_more_logout,
                                    text = stringResource(R.string.cloud_log_out)
                                )
                            },
                            onClick = {
                                onMoreOptionClick(model, CloudMoreOptionsUtils.LOG_OUT)
                                onDismissMenu()
                            }
                        )

                    }
                }
            }
        }
    }
}

/**
 * Builds a coil request that shows the placeholder while loading and when loading fails, then
 * crossfades to the loaded image.
 */
@Composable
private fun getAvatarPainter(model: CloudAccountModel): Painter {
    val context = LocalContext.current
    val imageRequestBuilder = ImageRequest.Builder(context = LocalContext.current)
        .placeholder(R.drawable.ic_user_profile_place_holder)
        .error(R.drawable.ic_user_profile_place_holder)
        .data(model.avatarUrl)
        .crossfade(true)

    // Microsoft avatars need the stored access token of the account
    if (model.type == CloudType.OneDrive || model.type == CloudType.SharePoint) {
        // The token is looked up by the account's accountId; when nothing is stored, the default
        // is used and the header is still attached.
        val accessToken = context.getSharedPreferences("MS_GRAPH_SHARED_PREF", 0)
            .getString(model.accountId, "")
        imageRequestBuilder.httpHeaders(
            NetworkHeaders.Builder()
                .add("Authorization", "Bearer $accessToken")
                .build())
    }
    // Coil's composable remembers the painter, starts loading the request and updates the image as
    // the load completes.
    return rememberAsyncImagePainter(model = imageRequestBuilder.build())
}

@StringRes
private fun CloudType.getTitleRes(): Int =
    when (this) {
        CloudType.Drive -> R.string.cloud_storage_drive
        CloudType.Dropbox -> R.string.cloud_storage_dropbox
        CloudType.OneDrive -> R.string.cloud_storage_one_drive
        CloudType.SharePoint -> R.string.cloud_storage_share_point
    }
