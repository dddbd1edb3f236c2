/*
 * Shows a screen with a back button and a list of sites, each with a name and a description, that
 * a view model supplies for one file id. Rendering follows the view model's state LiveData. A
 * lifecycle-bound effect sends the initial event and listens for one-off actions. Tapping a site
 * sends its id back to the view model. The view model answers with an action carrying a file id,
 * which is passed to the navigateToFiles callback.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.android.common.file_manager.FileId
import com.android.domain.di.new
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.cloud.SharePointSitesViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.model.SharePointSiteModel
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Both callbacks default to no-ops, so only fileId must be given, and the view model is resolved
 * from Koin under the new qualifier.
 */
@Composable
fun FileSitesScreen(
    viewModel: SharePointSitesViewModel = koinViewModel(qualifier = new),
    fileId: FileId,
    navigateToFiles: (FileId) -> Unit = {},
    onBack: () -> Unit = {}
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The default ViewState gives the first composition a value before the LiveData has emitted,
    // so state is never null here.
    val state by viewModel.stateLiveData.observeAsState(SharePointSitesViewModel.ViewState())

    // Keying on the lifecycle object restarts the whole effect only if a different lifecycle is
    // supplied, not on recomposition.
    LaunchedEffect(lifecycleOwner.lifecycle) {
        // The block runs each time the lifecycle reaches STARTED and is cancelled when it drops
        // below. NewInit is therefore sent again on every return, for example after coming back
        // from the files screen.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel
                .onEvent(
                    SharePointSitesViewModel.Event
                        .NewInit(fileId)
                )
            // The observer lives in a child coroutine, so the finally block below runs when
            // repeatOnLifecycle cancels this round on stop.
            launch {
                // This observer is bound to lifecycleOwner. LiveData delivers to it only while the
                // owner is at least STARTED, and it is removed when this coroutine is cancelled.
                viewModel.actionLiveData.observe(lifecycleOwner) { action ->
                    when (action) {
                        is SharePointSitesViewModel.Action.NewOpenFiles -> {
                            navigateToFiles(action.fileId)
                        }
                        // Without an id there is nothing for this screen to open.
                        SharePointSitesViewModel.Action.OpenFiles -> Unit
                    }
                }
                // Suspending until cancellation keeps the child alive for as long as the screen is
                // started. Removing observers in finally stops a second observer from piling up on
                // each restart, which would fire navigateToFiles once per copy. removeObservers
                // drops every observer on actionLiveData tied to this owner, not just this one.
                try {
                    awaitCancellation()
                } finally {
                    // SingleLiveEvent registers a wrapper of the observer, so it is removed by owner.
                    viewModel.actionLiveData.removeObservers(lifecycleOwner)
                }
            }
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        onClick = { onBack() }) {
                        Icon(
                            imageVector = Icons.Filled.KeyboardArrowLeft,
                            contentDescription = null
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = ILovePDFColors.current.surface.primary
                ),
            )
        },
        containerColor = ILovePDFColors.current.surface.primary
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = paddingValues.calculateTopPadding())
        ) {
            // While loading, one item with no content is placed ahead of the sites. The sites are
            // still listed below it.
            if (state.loading) item { }
            val sites = state.sites
            // Items have no key, so they are tracked by position. Only the clicked site's id goes
            // to the view model, not the whole model.
            items(sites) { item ->
                SiteItem(
                    item = item,
                    onSiteClick = { clicked ->
                        viewModel
                            .onEvent(
                                SharePointSitesViewModel
                                    .Event.OnSiteClick(clicked.id)
                            )
                    }
                )
            }
        }
    }
}

/**
 * Draws one tappable row for a site. The modifier parameter is applied to the inner Row and to the
 * folder icon, not to the Card.
 */
@Composable
private fun SiteItem(
    modifier: Modifier = Modifier,
    item: SharePointSiteModel,
    onSiteClick: (SharePointSiteModel) -> Unit = {}
) {
    // The card has zero elevation and uses the same surface colour as the screen, so it reads as a
    // plain row whose whole width takes the click.
    Card(
        modifier = Modifier.fillMaxWidth(),
        onClick = {
            onSiteClick(item)
        },
        colors = CardDefaults.cardColors(
            containerColor = ILovePDFColors.current.surface.primary
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp // Set elevation to 0
        ),
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 8.dp, top = 12.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The folder icon always uses the same drawable and tint, whatever the site.
            Box(contentAlignment = Alignment.TopStart) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_file_manager_folder),
                    contentDescription = "Folder",
                    modifier = modifier,
                    tint = colorResource(id = R.color.folder_1)
                )
            }
            // Sets a fixed 12dp gap between the icon and the text column.
            Spacer(Modifier.size(12.dp))
            // Weight 1f gives the column all width left after the icon and gap, so long names stay
            // inside the row.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The name sits in the primary text colour with the large body style.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = item.name,
                    color = ILovePDFColors.current.text.primary,
                    style = ILovePDFTypography.current.body.large.regular
                )
                // The description sits below the name in the secondary colour with the smaller
                // body style.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = item.description,
                    color = ILovePDFColors.current.text.secondary,
                    style = ILovePDFTypography.current.body.medium.regular
                )
            }
        }
    }
}
