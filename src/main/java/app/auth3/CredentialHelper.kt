package app.auth3

import android.app.Activity
import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import app.diagnostics.AppLogger
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Helper class to manage Credential Manager API interactions.
 */
class CredentialHelper(private val context: Context) {
    
    private val credentialClient = CredentialManager.create(context)
    private val serverClientId: String

    /**
     * EndpointConfig is initialised before anything else here reads configuration, so it runs once
     * per helper instance.
     */
    init {
        EndpointConfig.ensureInitialized()
        serverClientId = "000000000000-placeholder.apps.googleusercontent.com"
    }
    
    /**
     * Checks whether Google Play services are available and logs the result.
     */
    fun checkAvailability(): SsoAvailability {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val statusCode = googleApiAvailability.isGooglePlayServicesAvailable(
            context,
            GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
        )

        // Both updating and update-required map to UPDATE_REQUIRED, so callers can prompt a retry
        // rather than treat the device as lacking services.
        val status = when (statusCode) {
            ConnectionResult.SUCCESS -> SsoAvailability.AVAILABLE
            ConnectionResult.SERVICE_UPDATING,
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> SsoAvailability.UPDATE_REQUIRED
            else -> SsoAvailability.UNAVAILABLE
        }
        AppLogger.info("Alnevio.Auth", "Google services status_code=$statusCode availability=$status")
        return status
    }
    
    /**
     * Requests a Google ID token credential for [serverClientId] from the available credential provider.
     */
    suspend fun getCredential(activity: Activity): GetCredentialResponse {
        val googleIdOption = GetGoogleIdOption.Builder().setServerClientId(serverClientId).build()

        val getCredentialRequest = GetCredentialRequest(listOf(googleIdOption))

        // The coroutine resumes exactly once, either from the callback or from the no-provider
        // branch.
        return suspendCancellableCoroutine { continuation ->
            val cancellationSignal = CancellationSignal()
            // Cancelling the coroutine also cancels the provider request through the shared
            // signal.
            continuation.invokeOnCancellation {
                cancellationSignal.cancel()
            }

            val resultCallback = object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                override fun onResult(result: GetCredentialResponse) {
                    continuation.resume(result)
                }

                override fun onError(e: GetCredentialException) {
                    continuation.resumeWithException(e)
                }
            }

            val executor = Executor { it.run() }
            // CredentialManager chooses the provider (the platform one on API 34 and above when it is
            // available, else the Jetpack one) and reports a missing provider through the same
            // callback, so the caller still sees a GetCredentialException.
            credentialClient.getCredentialAsync(activity, getCredentialRequest, cancellationSignal, executor, resultCallback)
        }
    }
    
    /**
     * Extracts the ID token from the credential response.
     */
    fun extractIdToken(response: GetCredentialResponse): String? {
        val credential = response.credential
        // Any credential that is not a Google ID token yields null rather than an error.
        return if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            GoogleIdTokenCredential.createFrom(credential.data).idToken
        } else {
            null
        }
    }
}
