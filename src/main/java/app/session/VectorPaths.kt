@file:JvmName("VectorPaths")

package app.session

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

// Java cannot call these ImageVector.Builder members itself (their JVM names and constructors take
// Dp, Color and PathFillType value classes); these forward them with the library's defaults.

/** An ImageVector.Builder of the given size in dp and viewport, default tint, blend mode and mirroring. */
fun newBuilder(name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float): ImageVector.Builder =
    ImageVector.Builder(name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight)

/** addPath with only the path, its fill type (0 non-zero, 1 even-odd) and a solid fill colour (a packed Color). */
fun addPath(builder: ImageVector.Builder, pathData: List<PathNode>, pathFillType: Int, fillColor: Long): ImageVector.Builder =
    builder.addPath(pathData, if (pathFillType == 1) PathFillType.EvenOdd else PathFillType.NonZero, fill = SolidColor(Color(fillColor.toULong())))
