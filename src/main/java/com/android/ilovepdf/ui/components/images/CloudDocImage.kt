/*
 * Draws a cloud file's thumbnail inside a fixed frame. An outer box of the given width and height
 * centers a thin-bordered card. The card wraps whatever thumbnail the image loader draws from the
 * file's type, extension and thumbnail fields.
 */
package com.android.ilovepdf.ui.components.images

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.utils.CloudImageLoader
import org.koin.compose.koinInject

/**
 * The loader defaults to the instance Koin resolves, so callers supply one only to override it.
 */
@Composable
fun CloudDocImage(
    modifier: Modifier,
    imageLoader: CloudImageLoader = koinInject(),
    file: CloudFileModel,
    width: Dp,
    height: Dp
) {
    // The caller's modifier is extended with the fixed size.
    Box(
        modifier = modifier.width(width).height(height),
        contentAlignment = Alignment.Center
    ) {
        Card(
            modifier = Modifier.wrapContentSize(),
            shape = RoundedCornerShape(4.dp),
            elevation = CardDefaults.cardElevation(0.dp),
            border = BorderStroke(0.5.dp, colorResource(R.color.files_card_border))
        ) {

            // A bare Modifier lets the thumbnail choose its own size.
            imageLoader.CloudThumbnail(
                Modifier,
                file.type,
                file.extension,
                file.thumbnail
            )
        }
    }
}
