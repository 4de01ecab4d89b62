package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alnevio.mobile.R
import model.SheetModel
import kotlin.jvm.functions.Function0

/**
 * The body of the composer's bottom sheet (ComposerLambda kind 1, inside its providers),
 * written from that one caller, which is all any file holds of it: the sheet's content scrolls with [sheetState]; it
 * shows the retry text and, for the leader ([isLeader], as the retry panel gates its buttons), the action. The model,
 * the id set and the extra state are handed in and read by no line. A plain guess of a layout.
 */
@Suppress("UNUSED_PARAMETER")
internal class BottomSheetBody(
    private val scope: ColumnScope,
    private val retryText: MutableState<*>,
    private val sheetState: ScrollState,
    private val model: SheetModel,
    private val action: Function0<Any?>,
    private val isLeader: Boolean,
    private val ids: Set<*>,
    private val extraState: MutableState<*>,
) {
    @Composable
    fun Content() {
        Column(Modifier.fillMaxWidth().verticalScroll(sheetState).padding(16.dp)) {
            Text(retryText.value as? String ?: "")
            if (isLeader) TextButton(onClick = { action.invoke() }) { Text(stringResource(R.string.retry)) }
        }
    }
}
