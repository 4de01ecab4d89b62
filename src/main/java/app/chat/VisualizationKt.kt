/*
 * Holds two small helpers: setFlag writes a Boolean into a Compose MutableState, and formatColor
 * turns a Compose Color into a lowercase #rrggbb string with alpha dropped.
 */
package app.chat

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.model.ConversationVisualizationPresentation
import app.diagnostics.LocalizedStrings
import app.theme.LocalColors
import app.theme.isAppDarkTheme
import java.util.UUID
import kotlinx.coroutines.CancellationException


/**
 * Assigning the value notifies Compose readers of flag, which recompose when it changes.
 */
private fun setFlag(flag: MutableState<Boolean>,
    value: Boolean
) {
    flag.value = value
}

/**
 * Returns exactly seven characters, '#' plus six lowercase hex digits, because the mask leaves at
 * most 24 bits.
 */
fun formatColor(color: Color): String {
    // toArgb packs alpha into the top byte; masking with 0xFFFFFF keeps only red, green and blue,
    // so opaque red 0xFFFF0000 becomes 0xFF0000.
    val rgb = color.toArgb() and 0xFFFFFF
    // %06x pads with leading zeros, so pure blue 0x0000FF prints as #0000ff rather than #ff; alpha
    // is never written.
    return String.format("#%06x", rgb)
}
