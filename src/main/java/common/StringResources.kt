package common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Written from app.chat.ComposerLambda: a string resource formatted with [formatArgs]. */
object StringResources {
    @Composable
    fun get(id: Int, formatArgs: Array<Any?>): String = stringResource(id, *formatArgs.requireNoNulls())
}
