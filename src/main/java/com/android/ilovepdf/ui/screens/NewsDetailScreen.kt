/*
 * Shows the detail of one news item. The screen collects the view model's state, asks the view
 * model to load the item for the given id, and draws the result. When the state reports an error,
 * it shows a centered error message with a Lottie animation; otherwise it draws the state's blocks
 * in a full-size column inside a Scaffold.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.NewsDetailViewModel
import com.android.ilovepdf.ui.jetTheme.AppTypography

@Composable
fun NewsDetailScreen(
    viewModel: NewsDetailViewModel,
    newsId: String,
    onBackPressed: () -> Unit = {},
) {
    // The delegate reads the flow's current value, and each new emission from viewStateFlow
    // recomposes the screen.
    val state by viewModel.viewStateFlow.collectAsState()

    NewsDetailContent(
        state = state,
    )

    // Keyed on newsId, the load runs on first composition and again only when newsId changes, not
    // on every recomposition.
    LaunchedEffect(key1 = newsId) {
        viewModel.getNewsDetail(newsId)
    }
}

@Composable
private fun NewsDetailContent(
    modifier: Modifier = Modifier,
    state: NewsDetailViewModel.ViewState,
) {
    // The error takes priority: when showError is true, the blocks are not drawn, and the early
    // return skips the Scaffold.
    if (state.showError) {
        ErrorContent(modifier = modifier)
        return
    }

    Scaffold {
        Column(
            modifier = modifier.fillMaxSize(),
        ) {
            state.blocks.PrintBlock(modifier = modifier)
        }
    }
}

@Composable
private fun ErrorContent(
    modifier: Modifier,
) {
    // The composition is loaded from the raw resource and held across recompositions; until it is
    // ready, the delegated value is null.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.rocket))
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(modifier = Modifier) {
            Text(
                text = stringResource(id = R.string.generic_error),
                modifier = modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                textAlign = TextAlign.Center,
                style = AppTypography.title(),
            )
            // fillMaxWidth with aspectRatio(1f) makes the animation a square as wide as the
            // column.
            LottieAnimation(
                composition = composition,
                modifier = modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
            )
        }
    }
}
