package app.ui3

import app.auth3.NavigationRouter
import org.junit.Assert.assertEquals
import org.junit.Test

class SettingLookupLambdaTest {
    @Test
    fun noHomeWorkspaceBoundFindsNoEntry() {
        // The lookup asks the "home" workspace; with no controller bound there it answers false.
        val lookup = SettingLookupLambda(NavigationRouter(emptySet()), 0)
        assertEquals(false, lookup.invoke("settings", "tab", "account"))
    }
}
