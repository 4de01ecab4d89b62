/*
 * Backend stand-in (not the service): a session's model and permission mode. The app posts each as a "control_request"
 * event, of subtype "set_model" (field "model", under the switch's request id) or "set_permission_mode" (field "mode")
 * (app.data.SessionRepository.switchModel, updatePermissionMode); the stand-in answers with a "control_response" of
 * subtype "success" for that request id and a "worker.metadata.changed" event whose external_metadata holds the value sent.
 */
package backend;

import java.util.Map;
import java.util.UUID;

final class SessionSettings {
    private SessionSettings() {}

    /** Whether [payload] set the session's model or permission mode, which then gets its response and no other reply. */
    static boolean handle(Sessions sessions, Sessions.Session session, String type, Map<String, Object> payload) {
        Map<String, Object> request = Backend.map(payload.get("request"));
        if (!type.equals("control_request")) return false;
        Map<String, Object> metadata;
        if ("set_model".equals(request.get("subtype"))) metadata = Backend.obj("model", request.get("model"));
        else if ("set_permission_mode".equals(request.get("subtype"))) metadata = Backend.obj("permission_mode", request.get("mode"));
        else return false;
        sessions.append(session, "control_response", Backend.obj("type", "control_response", "uuid", UUID.randomUUID().toString(),
            "response", Backend.obj("subtype", "success", "request_id", payload.get("request_id"))), false);
        sessions.append(session, "worker.metadata.changed", Backend.obj("type", "worker.metadata.changed", "uuid", UUID.randomUUID().toString(),
            "external_metadata", metadata), false);
        return true;
    }
}
