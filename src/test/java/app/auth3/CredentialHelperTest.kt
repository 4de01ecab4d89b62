package app.auth3

import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CredentialHelperTest {
    private fun helper(): CredentialHelper {
        // The helper checks that the app context is initialised before it reads any configuration.
        AuthSessionInitializer()
        return CredentialHelper(RuntimeEnvironment.getApplication())
    }

    @Test
    fun googleIdTokenCredentialGivesItsIdToken() {
        val credential = GoogleIdTokenCredential.Builder().setId("user@example.com").setIdToken("id-token-1").build()
        assertEquals("id-token-1", helper().extractIdToken(GetCredentialResponse(credential)))
    }

    @Test
    fun aPasswordCredentialGivesNoIdToken() {
        assertNull(helper().extractIdToken(GetCredentialResponse(PasswordCredential("user", "secret"))))
    }
}
