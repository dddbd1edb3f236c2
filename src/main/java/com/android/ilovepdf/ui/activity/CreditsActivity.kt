/*
 * Shows a scrollable list of logo cards for credited third parties and opens the tapped one's page
 * in another activity. CreditsActivity hosts the themed CreditsScreen and supplies two callbacks.
 * CreditsScreen lays out a top bar and one CreditCard per entry of the fixed creditItems list.
 * Each card reports its tap back up as the tapped CreditItem. The list and its link constants are
 * private to this file, so adding a credit means adding an entry and a constant here.
 */
package com.android.ilovepdf.ui.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitRadius

/**
 * Keeps no state of its own: everything on screen comes from the composables below, and navigation
 * leaves only through the two callbacks passed in onCreate.
 */
class CreditsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ILovePDFTheme {
                // Back goes through onBackPressedDispatcher, so any registered back callbacks can
                // handle it first; with none, the activity finishes. A card tap starts a new
                // activity built by WebViewActivity.getIntent from the credit's url and title,
                // leaving this screen on the back stack.
                CreditsScreen(
                    onBackPressed = {
                        onBackPressedDispatcher.onBackPressed()
                    },
                    onCreditClick = { credit ->
                        startActivity(
                            WebViewActivity.getIntent(
                                context = this,
                                link = credit.url,
                                title = credit.title
                            )
                        )
                    }
                )
            }
        }
    }
}

/**
 * Stateless: it only reads theme locals and reports events through its two lambdas, so the caller
 * decides what back and a credit tap do.
 */
@Composable
internal fun CreditsScreen(
    onBackPressed: () -> Unit,
    onCreditClick: (CreditItem) -> Unit
) {
    val colors = LocalBeatKitColors.current
    val spacing = ILovePDFSpacing.current

    // innerPadding from Scaffold is applied before verticalScroll, so the scrolling area begins
    // below the top bar. The spacing.sm padding comes after verticalScroll, so that margin scrolls
    // along with the cards.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(id = R.string.credits),
                        color = colors.text.primary,
                        maxLines = 1,
                        style = ILovePDFTypography.current.title.large.emphasized
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBackPressed) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                            contentDescription = null,
                            tint = colors.icon.primary
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.surface.primary
                )
            )
        },
        containerColor = colors.surface.secondary
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = spacing.sm, vertical = spacing.sm),
            verticalArrangement = Arrangement.spacedBy(spacing.sm)
        ) {
            // Cards appear in list order with spacing.sm gaps from spacedBy. Each click lambda
            // captures its own item, so the callback receives exactly the tapped entry. An empty
            // list would leave only the top bar.
            creditItems.forEach { item ->
                CreditCard(
                    item = item,
                    onClick = { onCreditClick(item) }
                )
            }
        }
    }
}

/**
 * Every card is full width and a fixed 112.dp tall. ContentScale.Fit scales the logo to the padded
 * area while keeping its aspect ratio: a wide logo is limited by the width, a tall one by the
 * height.
 */
@Composable
private fun CreditCard(
    item: CreditItem,
    onClick: () -> Unit
) {
    val colors = LocalBeatKitColors.current
    val spacing = ILovePDFSpacing.current
    val radius = LocalBeatKitRadius.current

    // With zero elevation, the card stands out from the screen only by colour: surface.primary on
    // the Scaffold's surface.secondary.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(112.dp),
        shape = RoundedCornerShape(radius.m),
        colors = CardDefaults.cardColors(containerColor = colors.surface.primary),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // The logo carries no visible text, so the string-resource contentDescription is what
        // screen readers announce for the card.
        Image(
            painter = painterResource(id = item.logo),
            contentDescription = stringResource(id = item.contentDescription),
            modifier = Modifier
                .fillMaxSize()
                .padding(spacing.sm),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Only logo and contentDescription are drawn on screen. url and title reach the caller solely
 * through onCreditClick.
 */
private val creditItems = listOf(
    CreditItem(
        logo = R.drawable.nutrient,
        contentDescription = R.string.credits_nutrient_content_description,
        url = NUTRIENT,
        title = "Nutrient"
    ),
    CreditItem(
        logo = R.drawable.lottiefiles,
        contentDescription = R.string.credits_lottiefiles_content_description,
        url = LOTTIE_FILES,
        title = "LottieFiles"
    ),
    CreditItem(
        logo = R.drawable.pdftools,
        contentDescription = R.string.credits_pdftools_content_description,
        url = PDF_TOOLS,
        title = "PDF Tools AG"
    )
)

/**
 * Compile-time constants, referenced only from creditItems above.
 */
private const val NUTRIENT = "https://www.nutrient.io/"
private const val LOTTIE_FILES = "https://lottiefiles.com/"
private const val PDF_TOOLS = "https://www.pdf-tools.com/"
