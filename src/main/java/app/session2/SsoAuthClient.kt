/*
 * Implements the SSO API client over OkHttp and Moshi. It looks up how an email should sign in,
 * starts an Aliyun RAM login, and trades an authorization code, a Google ID token or a RAM
 * callback for device token credentials. Each call builds its URL from a base URL with trailing
 * slashes trimmed, serializes a request with Moshi, and runs the blocking HTTP call inside
 * withContext(Dispatchers.IO). Status codes are then mapped to results or to AuthException
 * subclasses through buildApiError. The three token exchanges share requestToken, which decodes
 * the token JSON and parses its timestamps with the companion formatter; RAM init goes through
 * postJson instead.
 */
package app.session2

import app.auth3.AccountBanned
import app.auth3.AliyunLoginUrlResult
import app.auth3.ApiConstants
import app.auth3.AuthException
import app.auth3.BadRequestError
import app.auth3.DecodingError
import app.auth3.EndpointConfig
import app.auth3.InvalidDateError
import app.auth3.InvalidResponseException
import app.auth3.LoginTypeResult
import app.auth3.MissingApiBaseUrlException
import app.auth3.NavigatePasswordResult
import app.auth3.OidcConfig
import app.auth3.SAML
import app.auth3.ServerErrorResult
import app.auth3.SsoApiClient
import app.auth3.TransportErrorResult
import app.auth3.UnauthorizedResult
import app.auth3.UnexpectedStatusCodeException
import app.diagnostics.AppLogger
import app.diagnostics.DiagnosticLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogCategory
import app.model.DeploymentProfile
import app.model.DeviceTokenCredentials
import app.model.ServiceAccessContext
import app.privacy.redactUrl
import com.alnevio.mobile.data.repositories.AliyunLoginUrlResponse
import com.alnevio.mobile.data.repositories.AliyunRAMCallbackRequest
import com.alnevio.mobile.data.repositories.AliyunRAMLoginInitRequest
import com.alnevio.mobile.data.repositories.AuthorizationCodeExchangeRequest
import com.alnevio.mobile.data.repositories.CheckLoginTypeRequest
import com.alnevio.mobile.data.repositories.CheckLoginTypeResponse
import com.alnevio.mobile.data.repositories.GoogleTokenRequest
import com.alnevio.mobile.data.repositories.SSODeviceTokenResponse
import com.alnevio.mobile.data.repositories.SSOErrorResponse
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.time.Instant
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

/**
 * Holds no mutable state of its own; every call reads only its arguments and the injected
 * collaborators, and encryptedStore is read only by postJson for the device id header.
 */
class SsoAuthClient internal constructor(
    private val moshi: Moshi,
    val encryptedStore: EncryptedPrefsStore,
    val httpClient: OkHttpClient,
    private val diagnosticLogger: DiagnosticLogger
) : SsoApiClient {

    /**
     * Only this method and exchangeAuthorizationCode resolve the base URL through the service
     * context; the others read EndpointConfig.websiteUrl directly. On a 200 the login_type field
     * is lowercased and matched: "saml" gives SAML, "oidc" gives OidcConfig, and any other value,
     * unknown ones included, gives NavigatePasswordResult.
     */
    override suspend fun checkLoginType(email: String, serviceAccess: ServiceAccessContext): LoginTypeResult {
        val baseUrl = serviceAccess.resolveEndpoint(EndpointConfig.websiteUrl)
        // A blank base URL fails before anything is logged or sent.
        if (baseUrl.isBlank()) throw MissingApiBaseUrlException.MISSING_API_BASE_URL
        // trimEnd removes every trailing slash, so a base ending in "//" still joins the path with
        // a single slash.
        val trimmedBase = baseUrl.trimEnd('/')
        val path = "/app/auth/check-login-type"
        val url = trimmedBase + path

        // The callback is always null here, which is why the logs below report
        // has_oauth_callback=false as a constant.
        val requestBody = CheckLoginTypeRequest(email = email, oauthCallback = null)
        val jsonBody = moshi.adapter(CheckLoginTypeRequest::class.java).toJson(requestBody)

        AppLogger.logAuth("SSO: Checking login type service_kind=" + serviceAccess.kind.name.lowercase())
        AppLogger.logAuth("SSO API >>> POST path=/app/auth/check-login-type")
        AppLogger.debugAuthWire("SSO API >>> body=<redacted> fields=email,oauth_callback has_oauth_callback=false")
        // VPC deployments log a fixed tag instead of the URL; every other deployment logs the URL
        // through redactUrl.
        diagnosticLogger.info(LogCategory.AUTH, "check_login_type_started method={} has_oauth_callback={} url={}", "POST", false, if (serviceAccess.kind == DeploymentProfile.VPC) "vpc:/app/auth/check-login-type" else redactUrl(url))

        // Filled in by the blocking call on the IO dispatcher.
        var statusCode = 0
        var responseBody: String? = null
        var errorBody: String? = null
        // Only IOException is wrapped as TransportErrorResult; an AuthException is logged and
        // rethrown unchanged, and any other exception, such as the IllegalArgumentException that
        // Request.Builder.url throws for a malformed URL, propagates without a log entry.
        try {
            withContext(Dispatchers.IO) {
                val request = Request.Builder()
                    .url(url)
                    .post(jsonBody.toRequestBody(jsonMediaType))
                    .build()
                httpClient.newCall(request).execute().use { response ->
                    statusCode = response.code
                    val text = response.body?.string()
                    // Any 2xx body goes to responseBody and anything else to errorBody. A 201, for
                    // example, stores its body as a success but still reaches the else branch
                    // below as an unexpected status.
                    if (response.isSuccessful) responseBody = text else errorBody = text
                }
            }
        } catch (e: AuthException) {
            diagnosticLogger.warn(LogCategory.AUTH, "check_login_type_completed result={} error_type={}", "failure", e.javaClass.simpleName)
            throw e
        } catch (e: IOException) {
            diagnosticLogger.warn(LogCategory.AUTH, "check_login_type_completed result={} error_type={}", "failure", "IOException")
            throw TransportErrorResult(e.localizedMessage ?: "Network error")
        }

        AppLogger.logAuth("SSO API <<< POST path=/app/auth/check-login-type status=$statusCode")
        AppLogger.debugAuthWire("SSO API <<< body=<redacted> has_body=" + (!responseBody.isNullOrEmpty() || !errorBody.isNullOrEmpty()))

        // Only 200, 400 and 500 are handled here. A 401, 403, 502 or 503 becomes
        // UnexpectedStatusCodeException rather than one of buildApiError's typed errors.
        when (statusCode) {
            200 -> {
                val body = responseBody ?: throw InvalidResponseException.INVALID_RESPONSE
                val adapter = moshi.adapter(CheckLoginTypeResponse::class.java)
                // AuthException is rethrown first so that INVALID_RESPONSE from a JSON null is not
                // rewrapped; other parse failures become DecodingError.
                val response = try {
                    adapter.fromJson(body)
                        ?: throw InvalidResponseException.INVALID_RESPONSE
                } catch (e: AuthException) {
                    throw e
                } catch (e: Exception) {
                    throw DecodingError(e.localizedMessage ?: "JSON parse error")
                }

                // Lowercasing makes the match case-insensitive, so "SAML" and "Saml" both select
                // the SAML branch.
                val loginType = response.loginType.lowercase()
                val organizationId = response.organizationId
                val organizationName = response.organizationName
                val ssoUrl = response.ssoUrl

                return when (loginType) {
                    "saml" -> {
                        diagnosticLogger.info(
                            LogCategory.AUTH,
                            "check_login_type_completed result={} status={} login_type={} organization_id_state={} has_sso_url={}",
                            "success",
                            statusCode,
                            "saml",
                            if (organizationId.isNullOrBlank()) "missing" else "present",
                            !ssoUrl.isNullOrBlank()
                        )
                        // Missing organization fields and the SSO URL become empty strings, so
                        // callers must check for blanks; the log records only whether each is
                        // present.
                        SAML(
                            organizationID = organizationId ?: "",
                            organizationName = organizationName ?: "",
                            ssoURL = ssoUrl ?: ""
                        )
                    }
                    "oidc" -> {
                        diagnosticLogger.info(
                            LogCategory.AUTH,
                            "check_login_type_completed result={} status={} login_type={} organization_id_state={} has_sso_url={}",
                            "success",
                            statusCode,
                            "oidc",
                            if (organizationId.isNullOrBlank()) "missing" else "present",
                            !ssoUrl.isNullOrBlank()
                        )
                        OidcConfig(
                            organizationId = organizationId ?: "",
                            organizationName = organizationName ?: "",
                            ssoUrl = ssoUrl ?: ""
                        )
                    }
                    else -> {
                        diagnosticLogger.info(
                            LogCategory.AUTH,
                            "check_login_type_completed result={} status={} login_type={}",
                            "success",
                            statusCode,
                            "password"
                        )
                        NavigatePasswordResult
                    }
                }
            }

            400, 500 -> {
                diagnosticLogger.warn(LogCategory.AUTH, "check_login_type_completed result={} status={}", "failure", statusCode)
                // buildApiError only builds the exception; it is thrown here after the warning is
                // logged.
                throw buildApiError(statusCode, errorBody)
            }

            else -> {
                diagnosticLogger.warn(LogCategory.AUTH, "check_login_type_completed result={} status={} error_type={}", "failure", statusCode, "UnexpectedStatusCode")
                throw UnexpectedStatusCodeException(statusCode)
            }
        }
    }

    /**
     * Sends a PKCE token request with a fixed grant type and redirect URI and the shared
     * CLIENT_ID. The given service context is passed on, so the returned credentials carry it.
     */
    override suspend fun exchangeAuthorizationCode(code: String, codeVerifier: String, serviceAccess: ServiceAccessContext): DeviceTokenCredentials {
        val baseUrl = serviceAccess.resolveEndpoint(EndpointConfig.websiteUrl)
        if (baseUrl.isBlank()) throw MissingApiBaseUrlException.MISSING_API_BASE_URL
        val trimmedBase = baseUrl.trimEnd('/')
        val tokenPathUrl = trimmedBase + "/app/auth/token"

        val requestBody = AuthorizationCodeExchangeRequest(
            grantType = "authorization_code",
            code = code,
            redirectUri = "alnevio-mobile://sso/callback",
            codeVerifier = codeVerifier,
            clientId = ApiConstants.CLIENT_ID
        )
        val jsonBody = moshi.adapter(AuthorizationCodeExchangeRequest::class.java).toJson(requestBody)

        AppLogger.logAuth("SSO: Exchanging authorization code service_kind=" + serviceAccess.kind.name.lowercase())
        return requestToken(serviceAccess, tokenPathUrl, jsonBody, "/app/auth/token")
    }

    /**
     * Ignores any service context, uses the default website URL, and stamps the credentials with
     * ServiceAccessContext.DEFAULT. A null channelCode is passed through to the serializer.
     */
    override suspend fun exchangeGoogleToken(idToken: String, channelCode: String?): DeviceTokenCredentials {
        val baseUrl = EndpointConfig.websiteUrl
        if (baseUrl.isBlank()) throw MissingApiBaseUrlException.MISSING_API_BASE_URL
        val trimmedBase = baseUrl.trimEnd('/')
        val googleUrl = trimmedBase + "/app/auth/google"

        val requestBody = GoogleTokenRequest(
            idToken = idToken,
            clientId = ApiConstants.CLIENT_ID,
            channelCode = channelCode
        )
        val jsonBody = moshi.adapter(GoogleTokenRequest::class.java).toJson(requestBody)

        AppLogger.logAuth("SSO: Exchanging Google ID token at $googleUrl")
        return requestToken(ServiceAccessContext.DEFAULT, googleUrl, jsonBody, "/app/auth/token")
    }

    /**
     * Returns the raw 200 body for the caller to decode; RAM init is its only caller here. Unlike
     * requestToken, it attaches the stored device id header, writes nothing to diagnosticLogger,
     * and does not catch AuthException.
     */
    internal suspend fun postJson(url: String, body: String): String {
        val request = Request.Builder()
            .url(url)
            .method("POST", body.toRequestBody(jsonMediaType))
            .apply {
                // When no device id is stored, the request is sent without the header rather than
                // failing.
                val deviceId = encryptedStore.get("mobile_device_id")
                if (deviceId != null) {
                    header("X-Alnevio-Mobile-Device-Id", deviceId)
                }
            }
            .build()

        // Filled in by the blocking call on the IO dispatcher.
        var statusCode = 0
        var responseBody = ""
        try {
            withContext(Dispatchers.IO) {
                httpClient.newCall(request).execute().use { response ->
                    statusCode = response.code
                    // A null body is stored as "", which the empty check below turns into
                    // INVALID_RESPONSE.
                    responseBody = response.body?.string() ?: ""
                }
            }
        } catch (e: IOException) {
            throw TransportErrorResult(e.localizedMessage ?: "Network error")
        }

        AppLogger.logAuth("SSO API <<< POST path=/app/auth/aliyun-ram/init status=$statusCode")

        // A status outside the set fails without reading the body. A 404, for example, gives
        // UnexpectedStatusCodeException, while a 401 passes this check and becomes
        // UnauthorizedResult below.
        if (statusCode !in setOf(200, 403, 500, 400, 401, 502, 503)) {
            throw UnexpectedStatusCodeException(statusCode)
        }
        if (statusCode != 200) {
            throw buildApiError(statusCode, responseBody)
        }

        val body2 = responseBody
        if (body2.isEmpty()) throw InvalidResponseException.INVALID_RESPONSE
        return body2
    }

    /**
     * Shared by all three token exchanges; path is used only in log lines. The flow is: send the
     * POST on the IO dispatcher, map the status, decode SSODeviceTokenResponse, parse both expiry
     * timestamps, then build credentials tagged with serviceAccess.
     */
    internal suspend fun requestToken(serviceAccess: ServiceAccessContext, url: String, body: String, path: String): DeviceTokenCredentials {
        // Filled in by the blocking call on the IO dispatcher.
        var statusCode = 0
        var responseBody: String? = null
        var errorBody: String? = null

        AppLogger.logAuth("SSO API >>> POST path=$path service_kind=" + serviceAccess.kind.name.lowercase())
        AppLogger.debugAuthWire("SSO API >>> body=<redacted>")
        diagnosticLogger.info(LogCategory.AUTH, "token_request_started method={} url={}", "POST", if (serviceAccess.kind == DeploymentProfile.VPC) "vpc:/app/auth/token" else redactUrl(url))

        try {
            withContext(Dispatchers.IO) {
                val request = Request.Builder()
                    .url(url)
                    .post(body.toRequestBody(jsonMediaType))
                    .build()
                httpClient.newCall(request).execute().use { response ->
                    statusCode = response.code
                    val text = response.body?.string()
                    if (response.isSuccessful) responseBody = text else errorBody = text
                }
            }
        } catch (e: AuthException) {
            AppLogger.logAuth("SSO API request failed: " + e.message)
            diagnosticLogger.warn(LogCategory.AUTH, "token_request_completed result={} error_type={}", "failure", e.javaClass.simpleName)
            throw e
        } catch (e: IOException) {
            val error = TransportErrorResult(e.localizedMessage ?: "Network error")
            AppLogger.logAuth("SSO API transport error: " + e.localizedMessage)
            diagnosticLogger.warn(LogCategory.AUTH, "token_request_completed result={} error_type={}", "failure", "IOException")
            throw error
        }

        AppLogger.logAuth("SSO API <<< POST path=$path status=$statusCode")
        AppLogger.debugAuthWire("SSO API <<< body=<redacted>")

        // A 200 falls through to decoding. The six listed error statuses are mapped from
        // errorBody, and any other code, including other 2xx codes, is unexpected.
        when (statusCode) {
            200 -> {}
            403, 500, 400, 401, 502, 503 -> {
                diagnosticLogger.warn(LogCategory.AUTH, "token_request_completed result={} status={}", "failure", statusCode)
                throw buildApiError(statusCode, errorBody)
            }
            else -> {
                diagnosticLogger.warn(LogCategory.AUTH, "token_request_completed result={} status={} error_type={}", "failure", statusCode, "UnexpectedStatusCode")
                throw UnexpectedStatusCodeException(statusCode)
            }
        }

        // A 200 with no body is treated as an invalid response, not as a decoding error.
        val json = responseBody ?: throw InvalidResponseException.INVALID_RESPONSE

        val adapter = moshi.adapter(SSODeviceTokenResponse::class.java)
        val tokenResponse = try {
            adapter.fromJson(json)
                ?: throw InvalidResponseException.INVALID_RESPONSE
        } catch (e: AuthException) {
            throw e
        } catch (e: Exception) {
            throw DecodingError(e.localizedMessage ?: "JSON parse error")
        }

        diagnosticLogger.info(
            LogCategory.AUTH,
            "token_request_completed result={} status={} is_new_user={}",
            "success",
            statusCode,
            tokenResponse.isNewUser ?: false
        )

        // The timestamp must have seconds and an offset such as "Z" or "+02:00". A string without
        // an offset fails here, and the raw string is carried in InvalidDateError.
        val expiresAt = try {
            isoTimestampFormatter.parse(tokenResponse.expiresAt, Instant::from)
        } catch (e: Exception) {
            throw InvalidDateError(tokenResponse.expiresAt)
        }

        // An absent refresh expiry stays null, but a present and unparseable one fails the whole
        // exchange.
        val refreshExpiresAt = tokenResponse.refreshTokenExpiresAt?.let { rte ->
            try {
                isoTimestampFormatter.parse(rte, Instant::from)
            } catch (e: Exception) {
                throw InvalidDateError(rte)
            }
        }

        // The server's deviceToken becomes the credentials' accessToken.
        return DeviceTokenCredentials(
            accessToken = tokenResponse.deviceToken,
            refreshToken = tokenResponse.refreshToken,
            expiresAt = expiresAt,
            refreshTokenExpiresAt = refreshExpiresAt,
            isNewUser = tokenResponse.isNewUser ?: false,
            serviceAccess = serviceAccess
        )
    }

    /**
     * The challenge method is fixed to S256, and the given codeChallenge is sent as is. postJson
     * supplies the status handling and the device id header.
     */
    override suspend fun initAliyunRamLogin(clientId: String, redirectUri: String, codeChallenge: String): AliyunLoginUrlResult {
        val baseUrl = EndpointConfig.websiteUrl
        if (baseUrl.isBlank()) throw MissingApiBaseUrlException.MISSING_API_BASE_URL
        val trimmedBase = baseUrl.trimEnd('/')
        val initUrl = trimmedBase + "/app/auth/aliyun-ram/init"

        val requestBody = AliyunRAMLoginInitRequest(
            clientId = clientId,
            redirectUri = redirectUri,
            codeChallenge = codeChallenge,
            codeChallengeMethod = "S256"
        )
        val jsonBody = moshi.adapter(AliyunRAMLoginInitRequest::class.java).toJson(requestBody)

        AppLogger.logAuth("SSO: Initializing Aliyun RAM app login path=/app/auth/aliyun-ram/init")

        val responseBody = postJson(initUrl, jsonBody)
        // The same split applies as elsewhere: AuthException passes through, and any other parse
        // failure becomes DecodingError.
        val response = try {
            moshi.adapter(AliyunLoginUrlResponse::class.java).fromJson(responseBody)
                ?: throw InvalidResponseException.INVALID_RESPONSE
        } catch (e: AuthException) {
            throw e
        } catch (e: Exception) {
            throw DecodingError(e.localizedMessage ?: "JSON parse error")
        }

        // A response that decodes but has a blank loginUrl or state is rejected, so callers always
        // get both values non-blank.
        if (response.loginUrl.isBlank() || response.state.isBlank()) {
            throw InvalidResponseException.INVALID_RESPONSE
        }

        return AliyunLoginUrlResult(
            loginUrl = response.loginUrl,
            state = response.state,
            expiresIn = response.expiresIn
        )
    }

    /**
     * Trades the RAM login callback's code and state, with the PKCE verifier, for device tokens
     * (the AliyunRAMCallbackRequest body, beside the init call's path); like the init call it uses
     * the default website URL, and the credentials carry the DEFAULT service context.
     */
    override suspend fun exchangeAliyunRamHandoff(code: String, state: String, codeVerifier: String): DeviceTokenCredentials {
        val baseUrl = EndpointConfig.websiteUrl
        if (baseUrl.isBlank()) throw MissingApiBaseUrlException.MISSING_API_BASE_URL
        val callbackUrl = baseUrl.trimEnd('/') + "/app/auth/aliyun-ram/callback"
        val jsonBody = moshi.adapter(AliyunRAMCallbackRequest::class.java)
            .toJson(AliyunRAMCallbackRequest(code = code, state = state, codeVerifier = codeVerifier))
        return requestToken(ServiceAccessContext.DEFAULT, callbackUrl, jsonBody, "/app/auth/aliyun-ram/callback")
    }

    /**
     * Decodes the error body leniently: a null body or malformed JSON yields null, and then the
     * default message for the status is used. A 403 whose errorCode is "AccountBanned" gives
     * AccountBanned, and any other 403 gives UnauthorizedResult "Forbidden.". A message that is
     * only whitespace trims to empty and also falls back to the default. Unlisted statuses give
     * UnexpectedStatusCodeException.
     */
    private fun buildApiError(statusCode: Int, body: String?): AuthException {
        val adapter = moshi.adapter(SSOErrorResponse::class.java)
        val errorResponse = body?.let { errorBody ->
            try {
                adapter.fromJson(errorBody)
            } catch (_: Exception) {
                null
            }
        }

        val ssoErrorCode = errorResponse?.errorCode ?: ""
        val message = (errorResponse?.errorMessage ?: "").trim().toString()

        return when (statusCode) {
            400 -> BadRequestError(message.ifEmpty { "Bad request." })
            401 -> UnauthorizedResult(message.ifEmpty { "Unauthorized." })
            403 -> if (ssoErrorCode == "AccountBanned") AccountBanned(message.ifEmpty { "Account has been banned." })
            else UnauthorizedResult(message.ifEmpty { "Forbidden." })
            500 -> ServerErrorResult(message.ifEmpty { "Internal server error." })
            502 -> ServerErrorResult(message.ifEmpty { "Bad gateway." })
            503 -> ServerErrorResult(message.ifEmpty { "Service temporarily unavailable." })
            else -> UnexpectedStatusCodeException(statusCode)
        }
    }

    /**
     * Both values are built once and shared by every call. The formatter accepts zero to nine
     * fraction digits, with the decimal point only when digits follow, and it requires the offset.
     */
    companion object {
        val jsonMediaType = "application/json; charset=utf-8".toMediaType()

        // ISO-8601 timestamps with optional fractional seconds and a zone offset.
        private val isoTimestampFormatter = DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
            .optionalStart()
            .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
            .optionalEnd()
            .appendPattern("XXX")
            .toFormatter()
    }
}
