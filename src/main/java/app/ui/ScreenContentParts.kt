@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/** The text colours ScreenContentLambda's labels read off the layout host; [subtle] is the content colour in scope, lighter (guess). */
class LayoutColors(val subtle: Color)

fun LayoutHost.colors(composer: Composer): LayoutColors = LayoutColors(composer.consume(LocalContentColor).copy(alpha = 0.6f))
