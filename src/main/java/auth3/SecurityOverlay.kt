// The overlay app.auth2.LoginContentLambda shows in the login tab. No file holds it.
package auth3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.alnevio.mobile.app.R

/**
 * The login overlay over a [background] of the given colour value: its [text] in [textColor], a continue button in
 * [buttonColor] that runs [onAction], and a footer cancel in [footerColor] that runs [footerAction] ([onBack] is the
 * back press's, which the caller registers; it is taken to keep the caller's shape).
 */
@Composable
fun SecurityOverlay(
    text: AnnotatedString,
    textColor: Color,
    buttonColor: Color,
    footerColor: Color,
    background: Long,
    onAction: () -> Unit,
    @Suppress("UNUSED_PARAMETER") onBack: () -> Unit,
    footerAction: () -> Unit,
) {
    Column(
        Modifier.fillMaxSize().background(Color(background.toULong())).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text, color = textColor)
        Button(onClick = onAction, modifier = Modifier.padding(top = 16.dp), colors = ButtonDefaults.buttonColors(containerColor = buttonColor)) {
            Text(stringResource(R.string.login_continue))
        }
        TextButton(onClick = footerAction) { Text(stringResource(R.string.msg_cancel), color = footerColor) }
    }
}
