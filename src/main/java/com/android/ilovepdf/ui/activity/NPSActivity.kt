package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.polls.NPSPollViewModel
import com.android.ilovepdf.ui.utils.DeviceType
import com.android.ilovepdf.ui.utils.DeviceUtils
import org.koin.android.ext.android.inject

/**
 * This screen hosts the NPS poll, opened through getIntent.
 */
class NPSActivity : BaseActivity() {
    private val deviceUtils: DeviceUtils by inject()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when the extra is absent or was put as null, and it is passed on to
        // NPSScreen unchanged.
        val startQuestion = intent.getStringExtra(START_QUESTION)
        setContent {
            // This is read during composition, so each recomposition picks up the current device
            // type.
            val deviceType = deviceUtils.getDeviceType()
            // Tablets in either orientation get a column 60% of the screen width, centred by the
            // Box; for example, 1000dp wide gives a 600dp column. Phones use the full width.
            val widthFraction: Float = when (deviceType) {
                DeviceType.Mobile -> 1.0f
                DeviceType.VerticalTablet -> 0.6f
                DeviceType.HorizontalTablet -> 0.6f
            }
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.background)),
                topBar = {
                    TopAppBar(
                        title = { NPSTitle() },
                        actions = {
                            IconButton(onClick = { finish() }) {
                                // The close action finishes the activity without setting a result.
                                NPSBackIcon()
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = colorResource(id = R.color.background),
                        )
                    )
                }) {
                Box(modifier = Modifier.fillMaxSize().background(colorResource(id = R.color.background)), contentAlignment = Alignment.Center) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(widthFraction)
                            .fillMaxHeight()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(Modifier.size(56.dp))
                        NPSScreen(
                            modifier = Modifier.wrapContentSize(),
                            startQuestion = startQuestion,
                            viewModelFrom = NPSPollViewModel.From.POLL_SCREEN
                        )
                        Spacer(Modifier.size(56.dp))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The same key is used to write the extra in getIntent and to read it in onCreate.
         */
        const val START_QUESTION = "START_QUESTION"

        fun getIntent(context: Context, startQuestion: String?): Intent {
            val intent = Intent(context, NPSActivity::class.java)
            // A null startQuestion is still stored under the key, so onCreate reads it back as
            // null.
            intent.putExtra(START_QUESTION, startQuestion)
            return intent
        }
    }
}
