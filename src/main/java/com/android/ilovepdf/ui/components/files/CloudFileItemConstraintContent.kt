/*
 * Lays out one cloud file row inside a ConstraintLayout scope: a file preview at the start, a
 * column in the middle with the cloud-type icon, the name, an optional shared icon and a
 * description, and a menu button at the end that is hidden in selection mode. Each call writes the
 * content tracker, clears the scope, rebuilds three references and their links, and then compares
 * the scope's helper hash with the value from before the rebuild. If the hash changed,
 * onHelpersChanged runs after the composition commits. The constructor's modifier is the base for
 * every child, so whatever the caller put on it is applied to each one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.android.ilovepdf.ui.components.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Visibility

import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.getCloudDrawable
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.model.CloudFileModel

internal class CloudFileItemConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val modifier: Modifier,
    private val file: CloudFileModel,
    private val isSelectionMode: Boolean
) {
    @Composable
    operator fun invoke() {
        // Written on every composition; whether readers of the tracker, such as a measure pass,
        // are invalidated by writing Unit again depends on that state's equality policy.
        contentTracker.value = Unit
        // Remember the helpers of the previous pass so a change can be reported after this one.
        val helpersHashCode = scope.helpersHashCode
        // Clearing the constraints from the previous pass before declaring new ones is what makes
        // the later hash comparison reflect only this pass.
        scope.reset()
        with(scope) {
            // The three references are created fresh after the reset; the column links to both of
            // the others, so all three must exist before any constrainAs block is resolved.
            val (refImage, refText, refMenuButton) = createRefs()
            FileImage(
                this@CloudFileItemConstraintContent.modifier.constrainAs(refImage) {
                    top.linkTo(anchor = parent.top)
                    bottom.linkTo(anchor = parent.bottom)
                    start.linkTo(anchor = parent.start)
                },
                file
            )
            // The column sits between the image's end and the menu button's start; a horizontal
            // bias of 0 keeps it against the image when it is narrower than that gap.
            Column(
                modifier = this@CloudFileItemConstraintContent.modifier
                    .constrainAs(refText) {
                        start.linkTo(anchor = refImage.end)
                        end.linkTo(anchor = refMenuButton.start)
                        horizontalBias = 0.0f
                    }.padding(start = 12.dp, end = 12.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        modifier = this@CloudFileItemConstraintContent.modifier.size(16.dp),
                        painter = painterResource(
                            id = file.type.getCloudDrawable()
                        ),
                        contentDescription = "cloud icon",
                    )
                    Spacer(modifier = this@CloudFileItemConstraintContent.modifier.width(8.dp))
                    // With fill set to false the name takes only the width it needs, up to what is
                    // left in the row, so the shared icon stays right after a short name while a
                    // long name is ellipsized on one line.
                    Text(
                        modifier = this@CloudFileItemConstraintContent.modifier
                            .weight(1.0f, false),
                        text = file.name,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.fileTitle(),
                    )
                    Spacer(modifier = this@CloudFileItemConstraintContent.modifier.width(8.dp))
                    // Only a true value shows the group icon; any other value adds nothing after
                    // the trailing spacer.
                    when(file.isSharedWithMe) {
                        true -> Image(
                            modifier = this@CloudFileItemConstraintContent.modifier.size(16.dp),
                            painter = painterResource(id = R.drawable.ic_round_group_16),
                            contentDescription = "Favorite"
                        )

                        else -> Unit
                    }
                }

                Text(
                    text = getFileDescription(file),
                    style = AppTypography.fileDescription()
                )
            }
            IconButton(
                onClick = {},
                content = {
                    Icon(
                        painter = painterResource(R.drawable.ic_outline_more_vert_24),
                        contentDescription = "menu file"
                    )
                },
                modifier = this@CloudFileItemConstraintContent.modifier.constrainAs(refMenuButton) {
                    top.linkTo(anchor = parent.top)
                    bottom.linkTo(anchor = parent.bottom)
                    end.linkTo(anchor = parent.end)
                    // A Gone widget in ConstraintLayout takes no space, so in selection mode the
                    // column's end anchor falls back toward the parent's end and the column gains
                    // the button's width.
                    visibility = if (isSelectionMode) Visibility.Gone else Visibility.Visible
                }
            )
        }

        if (scope.helpersHashCode != helpersHashCode) {
            // SideEffect defers the callback until this composition has been applied, so it never
            // runs in the middle of composing the row.
            SideEffect {
                onHelpersChanged()
            }
        }
    }

}
