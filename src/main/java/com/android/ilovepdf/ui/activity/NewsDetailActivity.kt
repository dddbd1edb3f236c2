/*
 * Shows the details of one news item in Compose, with the item's id passed as an intent extra that
 * getIntent builds. onCreate reads the id and closes the activity at once if it is missing.
 * Otherwise it logs a screen-view analytics event and renders NewsDetailScreen with the injected
 * view model and a callback that finishes the activity.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.android.ilovepdf.presentation.viewmodel.NewsDetailViewModel
import com.android.ilovepdf.ui.screens.NewsDetailScreen
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.ScreenViewAction
import org.koin.android.ext.android.inject

class NewsDetailActivity: AppCompatActivity() {

    private val viewModel: NewsDetailViewModel by inject()
    private val analyticsTracker: AnalyticsTracker by inject()

    companion object {

        private const val NEWS_ID = "NEWS_ID"

        // Use this builder so the extra key matches the one onCreate reads.
        fun getIntent(context: Context, newsId: String): Intent {
            val intent =  Intent(context, NewsDetailActivity::class.java)
            intent.putExtra(NEWS_ID, newsId)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The return stops setContent and the analytics event from running without an id.
        val newsId = intent.getStringExtra(NEWS_ID) ?: run {
            finish()
            return
        }

        sendEvents(newsId)

        setContent {
            // The lambda finishes the activity when the screen asks to close.
            NewsDetailScreen(viewModel, newsId) {
                finish()
            }
        }

    }

    private fun sendEvents(newsId: String) {
        analyticsTracker.trackScreenViewEvent(ScreenViewAction.BlockOpen(newsId))
    }

}
