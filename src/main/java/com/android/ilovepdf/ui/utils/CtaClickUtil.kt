/*
 * Turns a server-supplied Cta into navigation: onCtaClick picks a handler from the Cta's type
 * string, and each handler reads the string parameters it needs from cta.params and starts the
 * matching screen. Handlers that need a parameter return without doing anything when it is
 * missing. The template and premium handlers read no parameters. Tab links take one of two routes,
 * depending on whether the given context is already MainActivity.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.deep_linking.DeepLinkTarget
import com.android.ilovepdf.service.broadcast.TabsBroadcastReceiver
import com.android.ilovepdf.ui.activity.CreatePdfActivity
import com.android.ilovepdf.ui.activity.NewsDetailActivity
import com.android.ilovepdf.ui.activity.PremiumCategoriesActivity
import com.android.ilovepdf.ui.activity.imageViewer.ImageActivityCompose
import com.android.ilovepdf.ui.activity.intent_filters.ReadPdfActivity
import com.android.ilovepdf.utils.MainTabs

object CtaClickUtil {
    fun onCtaClick(context: Context, cta: Cta) {
        // Types are matched exactly and case-sensitively, and there is no else branch, so an
        // unknown type makes the click do nothing.
        when (cta.type) {
            "template_link" -> handleTemplatesCta(context, cta)
            "premium" -> handlePremiumCta(context, cta)
            "web_link" -> handleWebLinkCta(context, cta)
            "tabs_link" -> handleTabsCta(context, cta)
            "pdf_reader" -> handlePdfCta(context, cta)
            "content_editor" -> handleContentEditorCta(context, cta)
            "news_link" -> handleNewsCta(context, cta)
            "image_viewer" -> handleImageCta(context, cta)
        }
    }

    private fun handleContentEditorCta(context: Context, cta: Cta) {
        // A missing or null "pdf_link" returns silently.
        val link: String = cta.params["pdf_link"] ?: return
        // The true flag is the only difference from handlePdfCta, which opens the same "pdf_link"
        // parameter with false.
        ReadPdfActivity.startFromUrl(context, link, true)
    }


    private fun handlePremiumCta(context: Context, cta: Cta) {
        // The CTA origin is passed for premium tracking; the cta argument itself is not read.
        val premiumIntent = PremiumCategoriesActivity.getIntent(context, PremiumFrom.CTA, true)
        context.startActivity(premiumIntent)
    }

    private fun handleWebLinkCta(context: Context, cta: Cta) {
        val link: String = cta.params["link"] ?: return
        // The string is parsed as given and handed to whichever app handles ACTION_VIEW for its
        // scheme.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    private fun handlePdfCta(context: Context, cta: Cta) {
        val link: String = cta.params["pdf_link"] ?: return
        ReadPdfActivity.startFromUrl(context, link, false)
    }

    private fun handleTemplatesCta(context: Context, cta: Cta) {
        val createPdfIntent = CreatePdfActivity.getInstance(context, null, "cta")
        context.startActivity(createPdfIntent)
    }

    private fun handleTabsCta(context: Context, cta: Cta) {
        val tab = cta.params["tab"] ?: return
        // Inside MainActivity the tab is changed through a broadcast. From any other context,
        // MainActivity is opened on the target tab instead.
        if (context is MainActivity) {
            handleTabsCtaWithReceiver(context, tab)
        } else {
            handleTabsWithIntent(context, tab)
        }
    }

    private fun handleTabsCtaWithReceiver(context: Context, tab: String) {
        // Matching is exact and upper-case. Any other value, such as "Scanner" or "HOME", falls
        // back to HomeTab.
        val tabsToNavigate = when (tab) {
            "SCANNER" -> MainTabs.ScannerTab
            "TOOLS" -> MainTabs.ToolsTab
            "FILES" -> MainTabs.FilesTab
            "SETTINGS" -> MainTabs.SettingsTab
            else -> MainTabs.HomeTab
        }
        TabsBroadcastReceiver.sendChangeTabIntent(context, tabsToNavigate)
    }

    private fun handleTabsWithIntent(context: Context, tab: String) {
        // Uses the same tab names as handleTabsCtaWithReceiver but maps them to deep-link targets.
        // "FILES" becomes FilesLanding, and unknown values go to Home.
        val targetToNavigate = when (tab) {
            "SCANNER" -> DeepLinkTarget.Scanner
            "TOOLS" -> DeepLinkTarget.Tools
            "FILES" -> DeepLinkTarget.FilesLanding
            "SETTINGS" -> DeepLinkTarget.Settings
            else -> DeepLinkTarget.Home
        }
        MainActivity.openTab(context, targetToNavigate)
    }

    private fun handleNewsCta(context: Context, cta: Cta) {
        val newsId: String = cta.params["id"] ?: return
        val newsIntent = NewsDetailActivity.getIntent(context, newsId)
        context.startActivity(newsIntent)
    }

    private fun handleImageCta(context: Context, cta: Cta) {
        val imageLink = cta.params["image_link"] ?: return
        val goToGalleryIntent = ImageActivityCompose.getInstanceForLink(context, imageLink)
        context.startActivity(goToGalleryIntent)
    }
}
