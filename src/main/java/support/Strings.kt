package support

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/** String resources for screens that hold their [Composer]: the composition's own resources. */
object Strings {
    /** The string [id] formatted with [args]; reading the configuration recomposes on a locale change. */
    @JvmStatic
    @OptIn(InternalComposeApi::class)
    fun get(id: Int, args: Array<Any>, composer: Composer): String {
        composer.consume(LocalConfiguration)
        val resources = composer.consume(LocalContext).resources
        return if (args.isEmpty()) resources.getString(id) else resources.getString(id, *args)
    }
}
