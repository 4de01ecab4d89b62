package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.SourceTextView
import app.ui.TopBar
import app.ui.getThemeLocals

/**
 * The code reader route's screen (RouteContentLambda case 6): the source under a top bar with the route's title, its
 * language as a caption, selectable and scrollable both ways. The copy action puts the text on the clipboard and then
 * runs [onCopy] (the route's "output_copied" report). A source the store no longer holds shows a notice instead.
 */
@Composable
internal fun CodeReaderScreen(
    title: String,
    text: String,
    onBack: () -> Unit,
    language: String,
    missing: Boolean,
    onCopy: () -> Unit,
) {
    val clipboard = LocalClipboardManager.current
    val colors = getThemeLocals()
    Column(Modifier.fillMaxSize().background(colors.background)) {
        TopBar(
            title = title,
            onBack = onBack,
            actions = if (missing) null else {
                {
                    TextButton(onClick = {
                        clipboard.setText(AnnotatedString(text))
                        onCopy()
                    }) { Text("Copy", color = colors.textPrimary) }
                }
            },
        )
        if (missing) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("This source is no longer available.", color = colors.textSecondary, fontSize = 14.sp)
            }
        } else {
            if (language.isNotBlank()) {
                Text(
                    language,
                    color = colors.textSecondary,
                    fontSize = 12.sp,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                )
            }
            SourceTextView(text)
        }
    }
}
