/*
 * Writes one warning line for a failed HTTP response on selected routes. It describes the body by
 * its format, its error field and a normalized error code, and never copies the body text into the
 * line. The request id is kept only when it has 1 to 128 characters, each a letter, digit or one
 * of "-_:.". Any other id is logged as "unavailable".
 */
package app.feedback;

import java.util.Locale;
import java.util.Set;

import app.core2.HashCombiner;
import app.diagnostics.AppLogger;
import org.json.JSONObject;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class ErrorResponseLogger {
    /**
     * This is the allow-list of normalized codes. A code is lower-cased and stripped of a "qbot_"
     * prefix before the lookup, so "QBOT_Token_Expired" matches "token_expired". Codes not on the
     * list are logged as "other".
     */
    public static final Set knownErrorCodes = ArraysKt.toSet(new String[]{"not_found", "route_not_found", "no_route", "resource_not_found", "invalid_argument", "unauthorized", "forbidden", "token_invalid", "token_expired", "conflict", "revision_conflict", "decision_closed", "bot_not_ready", "bot_paused", "idempotency_conflict", "schedule_update_unknown", "temporarily_unavailable", "internal_error", "internal_server_error", "bad_gateway", "service_unavailable", "gateway_timeout", "request_timeout", "too_many_requests", "rate_limit_exceeded", "payload_too_large", "bot_selection_required", "version_conflict", "initialization_timeout"});

    public static final void logFailedResponse(RemoteEndpoint remoteEndpoint, int status, String body, String requestId) {
        // A null endpoint logs nothing.
        if (remoteEndpoint == null) {
            return;
        }
        String name = remoteEndpoint.name();
        String safeRequestId = requestId;
        // Only QBOT_ routes and the app hub key route are logged.
        if (StringsKt.startsWith(name, "QBOT_", false) || remoteEndpoint == RemoteEndpoint.APPHUB_API_KEY) {
            // Describe the error body without logging its content.
            CaptchaChromeClient summary;
            if (StringsKt.isBlank(body)) {
                summary = new CaptchaChromeClient("absent", "none", "empty");
            } else if (body.length() > 65536) {
                summary = new CaptchaChromeClient("omitted", "none", "oversized");
            } else {
                String trimmed = StringsKt.trim((CharSequence) body).toString();
                // Only a trimmed body that starts with "{" is parsed as JSON. Other bodies are
                // classed as html when they start with "<" and as text otherwise.
                if (StringsKt.startsWith(trimmed, "{", false)) {
                    JSONObject jSONObject;
                    try {
                        jSONObject = new JSONObject(trimmed);
                    } catch (Exception unused) {
                        jSONObject = null;
                    }
                    if (jSONObject == null) {
                        summary = new CaptchaChromeClient("absent", "none", "invalid_json");
                    } else {
                        // The code is looked up in this order: "error" as a string, "error.code"
                        // inside an "error" object, top-level "error_code", then "code". For
                        // example, {"error":{"code":"QBOT_CONFLICT"}} yields field error.code and
                        // code conflict.
                        Object opt = jSONObject.opt("error");
                        kotlin.Pair pair;
                        if (opt instanceof String) {
                            pair = new kotlin.Pair("error", opt);
                        } else if (!(opt instanceof JSONObject) || !((JSONObject) opt).has("code")) {
                            if (jSONObject.has("error_code")) {
                                pair = new kotlin.Pair("error_code", jSONObject.opt("error_code"));
                            } else if (jSONObject.has("code")) {
                                pair = new kotlin.Pair("code", jSONObject.opt("code"));
                            } else {
                                pair = new kotlin.Pair("none", null);
                            }
                        } else {
                            Object nestedCode = ((JSONObject) opt).opt("code");
                            pair = new kotlin.Pair("error.code", nestedCode);
                        }
                        String errorField = (String) pair.getFirst();
                        Object rawCode = pair.getSecond();
                        // A code that is present but not a string, such as a number, normalizes to
                        // null. It is then not found in the set and is logged as "other".
                        String codeText = rawCode instanceof String ? (String) rawCode : null;
                        String normalizedCode = codeText != null ? StringsKt.removePrefix(codeText.toLowerCase(Locale.ROOT), "qbot_") : null;
                        String errorCode;
                        if (rawCode != null) {
                            if (CollectionsKt.contains(knownErrorCodes, normalizedCode)) {
                                if (normalizedCode == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                errorCode = normalizedCode;
                            } else {
                                errorCode = "other";
                            }
                        } else {
                            // "absent" means no code value was found in the object.
                            errorCode = "absent";
                        }
                        summary = new CaptchaChromeClient(errorCode, errorField, "json_object");
                    }
                } else {
                    summary = new CaptchaChromeClient("absent", "none", StringsKt.startsWith(trimmed, "<", false) ? "html" : "text");
                }
            }
            if (safeRequestId != null) {
                int length = safeRequestId.length();
                // Each character must be a lowercase letter, uppercase letter, digit or one of
                // "-_:.". For example, "req-1:a" is kept, while "req 1" or a 129-character id
                // becomes "unavailable".
                if (1 <= length && length < 129) {
                    for (int index = 0; index < safeRequestId.length(); index++) {
                        char charValue = safeRequestId.charAt(index);
                        if (('a' > charValue || charValue >= '{') && ('A' > charValue || charValue >= '[')
                                && ('0' > charValue || charValue >= ':') && !StringsKt.contains("-_:.", charValue, false)) {
                            safeRequestId = null;
                            break;
                        }
                    }
                } else {
                    safeRequestId = null;
                }
                if (safeRequestId == null) {
                    safeRequestId = "unavailable";
                }
            } else {
                safeRequestId = "unavailable";
            }
            // body_chars counts the raw, untrimmed body, including oversized bodies that were not
            // parsed.
            int bodyChars = body.length();
            StringBuilder builder = new StringBuilder("qbot_http event=response_failed route=").append(remoteEndpoint.path).append(" status=").append(status).append(" error_code=");
            builder.append(summary.errorCode).append(" error_field=").append(summary.errorField).append(" body_format=");
            String message = builder.append(summary.bodyFormat).append(" body_chars=").append(bodyChars).append(" request_id=").append(safeRequestId).toString();
            AppLogger.INSTANCE.warn("Acme.Network", message, null);
        }
    }
}
