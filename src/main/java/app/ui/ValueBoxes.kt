@file:JvmName("ValueBoxes")

package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

// Java cannot call the constructors of Kotlin value classes (decompiled code boxes them with `new Dp(x)`);
// these box them instead. The nullable return types make Kotlin hand Java the boxed object, not the bare value.

fun dp(value: Float): Dp? = Dp(value)

@JvmName("color")
fun boxColor(packed: Long): Color? = Color(packed.toULong())

/** A packed IntSize: width in the high 32 bits, height in the low 32 bits. */
fun intSize(packed: Long): IntSize? = IntSize((packed ushr 32).toInt(), packed.toInt())

/** An Offset from its packed value (x in the high 32 bits, y in the low 32, as float bits). */
fun offset(packed: Long): Offset? = Offset(packed)

fun result(value: Any?): Result<Any?>? = Result.success(value)

/** The value a boxed Result holds (Java cannot read the value class's own field); null for a failure. */
fun resultValue(boxed: Any?): Any? = (boxed as Result<*>).getOrNull()
