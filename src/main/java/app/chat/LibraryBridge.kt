@file:JvmName("LibraryBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import androidx.compose.foundation.text.selection.SelectionLayoutBuilder
import androidx.compose.foundation.text.selection.appendSelectableInfo
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.IntSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The library members whose JVM names carry a value-class hash (getSize-YbymL2g, getCenter-F1C5BW0, ...), which Java
// cannot write, for the Java files of app.chat. Values go in and out packed, as ValueBoxes packs them: sizes with the
// width in the high 32 bits, offsets with x and y as float bits.

private fun IntSize.packed(): Long = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)

@JvmName("size")
fun size(coordinates: LayoutCoordinates): Long = coordinates.size.packed()

@JvmName("size")
fun size(layout: TextLayoutResult): Long = layout.size.packed()

@JvmName("center")
fun center(rect: Rect): Long = rect.center.packedValue

@JvmName("topRight")
fun topRight(rect: Rect): Long = rect.topRight.packedValue

@JvmName("bottomLeft")
fun bottomLeft(rect: Rect): Long = rect.bottomLeft.packedValue

/** [target]'s [offset] (packed) in the coordinates of [source], packed. */
@JvmName("localPositionOf")
fun localPositionOf(target: LayoutCoordinates, source: LayoutCoordinates, offset: Long): Long =
    target.localPositionOf(source, Offset(offset)).packedValue

/** The packed value of a boxed Color (a composition local's value as Java reads it). */
@JvmName("colorValue")
fun colorValue(color: Any?): Long = (color as Color).value.toLong()

@JvmName("currentPosition")
internal fun currentPosition(builder: SelectionLayoutBuilder): Long = builder.currentPosition.packedValue

@JvmName("previousHandlePosition")
internal fun previousHandlePosition(builder: SelectionLayoutBuilder): Long = builder.previousHandlePosition.packedValue

@JvmName("appendSelectableInfo")
internal fun appendSelectableInfo(builder: SelectionLayoutBuilder, layout: TextLayoutResult, localPosition: Long, previousHandlePosition: Long, selectableId: Long) =
    builder.appendSelectableInfo(layout, Offset(localPosition), Offset(previousHandlePosition), selectableId)

/** [offset] (packed) of [coordinates] in the root's coordinates, packed. */
@JvmName("localToRoot")
fun localToRoot(coordinates: LayoutCoordinates, offset: Long): Long = coordinates.localToRoot(Offset(offset)).packedValue

/** [modifier] sized to [size] dp both ways (Modifier.size(Dp), whose JVM name carries the Dp hash). */
@JvmName("size")
fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
