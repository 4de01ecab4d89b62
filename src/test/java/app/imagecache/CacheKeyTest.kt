package app.imagecache

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheKeyTest {
    @Test
    fun keyReadsBackFromAParcel() {
        val key = CacheKey("https://x/a.png", mapOf("size" to "64", "tint" to "dark"))
        val parcel = Parcel.obtain()
        key.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(key, CacheKey.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
