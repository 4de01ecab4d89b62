package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.diagnostics.AppLocalization
import com.alnevio.mobile.R
import app.diagnostics.LocalAppLocalization
import app.session2.ApprovalCardParser
import model.ApprovalOptionKind

/** The app's language manager that approval cards read option labels through; null where none is provided. */
@Composable
fun currentStrings(): AppLocalization? = LocalAppLocalization.current

/** Whether this option outcome is of [kind]. */
fun String.isKind(kind: ApprovalOptionKind): Boolean = kind.matches(this)

/**
 * The label of an approval option: the downloaded text stored under its outcome key in the app's
 * language, else the key made readable ("allow_always" becomes "Allow Always").
 */
fun optionLabel(option: String, strings: AppLocalization?): String =
    strings?.getDynamicTextOrNull(option) ?: ApprovalCardParser.humanizeKey(option)

/**
 * The whole plan of a plan approval, full screen and scrollable, closed by its button or by back: the first
 * commit's plan detail body (DialogBodyLambda mode 0) in a full-width dialog.
 */
@Composable
fun PlanFullScreenDialog(planText: String, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        DialogBodyLambda(0, planText, onDismiss).content()
    }
}
