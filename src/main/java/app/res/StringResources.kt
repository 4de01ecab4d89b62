package app.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Written from app.ui3.TaskDetailOverlay's calls: a string resource by its id. */
object StringResources {
    @Composable
    fun string(id: Int): String = stringResource(id)
}
