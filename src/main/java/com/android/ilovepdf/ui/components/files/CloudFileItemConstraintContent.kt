package com.android.ilovepdf.ui.components.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.getCloudDrawable
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.model.CloudFileModel
import kotlinx.coroutines.channels.Channel

/**
 * Content block of one cloud file row. Each recomposition rebuilds the refs and constraints on the
 * shared scope, then hands the result to layoutUpdate.
 */
class CloudFileItemConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val extraContent: Modifier,
    private val file: CloudFileModel,
    private val isSelectionMode: Boolean
) {
    @Composable
    operator fun invoke() {
        // Signals the measure policy that the content was recomposed
        contentTracker.value = Unit
        // Only an Unknown source is switched to Content; any other value already set is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears what the previous pass declared, so createRefs starts fresh and repeated
        // recompositions don't pile up refs and constraints.
        scope.reset()
        val (iconRes, columnRef, iconBtnRef) = scope.createRefs()

        FileImage(
            modifier = with(scope) {
                extraContent.constrainAs(iconRes, fileImageConstraints)
            },
            file
        )

        Column(
            modifier = with(scope) {
                // The column sits between the image and the button. Padding comes after
                // constrainAs, so the 12dp gaps fall inside the constrained bounds.
                extraContent.constrainAs(columnRef, textConstraints(iconRes, iconBtnRef))
            }.padding(start = 12.dp, end = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Cloud icon
                Image(
                    painter = painterResource(
                        id = file.type.getCloudDrawable()
                    ),
                    contentDescription = "cloud icon",
                    modifier = extraContent.size(16.dp)
                )

                Spacer(modifier = extraContent.width(8.dp))

                Text(
                    text = file.name,
                    modifier = extraContent.weight(1f, fill = false),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.fileTitle()
                )

                Spacer(modifier = extraContent.width(8.dp))

                if (file.isSharedWithMe) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_round_group_16),
                        contentDescription = "Favorite",
                        modifier = extraContent.size(16.dp)
                    )
                }
            }

            Text(
                text = getFileDescription(file), style = AppTypography.fileDescription()
            )
        }

        IconButton(
            modifier = with(scope) {
                // The button's constraints differ between selection mode and normal mode.
                extraContent.constrainAs(iconBtnRef, selectionConstraints(isSelectionMode))
            },
            onClick = onIconClick,
            content = cloudFileIconContent
        )

        // SideEffect runs after this composition is applied, so layoutUpdate sees the constraints
        // declared in this pass.
        SideEffect {
            layoutUpdate(scope, start, end, channel)
        }
    }
}
