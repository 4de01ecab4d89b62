/*
 * Backend stand-in (not the service): a session's model and permission mode. The app posts each as a "control_request"
 * event, of subtype "set_model" (field "model", under the switch's request id) or "set_permission_mode" (field "mode")
 * (app.data.SessionRepository.switchModel, updatePermissionMode); the stand-in answers with a "control_response" of
 * subtype "success" for that request id and a "worker.metadata.changed" event whose external_metadata holds the value sent,
 * and the session's own external_metadata takes it. A new session offers two models and three permission modes in its
 * external_metadata, under the names the app's session reader takes (ExternalMetadataDTO: "model", "permission_mode",
 * "available_models" of {"model_id", "display_name", "is_default"}, "available_permission_modes"); the model ids, names
 * and modes are a guess (the modes are the ones PermissionModes names).
 */
package backend;

import java.util.List;
import java.util.Map;
import java.util.UUID;

final class SessionSettings {
    private SessionSettings() {}

    /** A new session's models and permission modes, the first of each current. */
    static Map<String, Object> initial() {
        return Backend.obj("model", "model-small", "permission_mode", "default",
            "available_models", List.of(Backend.obj("model_id", "model-small", "display_name", "Small model", "is_default", true),
                Backend.obj("model_id", "model-large", "display_name", "Large model", "is_default", false)),
            "available_permission_modes", List.of("default", "acceptEdits", "bypassPermissions"));
    }

    /** Whether [payload] set the session's model or permission mode, which then gets its response and no other reply. */
    static boolean handle(Sessions sessions, Sessions.Session session, String type, Map<String, Object> payload) {
        Map<String, Object> request = Backend.map(payload.get("request"));
        if (!type.equals("control_request")) return false;
        Map<String, Object> metadata;
        if ("set_model".equals(request.get("subtype"))) metadata = Backend.obj("model", request.get("model"));
        else if ("set_permission_mode".equals(request.get("subtype"))) metadata = Backend.obj("permission_mode", request.get("mode"));
        else return false;
        Map<String, Object> current = Backend.map(session.dto.get("external_metadata"));
        current.putAll(metadata);
        session.dto.put("external_metadata", current);
        sessions.append(session, "control_response", Backend.obj("type", "control_response", "uuid", UUID.randomUUID().toString(),
            "response", Backend.obj("subtype", "success", "request_id", payload.get("request_id"))), false);
        sessions.append(session, "worker.metadata.changed", Backend.obj("type", "worker.metadata.changed", "uuid", UUID.randomUUID().toString(),
            "external_metadata", metadata), false);
        return true;
    }
}
