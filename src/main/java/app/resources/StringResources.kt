package app.resources

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Written from chat's PickerContentLambda: a string resource, formatted with
 * [formatArgs], read in the Java call form (the composer handed in).
 */
object StringResources {
    fun stringResource(id: Int, formatArgs: Array<Any>, composer: Composer): String {
        val read: @Composable () -> String = { androidx.compose.ui.res.stringResource(id, *formatArgs) }
        return (read as (Composer, Int) -> String).invoke(composer, 0)
    }
}
