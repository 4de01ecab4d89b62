package app.auth3

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppVariantHolderTest {
    @Test
    fun unknownChannelNameFallsBackToDefaultChannel() {
        val context = RuntimeEnvironment.getApplication()
        AppVariantHolder.loadVariant(context)
        // The configured name is kept as read; only the channel falls back.
        assertEquals(context.getString(com.alnevio.mobile.app.R.string.alnevio_channel), AppVariantHolder.variantName)
        assertEquals(ChannelHolder.DEFAULT, AppVariantHolder.variant)
    }
}
