package app.auth3

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.CancellationSignal
import app.diagnostics.AppLogger
import com.google.android.gms.common.ConnectionResult
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Helper class to manage Credential Manager API interactions.
 */
class CredentialHelper(private val context: Context) {
    
    private val credentialClient = CredentialClient()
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
    fun checkAvailability(): AvailabilityStatus {
        val googleApiAvailability = ApiAvailability.getInstance()
        val statusCode = googleApiAvailability.isGooglePlayServicesAvailable(
            context,
            ApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
        )

        // Both updating and update-required map to UPDATE_REQUIRED, so callers can prompt a retry
        // rather than treat the device as lacking services.
        val status = when (statusCode) {
            ConnectionResult.SUCCESS -> AvailabilityStatus.AVAILABLE
            ConnectionResult.SERVICE_UPDATING,
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> AvailabilityStatus.UPDATE_REQUIRED
            else -> AvailabilityStatus.UNAVAILABLE
        }
        AppLogger.i("Alnevio.Auth", "Google services status_code=$statusCode availability=$status")
        return status
    }
    
    /**
     * Requests a Google ID token credential for [serverClientId] from the available credential provider.
     */
    suspend fun getCredential(activity: Activity): GetCredentialResponse {
        val googleIdOption = GoogleIdOption(serverClientId)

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

            val resultCallback = object : CredentialResultCallback<GetCredentialResponse>() {
                override fun onResult(result: GetCredentialResponse) {
                    continuation.resume(result)
                }

                override fun onError(e: GetCredentialException) {
                    continuation.resumeWithException(e)
                }
            }

            val executor = CallbackExecutor()
            val providerFactory = ProviderFactory(activity)

            // API 34 and above try the platform provider first and fall back to Jetpack when it
            // reports unavailable. API 33 and below always use Jetpack, which leaves the else
            // branch unreachable on real SDK levels.
            val provider = when {
                // Android U (API 34) and above prefer the platform credential manager.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                    PlatformCredentialProvider(activity).takeIf { it.isAvailableOnDevice() }
                        ?: providerFactory.createJetpackProvider()
                }
                // API 33 and below use the Jetpack credential provider.
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU -> {
                    providerFactory.createJetpackProvider()
                }
                else -> null
            }

            // With no provider the error goes through the same callback, so the caller still sees
            // a GetCredentialException.
            if (provider == null) {
                val exception = NoProviderException(
                    "getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added",
                    "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION"
                )
                resultCallback.onError(exception)
            } else {
                provider.onGetCredential(
                    context = activity,
                    request = getCredentialRequest,
                    cancellationSignal = cancellationSignal,
                    callbackExecutor = executor,
                    callback = resultCallback
                )
            }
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
