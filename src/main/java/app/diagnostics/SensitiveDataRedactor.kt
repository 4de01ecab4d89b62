/*
 * Masks credentials, tokens, identifiers and phone numbers in log text using four regex passes,
 * each running on the previous pass's output.
 */
package app.diagnostics

private val urlParamPattern = Regex("(?i)([?&](?:$urlParamAlternation)=)([^&\\s]+)")

/**
 * Matches a standalone 11-digit run that starts with 1 and then a digit from 3 to 9; the
 * lookarounds leave longer digit runs untouched.
 */
private val phonePattern = Regex("(?<![0-9])1[3-9][0-9]{9}(?![0-9])")

private val authHeaderPattern = Regex("(?i)\\b(Authorization|Cookie|Set-Cookie)\\s*[:=]\\s*([^\\r\\n;]+(?:;\\s*[^\\s=;]+=[^\\r\\n;]*)*)")

private val sensitiveKeys = listOf(
    "access_token",
    "account_id",
    "authorization",
    "code_challenge",
    "code_verifier",
    "device_token",
    "email",
    "id_token",
    "login_challenge",
    "mobile",
    "mobile_device_id",
    "password",
    "phone_number",
    "phone_code",
    "phone",
    "push_token_id",
    "redirect_uri",
    "refresh_token",
    "security_oauth_token",
    "sms_code",
    "state",
    "token",
    "user_id",
    "username",
)

/**
 * A bare "code" key is matched unless it comes right after status_, error_ or http_, so
 * "status_code=500" stays as it is while "code=abc" becomes "code=<redacted>". Both quotes around
 * the value are dropped, so `"token":"abc"` becomes `"token":<redacted>`.
 */
private val keyValuePattern = Regex(
    "(?i)([\"']?(?:" + sensitiveKeys.joinToString("|") +
        "|(?<!status_)(?<!error_)(?<!http_)code)[\"']?\\s*[:=]\\s*)([\"']?)([^\"',&\\s}]*)([\"']?)",
)

/**
 * Headers go first so a whole Authorization value up to newline or semicolon, plus any further
 * name=value pairs after semicolons, is removed before the narrower patterns run.
 */
internal fun redact(raw: String): String {
    val withoutHeaders = authHeaderPattern.replace(raw) { match ->
        "${match.groupValues[1]}: <redacted>"
    }
    val withoutUrlParams = urlParamPattern.replace(withoutHeaders) { match ->
        val parameter = match.groupValues[1]
        "$parameter<redacted>"
    }
    val withoutKeyValues = keyValuePattern.replace(withoutUrlParams) { match ->
        val prefix = match.groupValues[1]
        "${prefix}<redacted>"
    }
    return phonePattern.replace(withoutKeyValues, "<redacted_phone>")
}

/**
 * Because it is a compile-time constant, it is inlined, so `urlParamPattern` can use it even
 * though it is declared later in the file.
 */
private const val urlParamAlternation = "access_token|authorization|code_challenge|code|id_token|refresh_token|state|token"
