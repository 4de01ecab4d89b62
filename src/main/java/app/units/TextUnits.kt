package app.units

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Text sizes in sp, as the screens' decompiled callers build them from whole numbers. */
object TextUnits {
    @JvmStatic
    fun sp(value: Int): TextUnit = value.sp
}
