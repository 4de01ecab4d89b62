/*
 * Part of the backend stand-in (see Backend.java): a turn that asks for approval. A user message that begins
 * "approve:" gets no reply at once: the session asks for permission to run the rest of the message as a command, a
 * "control_request" event of subtype "can_use_tool" (tool Bash, input.command, a request id), the shape the built
 * com.alnevio.mobile.data.repositories.SessionEventDTO reads as an approval card. The decision the app posts back
 * (app.session2.ControlRequestClient.respondToPermission: a "control_response" whose response carries the request id,
 * "allowed" and "outcome") goes on with the turn: a reply built from the command and the decision.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class Approvals {
    private final Sessions sessions;
    /** The commands waiting for a decision, by request id. */
    private final Map<String, String> pending = new LinkedHashMap<>();

    Approvals(Sessions sessions) {
        this.sessions = sessions;
    }

    /** Whether the stored event [type] was an approval's step (asked or answered), which then has no other reply. */
    boolean handle(Sessions.Session session, String type, Map<String, Object> payload) {
        if (type.equals("user")) {
            String text = Sessions.text(payload.get("message"));
            if (!text.startsWith("approve:")) return false;
            String command = text.substring("approve:".length()).trim();
            String requestId = "req_" + Backend.id();
            pending.put(requestId, command);
            session.dto.put("worker_status", "waiting_for_approval");
            sessions.append(session, "control_request", Backend.obj("type", "control_request", "request_id", requestId,
                "uuid", UUID.randomUUID().toString(), "request", Backend.obj("subtype", "can_use_tool", "tool_name", "Bash",
                    "title", "Run " + command, "input", Backend.obj("command", command))), false);
            return true;
        }
        if (!type.equals("control_response")) return false;
        Map<String, Object> response = Backend.map(payload.get("response"));
        String command = pending.remove(Backend.str(response.get("request_id")));
        if (command == null) return true;
        Map<String, Object> decision = Backend.map(response.get("response"));
        boolean allowed = Boolean.TRUE.equals(decision.get("allowed"));
        sessions.reply(session, (allowed ? "Ran " : "Did not run ") + command + " (" + Backend.str(decision.get("outcome")) + ").");
        return true;
    }
}
