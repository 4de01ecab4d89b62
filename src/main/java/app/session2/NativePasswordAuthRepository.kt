/*
 * Logs a user in with email and password and turns the server's answer into credentials or a typed
 * auth error. The request body is encoded with Moshi, and the HTTP exchange runs on the IO
 * dispatcher through LoginHttpCall. Afterwards the status code and the response or error body are
 * read back from shared holders and used to pick a result. A 200 response is decoded into
 * DeviceTokenCredentials, with timestamps parsed by one shared formatter. Statuses 400, 401, 403,
 * 404 and 500 decode the error payload to choose a specific error; any other status becomes
 * HttpStatusError.
 */
package app.session2

import app.auth3.AccountBanned
import app.auth3.ApplicationNotFoundException
import app.auth3.BadRequestError
import app.auth3.CaptchaRejectedError
import app.auth3.CaptchaRequiredError
import app.auth3.DecodingError
import app.auth3.EmptyResponseError
import app.auth3.EndpointConfig
import app.auth3.EndpointMissingError
import app.auth3.HttpStatusError
import app.auth3.InvalidDateError
import app.auth3.InvalidRequestBodyError
import app.auth3.PasswordRequiredError
import app.auth3.Server
import app.auth3.SsoError
import app.auth3.Transport
import app.auth3.InvalidCredentialsError
import app.auth3.Unknown
import app.auth3.EmailRequiredError
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.model.DeviceTokenCredentials
import app.model.ServiceAccessContext
import com.alnevio.mobile.data.repositories.NativePasswordLoginErrorResponse
import com.alnevio.mobile.data.repositories.NativePasswordLoginRequest
import com.alnevio.mobile.data.repositories.NativePasswordLoginResponse
import com.squareup.moshi.Moshi
import java.io.IOException
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Native password login repository.
 *
 * Uses Moshi (com.squareup.moshi) for JSON encode/decode.
 */
class NativePasswordAuthRepository(private val moshi: Moshi, internal val secureStore: EncryptedPrefsStore) {
    /**
     * Fails fast with EndpointMissingError when the resolved website URL is blank, before any
     * encoding, logging or network work happens.
     */
    suspend fun loginWithPassword(authContext: ServiceAccessContext, email: String, password: String, captchaToken: String): DeviceTokenCredentials {
        // These holders are handed to LoginHttpCall and read only after it returns; if the status
        // is never written it stays 0 and ends in HttpStatusError(0).
        val httpStatusCode = Ref.IntRef()
        val responseBodyHolder = Ref.ObjectRef<String?>()
        val errorBodyHolder = Ref.ObjectRef<String?>()
        val baseUrl = authContext.resolveEndpoint(EndpointConfig.websiteUrl)
        if (baseUrl.isBlank()) throw EndpointMissingError
        // Trimming trailing slashes keeps the join to a single slash, so a base ending in "/"
        // still yields ".../app/auth/password".
        val urlString = baseUrl.trimEnd('/') + "/app/auth/password"
        val requestAdapter = moshi.adapter(NativePasswordLoginRequest::class.java)
        // Touches the endpoint configuration before the body is encoded; the result is not used.
        EndpointConfig.checkInitialized()
        val requestBody = requestAdapter.toJson(NativePasswordLoginRequest(email, password, "CLIENT_ID_PLACEHOLDER"))
        AppLogger.logAuth("Starting native password login request service_kind=${authContext.kind.name.lowercase(Locale.ROOT)}")
        AppLogger.logAuth("Login API >>> POST path=/app/auth/password")
        AppLogger.debugAuthWire("Login API >>> body=<redacted> fields=email,password,client_id")
        // Only the header name is logged, and only when a captcha token is present; the token
        // value is never logged.
        captchaToken.takeIf { it.isNotEmpty() }?.let { _ ->
            AppLogger.debugAuthWire("Login API >>> header_name=x-captcha-verify-param")
        }
        try {
            withContext(Dispatchers.IO) { LoginHttpCall(urlString, captchaToken, authContext, this@NativePasswordAuthRepository, httpStatusCode, responseBodyHolder, errorBodyHolder, requestBody).call() }
        } catch (error: SsoError) {
            throw error
        }
        catch (error: IOException) {
            val message = error.localizedMessage ?: "Network error"
            AppLogger.info("Alnevio.Auth", "Native password login hit IO error: $message", null)
            throw Transport(message)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            val message = error.localizedMessage ?: "Unknown error"
            AppLogger.info("Alnevio.Auth", "Native password login failed with unexpected error: $message", null)
            throw Unknown(message)
        }
        AppLogger.debug("Alnevio.Auth", "Login API <<< POST path=/app/auth/password status=${httpStatusCode.element}", null)
        AppLogger.trace("Alnevio.AuthWire", "Login API <<< body=<redacted> has_body=${!responseBodyHolder.element.isNullOrEmpty() || !errorBodyHolder.element.isNullOrEmpty()}", null)
        when (httpStatusCode.element) {
            200 -> {
                val rawBody = responseBodyHolder.element
                // A 200 reply with a null or empty body, or one that Moshi decodes to null, is
                // reported as EmptyResponseError rather than a decoding failure.
                if (rawBody.isNullOrEmpty()) throw EmptyResponseError
                val response = try { moshi.adapter(NativePasswordLoginResponse::class.java).fromJson(rawBody) }
                    catch (error: Exception) { throw DecodingError(error.localizedMessage ?: "JSON parse error") }
                response ?: throw EmptyResponseError
                val deviceToken = response.deviceToken
                val refreshToken = response.refreshToken
                // expiresAt is required and a bad value throws InvalidDateError. The refresh
                // expiry is parsed only when present, and isNewUser defaults to false.
                val expiresAt = parseTimestamp(response.expiresAt)
                val refreshExpiresAt = response.refreshTokenExpiresAt?.let { parseTimestamp(it) }
                val isNewUser = response.isNewUser ?: false
                // The credentials are built with the default service access and then passed
                // through withServiceAccess with the caller's context.
                val credentials = DeviceTokenCredentials(accessToken = deviceToken, refreshToken = refreshToken, expiresAt = expiresAt, refreshTokenExpiresAt = refreshExpiresAt, isNewUser = isNewUser, serviceAccess = ServiceAccessContext.DEFAULT).withServiceAccess(authContext)
                return credentials
            }
            500, 400, 401, 403, 404 -> {
                val errorBody = errorBodyHolder.element
                // An empty or unparseable error body yields a null payload, so the code and
                // message become empty strings and the fallback messages below apply.
                val errorPayload = errorBody?.takeIf { it.isNotEmpty() }?.let { raw -> try { moshi.adapter(NativePasswordLoginErrorResponse::class.java).fromJson(raw) } catch (_: Exception) { null } }
                val errorCode = errorPayload?.errorCode.orEmpty()
                val errorMessage = errorPayload?.errorMessage?.trim().orEmpty()
                val statusCode = httpStatusCode.element
                throw when (statusCode) {
                    // The message is matched after trimming and lowercasing, so "Password is
                    // required" gives PasswordRequiredError. Any other 400 whose message mentions
                    // captcha becomes CaptchaRequiredError, and the rest become BadRequestError.
                    400 -> when (errorMessage.lowercase(Locale.ROOT)) {
                        "username is required" -> EmailRequiredError
                        "password is required" -> PasswordRequiredError
                        "invalid request body" -> InvalidRequestBodyError
                        else -> if (errorMessage.contains("captcha", ignoreCase = true)) CaptchaRequiredError(errorMessage) else BadRequestError(errorMessage.ifEmpty { "Bad request." })
                    }
                    401 -> InvalidCredentialsError
                    // Only an error code exactly equal to "AccountBanned" maps to AccountBanned;
                    // every other 403 is treated as a rejected captcha.
                    403 -> if (errorCode == "AccountBanned") AccountBanned(errorMessage.ifEmpty { "Account has been banned." }) else CaptchaRejectedError(errorMessage.ifEmpty { "Captcha verification failed." })
                    404 -> ApplicationNotFoundException.INSTANCE
                    500 -> Server(errorMessage.ifEmpty { "Internal server error." })
                    else -> HttpStatusError(statusCode)
                }
            }
            else -> throw HttpStatusError(httpStatusCode.element)
        }
    }

    private fun parseTimestamp(iso: String): Instant {
        // Any parse failure or cast failure is rethrown as InvalidDateError carrying the original
        // string.
        return try { timestampFormat.parse(iso, InstantQuery()) as Instant } catch (_: Exception) { throw InvalidDateError(iso) }
    }

    companion object {
        /**
         * Accepts whole seconds with an optional fraction of up to nine digits after a decimal
         * point, followed by an offset such as Z or +02:00.
         */
        private val timestampFormat: DateTimeFormatter = DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
            .optionalStart()
            .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
            .optionalEnd()
            .appendPattern("XXX")
            .toFormatter()
        val passthroughHeaders = setOf("content-type", "x-request-id", "x-android-response-source", "x-android-selected-protocol")
    }
}
