package com.android.ilovepdf.ui.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme

class CreditsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ILovePDFTheme {
                // Back routes through onBackPressedDispatcher so registered callbacks run before
                // the default finish; tapping a credit opens its url in WebViewActivity, titled
                // with its title.
                CreditsScreen(
                    onBack = {
                        onBackPressedDispatcher.onBackPressed()
                    },
                    onCreditClick = { credit ->
                        startActivity(
                            WebViewActivity.getIntent(
                                context = this,
                                url = credit.url,
                                title = credit.title
                            )
                        )
                    }
                )
            }
        }
    }
}
