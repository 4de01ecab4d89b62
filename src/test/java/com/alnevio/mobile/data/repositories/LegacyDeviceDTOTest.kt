package com.alnevio.mobile.data.repositories

import app.model.EnvironmentType
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class LegacyDeviceDTOTest {
    private val adapter = Moshi.Builder().build().adapter(LegacyDeviceDTO::class.java)

    @Test
    fun legacyDeviceBecomesARemoteDeviceKeyedByItsHostname() {
        val device = adapter.fromJson(
            """{"hostname_key":"h1","display_name":"Mac","products":[{"product":"ide","mobile_visible":true}],
               "mobile_visibility_overrides":{"ide":false},"revision":3}""",
        )!!.toRemoteDevice()
        assertEquals("legacy:h1", device.id)
        assertEquals("legacy:h1", device.deviceKey())
        assertEquals(mapOf("ide" to false), device.mobileVisibilityOverrides)
        // A legacy device needs a known product left after filtering; ALNEVIO drops "ide".
        assertTrue(device.isVisibleFor(EnvironmentType.IDE))
        assertFalse(device.isVisibleFor(EnvironmentType.ALNEVIO))
    }

    @Test
    fun missingRevisionIsRejected() {
        assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"hostname_key":"h1","display_name":"Mac","products":[],"mobile_visibility_overrides":{}}""")
        }
    }
}
