package app.chat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComposerPreferencesTest {
    private val preferences = ComposerPreferences(RuntimeEnvironment.getApplication())

    @Test
    fun clearingAUserDropsItsModelAndEveryBackendModeButLeavesOtherUsers() {
        preferences.setModelId("user.a", " model-1 ")
        preferences.setPermissionMode("user.a", "backend/1", "plan")
        preferences.setPermissionMode("user.a", "backend/2", "auto")
        preferences.setPermissionMode("user.b", "backend/1", "ask")
        assertEquals("model-1", preferences.getModelId("user.a"))
        assertEquals("auto", preferences.getPermissionMode("user.a", "backend/2"))

        preferences.clearUser("user.a")

        assertNull(preferences.getModelId("user.a"))
        assertNull(preferences.getPermissionMode("user.a", "backend/1"))
        assertNull(preferences.getPermissionMode("user.a", "backend/2"))
        assertEquals("ask", preferences.getPermissionMode("user.b", "backend/1"))
    }

    @Test
    fun blankValuesAndBlankUsersAreNotStored() {
        preferences.setModelId("user", "model-1")
        preferences.setModelId("user", "   ")
        preferences.setModelId(" ", "model-2")

        assertEquals("model-1", preferences.getModelId("user"))
        assertNull(preferences.getModelId(" "))
    }
}
