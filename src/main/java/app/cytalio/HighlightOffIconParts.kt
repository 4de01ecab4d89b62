package app.cytalio

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/**
 * The vector and icon calls of HighlightOffIconComposable (the settings' disconnect mark) whose compiled names Java
 * can't reach (default-argument constructors, inline-class arguments): the builder of a [name]d vector, black fill,
 * a path of nodes, and Material's Icon in [tint] at the settings rows' icon size (20 dp, a guess).
 */
object HighlightOffIconParts {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun builder(
        name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
        tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, defaults: Int,
    ): ImageVector.Builder = ImageVector.Builder(name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)

    @JvmStatic
    fun blackFill(): SolidColor = SolidColor(Color.Black)

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun addPath(builder: ImageVector.Builder, nodes: List<PathNode>, fillType: Int, fill: Brush?, defaults: Int): ImageVector.Builder =
        builder.addPath(nodes, fill = fill)

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun icon(icon: ImageVector, tint: Long, composer: Composer, changed: Int) = app.cytalio.ui.runWithComposer(composer) {
        Icon(icon, null, Modifier.size(20.dp), Color(tint.toULong()))
    }
}
