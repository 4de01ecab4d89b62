package app.errors

import app.feedback.UnexpectedStatusException
import org.json.JSONObject

/** The server's error code from a JSON error body ({"error": "..."}), or null when the body has none. */
fun UnexpectedStatusException.serverErrorCode(): String? =
    responseBody?.let { body -> runCatching { JSONObject(body).optString("error") }.getOrNull() }?.takeIf(String::isNotEmpty)
