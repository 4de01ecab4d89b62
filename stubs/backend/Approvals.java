/*
 * Part of the backend stand-in (see Backend.java): a turn that asks for approval. A user message that begins
 * "approve:" gets no reply at once: the session asks for permission to run the rest of the message as a command, a
 * "control_request" event of subtype "can_use_tool" (tool Bash, input.command, a request id), the shape the built
 * com.alnevio.mobile.data.repositories.SessionEventDTO reads as an approval card. The decision the app posts back
 * (app.session2.ControlRequestClient.respondToPermission: a "control_response" whose response carries the request id,
 * "allowed" and "outcome", a refusal's note as payload.feedback) goes on with the turn: a reply built from the command,
 * the decision and the note.
 * While the request waits, the account's system event stream carries the task's live activity ("task.live_activity",
 * the envelope app.session2.ActivityPayloadParser reads, schema 2): START awaiting approval when it is asked, END once
 * it is decided.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Approvals {
    private final Sessions sessions;
    /** The commands waiting for a decision, by request id. */
    private final Map<String, String> pending = new LinkedHashMap<>();

    /** The live activity's generation id of each request. */
    private final Map<String, String> generations = new LinkedHashMap<>();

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
            generations.put(requestId, "gen_" + Backend.id());
            liveActivity(session, requestId, "START");
            return true;
        }
        if (!type.equals("control_response")) return false;
        Map<String, Object> response = Backend.map(payload.get("response"));
        String command = pending.remove(Backend.str(response.get("request_id")));
        if (command == null) return true;
        liveActivity(session, Backend.str(response.get("request_id")), "END");
        Map<String, Object> decision = Backend.map(response.get("response"));
        boolean allowed = Boolean.TRUE.equals(decision.get("allowed"));
        String feedback = Backend.str(Backend.map(decision.get("payload")).get("feedback"));
        sessions.reply(session, (allowed ? "Ran " : "Did not run ") + command + " (" + Backend.str(decision.get("outcome")) + ")."
            + (feedback.isEmpty() ? "" : " Feedback: " + feedback));
        return true;
    }
    /** Records the live activity of [session]'s request [requestId]: START (awaiting approval, its content) or END. */
    private void liveActivity(Sessions.Session session, String requestId, String operation) {
        String generationId = generations.get(requestId);
        if (generationId == null) return;
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> payload = Backend.obj("schema_version", 2L, "activity_kind", "task_aggregate_v1",
            "generation_id", generationId, "operation", operation, "sequence", operation.equals("START") ? 1L : 2L,
            "issued_at", now, "expires_at", now + 3600);
        if (operation.equals("START")) {
            String title = Backend.str(session.dto.get("title"));
            if (title.isBlank()) title = "Run " + pending.get(requestId);
            payload.put("content", Backend.obj("overall_state", "AWAITING_APPROVAL", "top_state_count", 1L, "total_count", 1L,
                "active_count", 1L, "tasks", List.of(Backend.obj("session_id", session.id(), "display_title", title,
                    "state", "AWAITING_APPROVAL", "state_changed_at", now, "attention", Backend.obj("expires_at", now + 3600,
                        "request_id", requestId, "actions", List.of("ALLOW", "REJECT")))),
                "hidden_count", 0L, "compact_text", title, "title_key", "task_awaiting_approval", "title_args", List.of(),
                "secondary_key", "task_awaiting_approval_detail", "secondary_args", List.of(), "icon_key", "approval",
                "primary_action", Backend.obj("type", "OPEN_SESSION", "session_id", session.id()),
                "secondary_actions", List.of("ALLOW", "REJECT")));
        } else {
            generations.remove(requestId);
            payload.put("end_reason", "COMPLETED");
        }
        sessions.systemEvent(session, "task.live_activity", payload);
    }
}
