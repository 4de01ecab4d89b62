package widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.chat.RetryPanelText
import app.ui.getThemeLocals

/**
 * Written from app.chat.ComposerLambda: a text field's decoration box (kind 22, the
 * retry panel's): the field, with the panel's placeholder over it while [text] is empty.
 */
class LabelledFieldContent(val labels: Any?, val kind: Int, val text: MutableState<*>) {
    @Composable
    fun Content(innerTextField: @Composable () -> Unit) {
        Box {
            if ((text.value as? String).isNullOrEmpty()) {
                Text(stringResource((labels as RetryPanelText).placeholder), color = getThemeLocals().textTertiary)
            }
            innerTextField()
        }
    }
}
