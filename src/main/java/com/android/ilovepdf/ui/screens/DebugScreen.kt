/*
 * Renders a debug preferences screen in Jetpack Compose from a NewDebugViewModel.ViewState and
 * hands most user actions to callbacks supplied by the caller. DebugScreen passes everything to
 * DebugScreenContent. That function lays out a scrolling column of blocks: user details (only when
 * a user model exists), the server URL picker, store selection, log and reset actions, and
 * language. The view state decides which user, URLs and store are shown and whether the add-URL
 * dialog is open. The only local state is the dialog's text and the remembered locale. The
 * language block acts on its own: it reads UIPreferences from the Koin scope, launches a choice
 * activity for a result, and on a selection starts a transition activity and finishes the current
 * one.
 */
package com.android.ilovepdf.ui.screens

import android.app.Activity
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.os.ConfigurationCompat
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageContent
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import com.android.domain.models.UserType
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.BaseUrlModel
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.presentation.viewmodel.NewDebugViewModel
import com.android.ilovepdf.ui.activity.ChangePreferencesTransitionActivity
import com.android.ilovepdf.ui.activity.tools.SingleChoiceActivity
import com.android.ilovepdf.ui.components.home.getUri
import com.android.ilovepdf.ui.components.settings.SettingSimpleOption
import com.android.ilovepdf.ui.components.spinner.UrlSpinner
import com.android.ilovepdf.ui.components.toolbars.SimpleToolbar
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.utils.AppStoreInstaller
import com.android.ilovepdf.utils.LanguageUtils
import org.koin.compose.currentKoinScope
import java.util.Locale

/**
 * Public entry point. It forwards every parameter unchanged to DebugScreenContent, so that
 * function keeps its default Modifier.
 */
@Composable
fun DebugScreen(
    viewState: NewDebugViewModel.ViewState,
    onUrlSelected: (BaseUrlModel) -> Unit,
    onUrlDeleted: (BaseUrlModel) -> Unit,
    onAddUrl: () -> Unit,
    onDismissDialog: () -> Unit,
    onUrlAdded: (String) -> Unit,
    onStoreSelected: (AppStoreInstaller) -> Unit,
    onOpenLogFile: () -> Unit,
    onBackPressed: () -> Unit,
    onResetNPSPressed: () -> Unit,
    onResetTooltipsPressed: () -> Unit
) {

    DebugScreenContent(
        viewState = viewState,
        onUrlSelected = onUrlSelected,
        onUrlDeleted = onUrlDeleted,
        onAddUrl = onAddUrl,
        onDismissDialog = onDismissDialog,
        onUrlAdded = onUrlAdded,
        onStoreSelected = onStoreSelected,
        onOpenLogFile = onOpenLogFile,
        onBackPressed = onBackPressed,
        onResetNPSPressed = onResetNPSPressed,
        onResetTooltipsPressed = onResetTooltipsPressed
    )

}


/**
 * Builds the scaffold and blocks. Every block callback is passed straight through, except language
 * changes, which LanguageBlock handles itself through UIPreferences and activity launches.
 */
@Composable
private fun DebugScreenContent(
    modifier: Modifier = Modifier,
    viewState: NewDebugViewModel.ViewState,
    onUrlSelected: (BaseUrlModel) -> Unit,
    onUrlDeleted: (BaseUrlModel) -> Unit,
    onAddUrl: () -> Unit,
    onDismissDialog: () -> Unit,
    onUrlAdded: (String) -> Unit,
    onStoreSelected: (AppStoreInstaller) -> Unit,
    onOpenLogFile: () -> Unit,
    onBackPressed: () -> Unit,
    onResetNPSPressed: () -> Unit,
    onResetTooltipsPressed: () -> Unit
) {
    // The current Koin scope is read on each composition, but UIPreferences is fetched only when
    // that scope changes, because the remember below is keyed on it.
    val presentationKoinScope = currentKoinScope()
    val preferences: UIPreferences = remember(presentationKoinScope) { presentationKoinScope.get<UIPreferences>() }

    val scrollState = rememberScrollState()

    // The Column applies verticalScroll before padding, so the Scaffold's inner padding sits
    // inside the scrolled content and moves with it.
    Scaffold(
        topBar = {
            SimpleToolbar(
                title = "Debug Preferences",
                onBackPressed = onBackPressed
            )
        },
        containerColor = colorResource(id = R.color.background)
    ) { paddingValues ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(paddingValues = paddingValues)
        ) {

            Text(
                text = "Restart App to apply changes",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 25.dp),
                style = AppTypography.body1()
            )

            // The user block is skipped entirely when userModel is null, so the server block then
            // becomes the first block after the restart notice.
            viewState.userModel?.let { UserBlock(model = it) }
            ServerBlock(
                urls = viewState.urls,
                onUrlSelected = onUrlSelected,
                onUrlDeleted = onUrlDeleted,
                onAddUrl = onAddUrl
            )
            StoreBlock(
                modifier = Modifier,
                currentStore = viewState.usedStore,
                onStoreSelected = onStoreSelected
            )
            // Arguments are passed by position, so their order must match OthersBlock's
            // parameters: log file, then NPS reset, then tooltips reset.
            OthersBlock(Modifier, onOpenLogFile, onResetNPSPressed, onResetTooltipsPressed)
            LanguageBlock(modifier = Modifier, preferences = preferences)

        }
    }

    // The dialog sits outside the Scaffold and is shown only while showAddUrlDialog is true.
    // Neither confirming nor dismissing hides it locally, so the caller must clear that flag for
    // it to close.
    if (viewState.showAddUrlDialog) AddItemDialog(
        onDismissDialog = onDismissDialog,
        onUrlAdded = onUrlAdded
    )

}

/**
 * A null name or email is shown as an empty string, and a null premium counts as not premium for
 * the avatar border. The id is shown through toString.
 */
@Composable
private fun UserBlock(
    modifier: Modifier = Modifier,
    model: UserModel
) {
    Row(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 25.dp)
    ) {
        // The caller's modifier is reused as the base for the avatar, spacers and divider.
        // Anything passed in is therefore applied to each of them too, but the only caller passes
        // the default.
        Avatar(modifier, model.avatar, model.premium ?: false)
        Spacer(modifier = modifier.width(24.dp))
        Column {
            Row {
                Text(text = model.name ?: "", style = AppTypography.title())
                if (model.premium == true) {
                }
            }
            Spacer(modifier = modifier.height(6.dp))
            Text(
                text = model.email ?: "",
                style = AppTypography.body1()
            )
            Spacer(modifier = modifier.height(6.dp))
            Row {
                Text(
                    text = "User ID:",
                    fontWeight = FontWeight.Bold,
                    style = AppTypography.body1(),
                )
                Spacer(modifier = modifier.width(6.dp))
                Text(
                    text = model.id.toString(),
                    style = AppTypography.body1()
                )
            }
        }
    }
    HorizontalDivider(modifier = modifier.padding(horizontal = 16.dp))
}

/**
 * Shows a fixed label next to UrlSpinner. The label takes weight 3f of the row, and the spinner
 * takes its own width. Selecting, deleting and adding URLs are all delegated to the spinner and
 * the caller's callbacks.
 */
@Composable
fun ServerBlock(
    modifier: Modifier = Modifier,
    urls: List<BaseUrlModel>,
    onUrlSelected: (BaseUrlModel) -> Unit,
    onUrlDeleted: (BaseUrlModel) -> Unit,
    onAddUrl: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 25.dp)
    ) {
        Text(
            text = "Server preferences",
            fontWeight = FontWeight.Bold,
            style = AppTypography.body1(),
        )
        Spacer(modifier = modifier.height(26.dp))
        Row(modifier = modifier.fillMaxWidth()) {
            Text(
                text = "Mobile Service",
                modifier = modifier.weight(3f),
                style = AppTypography.body1(),
            )
            UrlSpinner(
                urls = urls,
                onOptionSelected = onUrlSelected,
                onDeletePressed = onUrlDeleted,
                onAddUrlPressed = onAddUrl
            )
        }
    }
    HorizontalDivider(modifier = modifier.padding(horizontal = 16.dp))

}


@Composable
private fun AddItemDialog(onDismissDialog: () -> Unit, onUrlAdded: (String) -> Unit) {
    // This state is remembered without a key, so typed text survives recomposition while the
    // dialog stays shown. It resets to the prefix each time the dialog leaves the composition and
    // returns.
    val urlState = remember { mutableStateOf("http://") }
    AlertDialog(
        onDismissRequest = { onDismissDialog() },
        confirmButton = {
            Button(onClick = {
                if (urlState.value.isNotEmpty() && urlState.value.isValidUrl()) {
                    onUrlAdded(urlState.value)
                }
            }) {

            }
        },
        dismissButton = {
            Button(onClick = { onDismissDialog() }) {

            }
        },
        title = {

        },
        text = {
            OutlinedTextField(
                value = urlState.value,
                onValueChange = { urlState.value = it },
                label = {

                }
            )
        }
    )
}

/**
 * Offers exactly PlayStore and AppGallery as radio rows. A row is marked selected only when it
 * equals currentStore, so a current store equal to neither leaves no radio selected.
 */
@Composable
private fun StoreBlock(
    modifier: Modifier,
    currentStore: AppStoreInstaller,
    onStoreSelected: (AppStoreInstaller) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 25.dp)
    ) {
        Text(
            text = "Store preferences",
            fontWeight = FontWeight.Bold,
            style = AppTypography.body1(),
        )
        Spacer(modifier = modifier.height(26.dp))
        listOf(AppStoreInstaller.PlayStore, AppStoreInstaller.AppGallery).forEach {
            StoreItem(
                modifier = modifier,
                storeInstaller = it,
                selected = it == currentStore,
                onStoreSelected = onStoreSelected
            )
        }
    }
    HorizontalDivider(modifier = modifier.padding(horizontal = 16.dp))
}

/**
 * A click on the row and a click on the radio both call onStoreSelected with the same installer.
 * The radio changes only after the caller supplies a new currentStore, because there is no local
 * selection state.
 */
@Composable
private fun StoreItem(
    modifier: Modifier,
    storeInstaller: AppStoreInstaller,
    selected: Boolean,
    onStoreSelected: (AppStoreInstaller) -> Unit
) {
    Row(
        modifier = modifier
            .padding(vertical = 4.dp)
            .fillMaxWidth()
            .clickable {
                onStoreSelected(storeInstaller)
            },
    ) {
        Text(
            text = "Use ${storeInstaller.name} billing",
            modifier = modifier
                .weight(3f)
                .align(Alignment.CenterVertically),
            style = AppTypography.body1(),
        )
        RadioButton(
            selected = selected,
            onClick = {
                onStoreSelected(storeInstaller)
            }
        )
    }
}

/**
 * The locale is remembered without a key, so it is computed once while this block stays composed.
 * A language picked elsewhere is not reflected until the screen is recreated.
 */
@Composable
private fun LanguageBlock(
    modifier: Modifier,
    preferences: UIPreferences
) {
    val context = LocalContext.current
    val locale = remember { getSelectedLocale(uiPreferences = preferences, context) }
    val request = ActivityResultContracts.StartActivityForResult()
    // Only a RESULT_OK result that carries a non-null "SELECTED" string extra starts the
    // language-change transition activity. The current activity is then finished so it does not
    // stay behind it. A cancel or a missing extra changes nothing.
    val launcher = rememberLauncherForActivityResult(request) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val language = activityResult.data?.getStringExtra("SELECTED")

            if (language != null) {
                context.startActivity(
                    ChangePreferencesTransitionActivity.getIntentForChangingLanguage(
                        context,
                        language
                    )
                )
                (context as Activity).finish()
            }
        }
    }

    // The subtitle maps the codes "zh-cn" and "zh-tw" to string resources. Any other language is
    // named in its own language, so Locale("fr") shows "français". The click opens
    // SingleChoiceActivity with the language title and the locale list built from the current
    // locale.
    SettingSimpleOption(
        icon = ImageVector.vectorResource(id = R.drawable.ic_language),
        title = "Language [WIP]",
        subtitle = when (locale.language) {
            "zh-cn" -> stringResource(id = R.string.chinese_simpl)
            "zh-tw" -> stringResource(id = R.string.chinese_trad)
            else -> locale.getDisplayLanguage(locale)
        },
        onClick = {
            val intent = SingleChoiceActivity.getIntent(
                context,
                Pair(
                    context.getString(R.string.language),
                    LanguageUtils.getLocaleList(locale)
                )
            )
            launcher.launch(intent)
        }
    )
}

/**
 * Resolves the locale in three steps. A custom language saved in UIPreferences wins, so "de"
 * becomes Locale("de"). Otherwise the first locale of the app configuration is used, and
 * Locale.getDefault() applies only when that list yields null.
 */
private fun getSelectedLocale(uiPreferences: UIPreferences, context: Context) = uiPreferences.getCustomLanguage()?.let { Locale(it) }
    ?: ConfigurationCompat.getLocales(context.resources.configuration)
        .get(0) ?: Locale.getDefault()


/**
 * Each of the three rows is clickable as a whole. In the NPS and tooltip rows, the Button calls
 * the same callback as the row, so either tap triggers the reset once.
 */
@Composable
private fun OthersBlock(
    modifier: Modifier,
    onOpenLogFile: () -> Unit,
    onResetNPSPressed: () -> Unit,
    onResetTooltipsPressed: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 25.dp)
    ) {
        Text(
            text = "Others",
            fontWeight = FontWeight.Bold,
            style = AppTypography.body1(),
        )
        Spacer(modifier = modifier.height(26.dp))
        Row(
            modifier = modifier.clickable {
                onOpenLogFile()
            }
        ) {
            Text(
                text = "Open Log File",
                modifier = modifier
                    .weight(3f)
                    .align(Alignment.CenterVertically),
                style = AppTypography.body1(),
            )

            // The arrow icon is not clickable itself; taps on it reach the row's clickable, which
            // opens the log file.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = "Delete",
                modifier = Modifier.size(24.dp),
                tint = colorResource(id = R.color.toolbar_icon_color)
            )
        }
        Row(
            modifier = modifier.clickable {
                onResetNPSPressed()
            }
        ) {
            Text(
                text = "Users NPSs",
                modifier = modifier
                    .weight(3f)
                    .align(Alignment.CenterVertically),
                style = AppTypography.body1(),
            )
            Button(onClick = onResetNPSPressed) {

            }
        }
        Row(
            modifier = modifier.clickable {
                onResetTooltipsPressed()
            }
        ) {
            Text(
                text = "Tooltips",
                modifier = modifier
                    .weight(3f)
                    .align(Alignment.CenterVertically),
                style = AppTypography.body1(),
            )
            Button(onClick = onResetTooltipsPressed) {

            }
        }

    }
}


/**
 * The border uses the premium color for premium users and the primary color otherwise. The corner
 * radius of 64dp exceeds half of the 86dp size, so the button is drawn fully rounded. The click
 * handler is empty, and zero content padding lets the image fill the button.
 */
@Composable
private fun Avatar(modifier: Modifier, avatarUrl: String?, isPremium: Boolean) {
    val strokeColor =
        if (isPremium) R.color.premium else R.color.primary
    Box(
        modifier = modifier.size(86.dp),
        contentAlignment = Alignment.TopStart
    ) {
        OutlinedButton(
            onClick = {  },
            modifier = modifier.fillMaxSize(),
            shape = RoundedCornerShape(64.dp),
            border = BorderStroke(1.5.dp, colorResource(id = strokeColor)),
            contentPadding = PaddingValues(0.dp)
        ) {
            val context = LocalContext.current
            // The placeholder drawable shows while the image loads. The loading and error slots
            // below draw the request's painter, which is that drawable.
            val model = ImageRequest.Builder(context)
                .data(getUri(avatarUrl))
                .crossfade(true)
                .placeholder(R.drawable.ic_user_profile_place_holder)
                .error(R.drawable.ic_user_profile_place_holder)
                .build()
            // ContentScale.Crop fills the rounded area and trims whatever overflows instead of
            // letterboxing the image.
            SubcomposeAsyncImage(
                model = model,
                contentDescription = stringResource(R.string.pictures),
                modifier = modifier.fillMaxSize(),
                loading = { SubcomposeAsyncImageContent() },
                error = { SubcomposeAsyncImageContent() },
                contentScale = ContentScale.Crop,
            )
        }

    }
}

private fun String.isValidUrl(): Boolean {
    return this.startsWith("http://") || this.startsWith("https://")
}

/**
 * Builds a registered sample user, two base URLs with only the first active, PlayStore as the
 * store and the dialog hidden, and renders them through DebugScreen with no-op callbacks.
 */
@Preview
@Composable
fun DebugScreenContentPreview() {
    val user = UserModel(
        id = "123456", name = "Peter Parker", email = "preview.user@example.com",
        avatar = "https://upload.wikimedia.org/wikipedia/en/2/21/Web_of_Spider-Man_Vol_1_129-1.png",
        userType = UserType.Registered
    )
    val urls = listOf(
        BaseUrlModel(url = "https://spider-man/v1", active = true),
        BaseUrlModel(url = "https://venom/v1", active = false)
    )
    DebugScreen(
        viewState = NewDebugViewModel.ViewState(user, AppStoreInstaller.PlayStore, urls, false),
        onUrlSelected = {},
        onUrlDeleted = {},
        onAddUrl = {},
        onDismissDialog = { },
        onUrlAdded = {},
        onStoreSelected = {},
        onOpenLogFile = {},
        onBackPressed = {},
        onResetNPSPressed = {},
        onResetTooltipsPressed = {}
    )
}
