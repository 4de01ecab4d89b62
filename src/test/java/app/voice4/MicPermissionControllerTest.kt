package app.voice4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The microphone request's answer: a grant goes on into voice; a refusal only shows the settings guide when the system won't ask again. */
@RunWith(RobolectricTestRunner::class)
class MicPermissionControllerTest {
    private val states = ArrayList<MicPermissionState>()
    private var started = 0

    private fun controller(willAskAgain: Boolean) =
        MicPermissionController({ willAskAgain }, { states += it }, { started++ }).apply { pending = true }

    @Test
    fun aGrantStartsVoiceAndClearsAnEarlierDenial() {
        val controller = controller(willAskAgain = false).apply { denied = true }
        controller.onResult(true)
        assertEquals(1, started)
        assertFalse(controller.denied)
        assertFalse(controller.pending)
        assertEquals(listOf(MicPermissionState.NONE), states)
    }

    @Test
    fun aRefusalForGoodShowsTheSettingsGuideAndAnAskableOneDoesNot() {
        val forGood = controller(willAskAgain = false)
        forGood.onResult(false)
        assertTrue(forGood.denied)
        assertEquals(listOf(MicPermissionState.NONE, MicPermissionState.SETTINGS_GUIDE), states)
        states.clear()
        val askable = controller(willAskAgain = true)
        askable.onResult(false)
        assertFalse(askable.denied)
        assertEquals(listOf(MicPermissionState.NONE), states)
        assertEquals(0, started)
    }
}
