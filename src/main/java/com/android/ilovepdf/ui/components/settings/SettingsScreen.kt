/*
 * Builds the settings screen in Compose, and maps the view model's navigation events and actions
 * to activity launches and a dialog. SettingsScreen gets SettingsViewModel from Koin and collects
 * its state. Only while the screen is resumed, it calls observeSettingsEvents. Once user data is
 * present, it hands that state to SettingsContent, which stacks the user card, account,
 * preferences, more and logout sections in one vertical scroll. Rows pass clicks to the view
 * model, and handleNavigationEvent and handleAction turn its replies into intents or the
 * restore-purchases dialog. A dark mode toggle is recorded in the view model, stops the scroll,
 * and then calls the caller's callback with the new mode and the screen centre.
 */
package com.android.ilovepdf.ui.components.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.android.domain.VersionUtils
import com.android.domain.models.UserType
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.findActivity
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.presentation.models.MoreAction
import com.android.ilovepdf.presentation.viewmodel.SettingsViewModel
import com.android.ilovepdf.ui.activity.ChangePreferencesTransitionActivity
import com.android.ilovepdf.ui.activity.ContactFormActivity
import com.android.ilovepdf.ui.activity.CreditsActivity
import com.android.ilovepdf.ui.activity.EditProfileActivity
import com.android.ilovepdf.ui.activity.LoginActivity
import com.android.ilovepdf.ui.activity.NewDebugActivity
import com.android.ilovepdf.ui.activity.OcrLanguageActivity
import com.android.ilovepdf.ui.activity.WebViewActivity
import com.android.ilovepdf.ui.activity.tools.SingleChoiceActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.components.commons.Header
import com.android.ilovepdf.ui.components.commons.ImageWithTextFooter
import com.android.ilovepdf.ui.components.commons.SpacerLine
import com.android.ilovepdf.ui.dialog.RestorePurchasesDialogFragment
import com.android.ilovepdf.ui.fragment.login.googleLogin.GoogleAuthenticate
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.utils.LanguageUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.ShareUtils
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.compose.koinInject

@Composable
fun SettingsScreen(
    onDarkModeClick: (isNowInDarkMode: Boolean, clickOffset: Offset) -> Unit,
    isDarkMode: Boolean
) {
    // collectAsState turns stateFlow into Compose state, so each new ViewState it emits recomposes
    // the Scaffold below.
    val viewModel = koinViewModel<SettingsViewModel>()
    val viewState by viewModel.stateFlow.collectAsState()
    // This context belongs to the composition; it is the one handed to observeSettingsEvents
    // inside the effect.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Center of the screen, used as origin of the dark mode transition
    var clickOffset by remember { mutableStateOf(Offset.Zero) }

    // Keyed on the lifecycle object, so the collectors restart only if the owner changes.
    // repeatOnLifecycle cancels both collectors when the screen drops below RESUMED and relaunches
    // them, after init, on the next resume, so navigation only starts while the screen is in front.
    LaunchedEffect(lifecycleOwner.lifecycle) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            observeSettingsEvents(viewModel, context)
        }
    }

    // onSizeChanged recomputes the centre whenever the layout size changes. For example, a 1080 by
    // 2400 pixel area gives Offset(540, 1200), and a rotation updates it.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { size ->
                clickOffset = Offset(size.width / 2f, size.height / 2f)
            }
    ) { paddings ->
        when {
            // While loading, the Scaffold body draws nothing. When loading is false but
            // userDataSection is null, no branch matches, so the body also stays empty.
            viewState.loading -> Unit
            viewState.userDataSection != null -> {
                // The offset reported by the inner toggle is dropped and replaced with
                // clickOffset, so on this path the reveal starts from the screen centre and not
                // from the switch.
                SettingsContent(
                    state = viewState,
                    paddings = paddings,
                    viewModel = viewModel,
                    onDarkModeClick = { darkMode, _ ->
                        onDarkModeClick(darkMode, clickOffset)
                    },
                    isDarkMode = isDarkMode
                )
            }
        }
    }

}

/**
 * tracker defaults to a Koin injection, so a caller may pass its own AnalyticsTracker instead.
 */
@Composable
fun SettingsContent(
    state: SettingsViewModel.ViewState,
    paddings: PaddingValues,
    viewModel: SettingsViewModel,
    tracker: AnalyticsTracker = koinInject(),
    onDarkModeClick: (isNowInDarkMode: Boolean, clickOffset: Offset) -> Unit,
    isDarkMode: Boolean
) {
    // The same scroll state drives verticalScroll and is handed to handleDarkModeClick, which
    // halts it before the theme callback runs.
    val scrollState = rememberScrollState()
    // Coroutines launched here belong to this composition and are cancelled if SettingsContent
    // leaves it.
    val scope = rememberCoroutineScope()

    val modifier = Modifier
        .fillMaxSize()
        .background(ILovePDFColors.current.surface.primary)
        .verticalScroll(scrollState)
    Column(modifier = modifier) {
        Spacer(modifier = Modifier.height(64.dp))
        // A missing section or user is treated as not premium and as a Guest.
        val isPremium = state.userDataSection?.user?.premium ?: false
        val userType = state.userDataSection?.user?.userType ?: UserType.Guest
        UserCardSection(state.userDataSection, viewModel)
        SpacerLine()
        Header(
            stringResource(R.string.account_header),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        MembershipSection(viewModel, isPremium)
        // The banner fades in or out when the premium flag flips. The restore row below appears or
        // disappears at once, without animation.
        AnimatedVisibility(visible = !isPremium, enter = fadeIn(), exit = fadeOut()) {
            val context = LocalContext.current
            UpgradePremiumBannerComposable {
                // The tap is tracked before the premium activity is launched. Both use the
                // settings-banner origin, which is the same origin LaunchPremiumABTestActivity
                // uses in handleNavigationEvent.
                tracker.trackUserEvent(UserAction.PremiumBanner(AppScreen.Settings, null))
                context.launchPremiumABTestActivity(PremiumFrom.SETTINGS_BANNER, false)
            }
        }
        if (isPremium.not()) {
            // Restore purchases is offered only to non-premium users. handleAction shows the
            // dialog when the view model emits NavigateToRestorePurchases.
            SettingSimpleOption(
                icon = ImageVector.vectorResource(R.drawable.ic_purchase),
                title = stringResource(R.string.restore_purchases),
                onClick = { viewModel.setupRestorePurchases() },
                showNext = false
            )
        }
        // The view model records the new mode synchronously first. A coroutine then stops the
        // scroll and only afterwards calls the outer callback.
        PreferencesAndMoreSection(viewModel, state, { darkMode, clickOffset ->
            viewModel.changeDarkMode(darkMode)
            scope.launch { handleDarkModeClick(scrollState, onDarkModeClick, darkMode, clickOffset) }
        }, isDarkMode)
    }
}

/**
 * Emits its rows straight into the caller's Column, so the order of calls here is the on-screen
 * order: preferences, more, logout and then the version footer.
 */
@Composable
fun PreferencesAndMoreSection(
    viewModel: SettingsViewModel,
    state: SettingsViewModel.ViewState,
    onDarkModeClick: (isNowInDarkMode: Boolean, clickOffset: Offset) -> Unit,
    isDarkMode: Boolean
) {
    SpacerLine()
    Header(
        stringResource(R.string.preferences),
        modifier = Modifier.padding(horizontal = 16.dp)
    )
    PreferencesSection(viewModel, state, onDarkModeClick, isDarkMode)
    SpacerLine()
    Header(
        stringResource(R.string.more),
        modifier = Modifier.padding(horizontal = 16.dp)
    )
    MoreSection(viewModel)
    SpacerLine()
    // Logout is shown only to Registered users. It slides in from minus its own height, and
    // clipToBounds keeps the moving row from drawing over the rows above it.
    val userType = state.userDataSection?.user?.userType ?: UserType.Guest
    AnimatedVisibility(
        visible = userType == UserType.Registered,
        modifier = Modifier.clipToBounds(),
        enter = slideInVertically { height -> -height },
        exit = slideOutVertically { height -> -height }
    ) { LogoutSection(viewModel) }
    Spacer(modifier = Modifier.height(24.dp))
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    // The footer text comes from ResourceUtils.getVersion, and no click handler is passed for it.
    ImageWithTextFooter(
        image = painterResource(R.drawable.ic_ilovepdf),
        text = ResourceUtils.getVersion(context),
        onTextClick = null
    )
    Spacer(modifier = Modifier.height(48.dp))
}

private fun setupDebugOptions(model: SettingsViewModel) {
    model.setupDebugOptionsIfPossible()
}

private fun copyVersion(
    clipboardManager: ClipboardManager,
    context: Context
) {
    clipboardManager.setText(AnnotatedString(com.android.ilovepdf.BuildConfig.VERSION_NAME))
    Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
}

@Composable
fun UserCardSection(
    userDataSection: SettingsUserProfileCard?,
    viewModel: SettingsViewModel
) {
    // With a null section, the safe calls skip both branches, so no card is drawn.
    val userType = userDataSection?.user?.userType ?: UserType.Guest
    when (userType) {
        UserType.Guest -> userDataSection?.PrintUserCardGuest { viewModel.onLoginSignUpClick() }
        // The registered card receives the user taken from the same section, and its tap sends
        // that user to openProfileEdition.
        UserType.Registered -> userDataSection?.PrintUserCardRegistered(userDataSection.user) {
            viewModel.openProfileEdition(
                userDataSection.user
            )
        }
    }
}

@Composable
private fun MembershipSection(
    viewModel: SettingsViewModel,
    isPremium: Boolean
) {
    // The row passes the current premium flag to onPremiumClick, so the view model can respond
    // differently for each membership. The subtitle is picked from the same flag.
    SettingSimpleOption(
        icon = ImageVector.vectorResource(R.drawable.ic_current_membership),
        title = stringResource(R.string.current_membership),
        onClick = { viewModel.onPremiumClick(isPremium) },
        showNext = false,
        isPremium = isPremium,
        subtitle = when (isPremium) {
            true -> stringResource(R.string.premium_membership)
            false -> stringResource(R.string.free_membership)
        }
    )
}

@Composable
fun PreferencesSection(
    viewModel: SettingsViewModel,
    state: SettingsViewModel.ViewState,
    onDarkModeClick: (isNowInDarkMode: Boolean, clickOffset: Offset) -> Unit,
    isDarkMode: Boolean
) {
    val versionUtils = koinInject<VersionUtils>()
    // Row order on screen is the mobile-data prompt, then dark mode, then OCR language.
    SetupAskWhenNotConnectedToWiFiContainer(viewModel, state)
    SetupDarkModeContainer(onDarkModeClick, isDarkMode)
    SetupOcrLanguageContainer(viewModel)
}

/**
 * Shows the current language and opens SingleChoiceActivity so the user can pick another. When a
 * choice comes back, it stores it, starts the transition activity and finishes the current
 * activity.
 */
@Composable
fun SetupLanguage(uiPreferences: UIPreferences, viewModel: SettingsViewModel) {
    val context = LocalContext.current
    // remember computes the locale once per composition, so the subtitle keeps the old value until
    // the screen is recreated.
    val locale: Locale = remember { getSelectedLocale(uiPreferences, context) }

    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // A cancelled result, or one without a SELECTED extra, leaves the preference and the
        // activity untouched.
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.getStringExtra("SELECTED")?.let { selected ->
                viewModel.onLanguageChanged(selected)
                // The transition activity is started before finish, and the context is cast to
                // Activity for that finish call.
                context.startActivity(
                    ChangePreferencesTransitionActivity.getIntentForChangingLanguage(
                        context,
                        selected
                    )
                )
                (context as Activity).finish()
            }
        }
    }

    // The click logs MoreAction.Language before launching the picker with the current locale's
    // list. The fallback subtitle names the language in itself; for example, Locale("fr") gives
    // "français".
    SettingSimpleOption(
        icon = ImageVector.vectorResource(R.drawable.ic_language),
        title = stringResource(R.string.language),
        onClick = {
            viewModel.itemClick(MoreAction.Language)
            val intent = SingleChoiceActivity.getIntent(
                context,
                Pair(context.getString(R.string.language), LanguageUtils.getLocaleList(locale))
            )
            launcher.launch(intent)
        },
        subtitle = when {
            locale.language == "zh-cn" -> {
                stringResource(R.string.chinese_simpl)
            }

            locale.language == "zh-tw" -> {
                stringResource(R.string.chinese_trad)
            }

            else -> locale.getDisplayLanguage(locale)
        }
    )
}

/**
 * Resolution order: the custom language stored in UIPreferences, then the first locale of the
 * current configuration, then the JVM default. For example, a stored "de" yields Locale("de").
 */
private fun getSelectedLocale(uiPreferences: UIPreferences, context: Context): Locale {
    return uiPreferences.getCustomLanguage()?.let { Locale(it) }
        ?: ConfigurationCompat.getLocales(context.resources.configuration).get(0)
        ?: Locale.getDefault()
}

@Composable
private fun SetupOcrLanguageContainer(viewModel: SettingsViewModel) {
    val context = LocalContext.current
    // On tap, the view model is notified first, then OcrLanguageActivity is started, and then the
    // log line is written.
    SettingSimpleOption(
        icon = ImageVector.vectorResource(R.drawable.ic_ocr_language),
        title = stringResource(R.string.ocr_language),
        onClick = {
            viewModel.onOCRClick()
            context.startActivity(Intent(context, OcrLanguageActivity::class.java))
            viewModel.writeLog("Ocr language")
        }
    )
}

@Composable
fun SetupAskWhenNotConnectedToWiFiContainer(
    viewModel: SettingsViewModel,
    state: SettingsViewModel.ViewState
) {
    // The switch mirrors the state from the view model, and a toggle goes to
    // updateAskWhenNotConnectedToWiFi. The offset the switch also passes is ignored here.
    val askWhenNotConnectedWiFi = state.askWhenNotWifi
    SettingConditionalOption(
        icon = ImageVector.vectorResource(R.drawable.ic_ask_before_mobile_data),
        title = stringResource(R.string.ask_mobile_data),
        isChecked = askWhenNotConnectedWiFi,
        onCheckedChange = { enabled, _ -> viewModel.updateAskWhenNotConnectedToWiFi(enabled) }
    )
}

@Composable
fun SetupDarkModeContainer(
    onDarkModeClick: (isNowInDarkMode: Boolean, clickOffset: Offset) -> Unit,
    isDarkMode: Boolean
) {
    // The callback is passed through unchanged, so the switch's new value and offset travel up to
    // SettingsContent.
    SettingConditionalOption(
        ImageVector.vectorResource(R.drawable.ic_dark_mode),
        title = stringResource(R.string.dark_mode),
        isChecked = isDarkMode,
        onCheckedChange = onDarkModeClick
    )
}

@Composable
fun MoreSection(viewModel: SettingsViewModel) {
    // Each Triple holds an icon, a title and the action passed to itemClick, and list order is
    // display order. To add a row, append a Triple whose MoreAction the view model handles.
    val moreActions = listOf(
        Triple(
            R.drawable.ic_terms_conditions,
            R.string.terms_and_conditions,
            MoreAction.TermsAndConditions
        ),
        Triple(R.drawable.ic_privacy_policy, R.string.privacy_policy, MoreAction.PrivacyPolicy),
        Triple(R.drawable.ic_about_us, R.string.about, MoreAction.AboutUs),
        Triple(R.drawable.ic_credits, R.string.credits, MoreAction.Credits),
        Triple(R.drawable.ic_help_contact, R.string.help_contact, MoreAction.HelpContact),
        Triple(R.drawable.ic_share, R.string.share, MoreAction.Share)
    )

    // The Triple is destructured into icon, title and action; every row delegates its click to
    // viewModel.itemClick.
    moreActions.forEach { (icon, title, action) ->
        SettingSimpleOption(
            icon = ImageVector.vectorResource(icon),
            title = stringResource(title),
            onClick = { viewModel.itemClick(action) }
        )
    }
}

/**
 * Each NavigationEvent variant maps to one effect that uses the given context, and the when runs
 * as a statement with one branch per variant shown.
 */
internal fun handleNavigationEvent(context: Context, event: SettingsViewModel.NavigationEvent) {
    when (event) {
        is SettingsViewModel.NavigationEvent.OpenSubscriptionLink -> {
            // The URL is opened with ACTION_VIEW, so the system picks the app that shows it.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
        }
        SettingsViewModel.NavigationEvent.LaunchPremiumABTestActivity -> {
            // Uses the same origin and flag as the banner tap in SettingsContent.
            context.launchPremiumABTestActivity(PremiumFrom.SETTINGS_BANNER, false)
        }
        SettingsViewModel.NavigationEvent.OpenDebugOptions -> {
            context.startActivity(Intent(context, NewDebugActivity::class.java))
        }
        is SettingsViewModel.NavigationEvent.OpenProfileEdition -> {
            // The user's name, email, avatar and premium flag are passed to EditProfileActivity
            // through its intent factory.
            context.startActivity(
                EditProfileActivity.getIntent(
                    context = context,
                    name = event.user.name,
                    mail = event.user.email,
                    avatar = event.user.avatar,
                    isPremium = event.user.premium
                )
            )
        }

        SettingsViewModel.NavigationEvent.NavigateToLogin -> {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        is SettingsViewModel.NavigationEvent.OpenWebView -> {
            // The title arrives as a string resource id and is resolved here with the caller's
            // context before it goes into the intent.
            context.startActivity(
                WebViewActivity.getIntent(
                    context = context,
                    link = event.url,
                    title = context.getString(event.titleRes),
                )
            )
        }

        SettingsViewModel.NavigationEvent.NavigateToCredits -> {
            context.startActivity(Intent(context, CreditsActivity::class.java))
        }

        SettingsViewModel.NavigationEvent.NavigateToContactForm -> {
            context.startActivity(Intent(context, ContactFormActivity::class.java))
        }

        is SettingsViewModel.NavigationEvent.ShareAppLink -> {
            // ShareUtils.sendLink receives the store link carried by the event.
            ShareUtils.sendLink(context, event.storeLink)
        }

        SettingsViewModel.NavigationEvent.SocialLogout -> {
            // Both result callbacks are empty, so this screen does nothing further when the logout
            // request succeeds or fails.
            GoogleAuthenticate().requestLogout(activityContext = context, {}, {})
        }
    }

}

/**
 * Only NavigateToRestorePurchases is acted on, and every other Action is ignored here. If
 * findActivity returns null, no dialog is shown.
 */
internal fun handleAction(context: Context, action: SettingsViewModel.Action) {
    if (action is SettingsViewModel.Action.NavigateToRestorePurchases) {
        context.findActivity()
            ?.let { activity ->
                val dialog = RestorePurchasesDialogFragment()
                // The dialog goes on the activity's supportFragmentManager under the tag
                // "RestoreDialog".
                dialog.show(activity.supportFragmentManager, "RestoreDialog")
            }
    }

}

/**
 * Stops any running fling first, so the theme reveal starts over content that is standing still.
 */
private suspend fun handleDarkModeClick(
    scrollState: ScrollState,
    onDarkModeClick: (isNowInDarkMode: Boolean, clickOffset: Offset) -> Unit,
    darkMode: Boolean,
    clickOffset: Offset,
) {
    scrollState.stopScroll()
    // stopScroll suspends until the running scroll is cancelled, so the callback fires only after
    // the content has stopped moving.
    onDarkModeClick(darkMode, clickOffset)
}
