package app.chat

import org.junit.Assert.assertEquals
import org.junit.Test

class DeviceAccessLabelTest {
    @Test
    fun aDeviceThatNeedsNoSignInIsNotLabelledAsNeedingOne() {
        assertEquals(R.string.device_access_no_auth_required, DeviceScreens.getAccessLabelRes(false, null))
        assertEquals(R.string.device_access_auth_required, DeviceScreens.getAccessLabelRes(true, null))
    }
}
