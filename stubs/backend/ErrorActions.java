/*
 * Backend stand-in (not the service): a failed turn's error action. The app posts it as a "control_request" event of
 * subtype "continue_with_credits" (app.data.SessionRepository.sendErrorAction: request id, turn id, language); the
 * stand-in answers with a "control_response" of subtype "success" for that request id, naming the turn it continues.
 */
package backend;

import java.util.Map;
import java.util.UUID;

final class ErrorActions {
    private ErrorActions() {}

    /** Whether [payload] was an error action, which then gets its response and no other reply. */
    static boolean handle(Sessions sessions, Sessions.Session session, String type, Map<String, Object> payload) {
        Map<String, Object> request = Backend.map(payload.get("request"));
        if (!type.equals("control_request") || !"continue_with_credits".equals(request.get("subtype"))) return false;
        sessions.append(session, "control_response", Backend.obj("type", "control_response", "uuid", UUID.randomUUID().toString(),
            "response", Backend.obj("subtype", "success", "request_id", payload.get("request_id"), "turn_id", request.get("turn_id"))), false);
        return true;
    }
}
