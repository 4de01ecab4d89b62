package app.parcel

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LabeledValueTest {
    @Test
    fun nullValueIsStoredAsTheTextNullAndReadsBackFromAParcel() {
        val parcel = Parcel.obtain()
        LabeledValue("mode", null).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = LabeledValue.CREATOR.createFromParcel(parcel)
        assertEquals("mode", read.key)
        assertEquals("null", read.value)
        parcel.recycle()
    }
}
