/*
 * Shows a non-cancelable dialog with the cloud storage usage of one account, which getInstance
 * passes in as a Parcelable argument. The fragment hosts a ComposeView whose content observes
 * StorageCapacityViewModel's state and asks it for that account's capacity. A spinner shows until
 * storage data arrives. The content then draws the avatar, the email, the available and remaining
 * storage, an animated ring chart and a used-versus-total line, and colours the remaining-storage
 * text by usage between green, yellow and red. Each dismissal in this class posts a fragment
 * result to the parent FragmentManager, so the caller learns that the dialog closed.
 */
package com.android.ilovepdf.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.presentation.viewmodel.cloud.StorageCapacityViewModel
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.utils.CloudImageLoader
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.widget.ImageView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.android.common.models.StorageSpace
import com.android.common.models.availableStorage
import com.android.common.models.totalSpaceFormat
import com.android.common.models.usedSpaceFormat
import com.android.common.models.remainingStorage
import com.android.common.models.toPercentageString
import com.android.common.models.usedSpacePercentage
import com.android.ilovepdf.extensions.cloudDrawable
import com.solsatro.circularchart.CircularChart
import com.solsatro.circularchart.CircularChartSeries
import kotlinx.coroutines.delay

class StorageCapacityDialogFragment : DialogFragment() {

    private val viewModel: StorageCapacityViewModel by viewModel()
    private val cloudImageLoader by inject<CloudImageLoader>()

    /**
     * Read from the arguments in onCreate, and the !! throws if the fragment was not made through
     * getInstance. Arguments survive recreation, so a restored dialog still has its account.
     */
    private lateinit var accountData: CloudAccountModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountData = BundleCompat.getParcelable(
            requireArguments(),
            ACCOUNT,
            CloudAccountModel::class.java
        )!!
    }

    override fun onStart() {
        super.onStart()
        val percentage = if (ResourceUtils.isTablet(requireContext())) 50 else 90
        setWidthPercent(percentage)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)

        // The dialog is not cancelable, so the back key dismisses it explicitly
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Runs for the back key, for an outside touch and for dismiss(). Listeners registered for
     * DISMISS_RESULT_KEY on the parent FragmentManager receive DISMISSED set to true.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val result = Bundle().apply {
            putBoolean(DISMISSED, true)
        }
        parentFragmentManager.setFragmentResult(DISMISS_RESULT_KEY, result)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it
            // lives exactly as long as the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ILovePDFTheme {
                    val state by
                    viewModel.stateLiveData.observeAsState(StorageCapacityViewModel.ViewState())

                    // Keyed on accountData, which is fixed after onCreate. The load therefore
                    // starts once each time the composition is created, and again when a recreated
                    // view builds a new composition.
                    LaunchedEffect(accountData) {
                        viewModel.getStorageCapacity(accountData)
                    }

                    StorageCapacityDialogContent(
                        accountData,
                        state,
                        cloudImageLoader
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before onStart, which then installs the back-key listener and the touch-outside
        // setting that close the dialog.
        dialog?.setCancelable(false)
    }

    companion object {
        const val TAG = "storage_capacity_dialog"
        const val DISMISS_RESULT_KEY = "dialog_dismissed"
        const val DISMISSED = "dismissed"
        private const val ACCOUNT = "ACCOUNT"

        /**
         * This is the only place that sets ACCOUNT. The model is stored as a Parcelable so that a
         * recreated fragment can read it again from its arguments.
         */
        fun getInstance(
            cloudAccountModel: CloudAccountModel
        ): StorageCapacityDialogFragment {
            return StorageCapacityDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ACCOUNT, cloudAccountModel)
                }
            }
        }
    }
}

/**
 * Chooses between the spinner and the full content by looking only at state.storageData, and the
 * account model is shown only once storageData is non-null.
 */
@Composable
fun StorageCapacityDialogContent(
    model: CloudAccountModel,
    state: StorageCapacityViewModel.ViewState,
    cloudImageLoader: CloudImageLoader
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.bottom_sheet_background)
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            val storageData = state.storageData
            if (storageData == null) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(48.dp)
                        .size(48.dp),
                    color = colorResource(R.color.primary)
                )
            } else {
                StorageCapacityContent(
                    model = model,
                    space = storageData,
                    cloudImageLoader = cloudImageLoader
                )
            }
        }
    }
}

@Composable
private fun StorageCapacityContent(
    model: CloudAccountModel,
    space: StorageSpace,
    cloudImageLoader: CloudImageLoader
) {
    val progressColors = listOf(
        colorResource(R.color.storage_capacity_green),
        colorResource(R.color.storage_capacity_yellow),
        colorResource(R.color.storage_capacity_red)
    )

    // Clamped so that the colour and the chart stay within 0 to 100; for example, a reported 130
    // becomes 100 and picks the last colour, red.
    val usedPercentage = space.usedSpacePercentage.coerceIn(0.0, 100.0)
    // For example, 75 percent falls in the upper half and gives a colour halfway between yellow
    // and red.
    val remainingColor = colorForPercentage(usedPercentage, progressColors)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.dp))

        CloudAvatar(
            model = model,
            cloudImageLoader = cloudImageLoader,
            modifier = Modifier.size(64.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        // With softWrap off, the email is not broken across lines, so a long address is cut off
        // with an ellipsis.
        Text(
            text = model.email,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.storage_capacity_percent_title),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 2
        )

        Spacer(modifier = Modifier.height(16.dp))

        LabeledStorageText(
            label = stringResource(id = R.string.storage_capacity_available),
            value = space.availableStorage,
            color = colorResource(R.color.storage_capacity_grey)
        )

        LabeledStorageText(
            label = stringResource(id = R.string.storage_capacity_remaining),
            value = space.remainingStorage,
            color = remainingColor
        )

        StorageChart(
            percentage = usedPercentage,
            progressColors = progressColors,
            model = model
        )

        // The two formatted values fill the placeholders of storage_capacity_used in order, used
        // space first and then total space.
        Text(
            text = stringResource(
                R.string.storage_capacity_used,
                space.usedSpaceFormat,
                space.totalSpaceFormat
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            color = colorResource(R.color.storage_capacity_subtitle),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun CloudAvatar(
    model: CloudAccountModel,
    cloudImageLoader: CloudImageLoader,
    modifier: Modifier = Modifier
) {
    // The factory builds the ImageView once. update hands it to cloudImageLoader together with the
    // account type, avatar URL and account id, and the loader does the actual loading.
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        },
        modifier = modifier,
        update = { imageView ->
            cloudImageLoader.loadAvatar(
                model.type,
                model.avatarUrl,
                model.accountId,
                imageView
            )
        }
    )
}

@Composable
private fun LabeledStorageText(
    label: String,
    value: String,
    color: Color
) {
    // Trailing spaces are trimmed from the label and exactly one space is added, so "Available:  "
    // and "Available:" both render as a bold "Available: " followed by the value.
    Text(
        text = buildAnnotatedString {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(label.trimEnd())
                append(" ")
            }
            append(value)
        },
        color = color,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
private fun StorageChart(
    percentage: Double,
    progressColors: List<Color>,
    model: CloudAccountModel
) {
    // Target value for the arc animation, kept across recompositions and starting at 0.
    val animatedProgress = remember { mutableFloatStateOf(0f) }
    // Converts 20 pixels to dp, so the ring is 20 physical pixels wide at every screen density.
    val strokeWidth = with(LocalDensity.current) { 20f.toDp() }

    val animatedArcProgress = animateFloatAsState(
        targetValue = animatedProgress.floatValue,
        animationSpec = tween(
            durationMillis = 2000,
            easing = FastOutSlowInEasing
        ),
        label = "StorageCapacityChartProgress"
    )

    // Restarts on every new percentage: it sets the target to 0, waits 300 ms, then sets the real
    // value. animateFloatAsState then eases the arc toward each target over 2000 ms, so on first
    // show the arc sweeps from 0 up to, for example, 42.
    LaunchedEffect(percentage) {
        animatedProgress.floatValue = 0f
        delay(300)
        animatedProgress.floatValue = percentage.toFloat()
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .padding(top = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // The first series is a fixed ring at value 100 that sits behind the progress series,
        // whose value follows animatedArcProgress frame by frame. The chart's own animateChanges
        // is off.
        CircularChart(
            series = listOf(
                CircularChartSeries(
                    value = 100f,
                    color = Color(0xFFF5F5FA),
                    lineWidth = strokeWidth
                ),
                CircularChartSeries(
                    value = animatedArcProgress.value,
                    color = progressColors[0],
                    tertiaryColor = progressColors[2],
                    secondaryColor = progressColors[1],
                    lineWidth = strokeWidth
                )
            ),
            modifier = Modifier.fillMaxSize(),
            animateChanges = false
        )

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = model.type.cloudDrawable),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                contentScale = ContentScale.Fit
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Shows the final percentage at once while the arc is still animating toward it.
            Text(
                text = percentage.toPercentageString(),
                color = colorResource(R.color.storage_capacity_percent_title),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Splits 0 to 100 into two equal halves. Up to 50 blends colors[0] into colors[1], and above 50
 * blends colors[1] into colors[2], so the list needs at least three entries. Values at or beyond
 * either end return the first or last colour directly.
 */
private fun colorForPercentage(percentage: Double, colors: List<Color>): Color {
    if (percentage <= 0.0) return colors.first()
    if (percentage >= 100.0) return colors.last()

    val normalizedProgress = (percentage / 100.0).toFloat()
    val segment = if (normalizedProgress <= 0.5f) 0 else 1
    val segmentStart = if (segment == 0) 0f else 0.5f
    // For example, 30 gives a normalized value of 0.3, segment 0 and fraction 0.6, which is 60
    // percent of the way from green to yellow with the list used here. Exactly 50 gives fraction
    // 1.0, which is pure yellow.
    val fraction = (normalizedProgress - segmentStart) / 0.5f

    return lerp(
        start = colors[segment],
        stop = colors[segment + 1],
        fraction = fraction
    )
}
