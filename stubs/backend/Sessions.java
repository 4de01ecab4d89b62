/*
 * Part of the backend stand-in (see Backend.java): remote sessions (the conversations), their events
 * and the event stream. Creating a session or posting a user message to it stores the message as a
 * "user" event and appends a reply built from the message's text (and its images' types and sizes): streamed deltas, the assistant
 * message and the turn's result, in the payload shapes app.session2.SessionEventParser2 reads.
 * Shapes follow the app.session2.SessionCreateTask (CreateSessionRequest -> ControlSessionDTO),
 * GroupedSessionsFetch (ControlLogicalProjectGroupsResponse), app.cache2.fetchSessionEvents
 * (SessionEventsResponse of SessionEventDTO), app.automation.AutomationHomeSnapshotLoader and
 * AutomationSessionRepository (CloudSessionMembersResponse, batch-query), app.util3.EventParams
 * (DesktopSessionPinConfirmation, SetSessionPinnedRequest), TurnRemoteDataSource (the vm views), the built
 * com.alnevio.mobile.data.repositories.RemoteSessionRepository (archive, unarchive) and
 * ControllerEventsResultResponse for posted events; the stream is read by app.feedback.SseClient.
 */
package backend;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import mockwebserver3.MockResponse;
import mockwebserver3.MockResponseBody;
import okio.BufferedSink;

final class Sessions implements Backend.Handler {
    static final class Session {
        final Backend.Account owner;
        final Map<String, Object> dto = new LinkedHashMap<>();
        final List<Map<String, Object>> events = new ArrayList<>();
        /** A voice conversation (Voice.java lists these; the sessions list leaves them out). */
        boolean voice;

        Session(Backend.Account owner) {
            this.owner = owner;
        }

        String id() {
            return (String) dto.get("session_id");
        }
    }

    private final Backend backend;
    final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Approvals approvals = new Approvals(this);
    private volatile boolean closed;

    Sessions(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        boolean cloud = call.startsWith("/api/v1/qcloud/cloud-sessions");
        if (!cloud && !call.startsWith("/api/v1/remote/sessions")) return null;
        Backend.Account account = call.account();
        if (call.path.size() == 4) {
            if (call.method.equals("POST")) return backend.ok(create(account, call.body(), cloud).dto);
            if (call.method.equals("GET")) return backend.ok(list(account, call, cloud));
            return null;
        }
        String id = call.segment(4);
        if (call.path.size() == 5 && id.equals("grouped") && call.method.equals("GET")) return backend.ok(grouped(account, call));
        if (call.path.size() == 5 && id.equals("batch-query") && call.method.equals("POST")) {
            List<Object> data = new ArrayList<>();
            for (Object sessionId : Backend.list(call.body().get("session_ids"))) {
                Session session = sessions.get(Backend.str(sessionId));
                if (session != null && session.owner == account) data.add(session.dto);
            }
            return backend.ok(Backend.obj("data", data));
        }
        Session session = sessions.get(id);
        if (session == null || session.owner != account) return Backend.error(404, "NotFound", "Session not found.");
        String action = call.path.size() > 5 ? call.segment(5) : "";
        if (call.path.size() == 5) {
            if (call.method.equals("GET")) return backend.ok(session.dto);
            if (call.method.equals("PATCH")) {
                Map<String, Object> body = call.body();
                if (body.get("title") != null) session.dto.put("title", Backend.str(body.get("title")));
                if (body.get("pinned") instanceof Boolean pinned) session.dto.put("pinned", pinned);
                touch(session);
                return backend.ok(session.dto);
            }
            if (call.method.equals("DELETE")) {
                sessions.remove(id);
                return backend.ok(Backend.obj());
            }
        } else if (call.path.size() == 6 && call.method.equals("POST") && (action.equals("archive") || action.equals("unarchive"))) {
            session.dto.put("session_status", action.equals("archive") ? "archived" : "idle");
            touch(session);
            return backend.ok(session.dto);
        } else if (call.path.size() == 6 && call.method.equals("POST") && action.equals("pin")) {
            Map<String, Object> body = call.body();
            session.dto.put("pinned", Boolean.TRUE.equals(body.get("pinned")));
            touch(session);
            return backend.ok(Backend.obj("request_id", Backend.str(body.get("request_id")), "session", session.dto));
        } else if (action.equals("events") && call.path.size() == 6) {
            if (call.method.equals("GET")) return backend.ok(events(session, call));
            if (call.method.equals("POST")) return backend.ok(Backend.obj("results", post(session, Backend.list(call.body().get("events")))));
        } else if (action.equals("events") && call.path.size() == 7 && call.segment(6).equals("stream") && call.method.equals("GET")) {
            return stream(session, call);
        } else if (action.equals("vm") && call.method.equals("GET")) {
            return vm(session, call);
        }
        return null;
    }

    Session create(Backend.Account account, Map<String, Object> body, boolean cloud) {
        Session session = new Session(account);
        String now = Backend.now();
        Map<String, Object> dto = session.dto;
        dto.put("session_id", (cloud ? "qs_" : "cse_") + Backend.id());
        dto.put("title", Backend.str(body.get("title")));
        dto.put("origin", body.get("origin") == null ? "android" : Backend.str(body.get("origin")));
        dto.put("origin_ref_id", body.get("origin_ref_id"));
        dto.put("environment_id", body.get("environment_id"));
        dto.put("environment_type", cloud ? "cloud" : body.get("environment_id") == null ? null : "alnevio");
        dto.put("session_status", "idle");
        dto.put("connection_status", "connected");
        dto.put("worker_status", "idle");
        dto.put("current_sequence_num", 0L);
        dto.put("created_at", now);
        dto.put("updated_at", now);
        dto.put("last_heartbeat_at", now);
        dto.put("unread", false);
        dto.put("pinned", false);
        dto.put("mobile_visible", true);
        dto.put("session_context", body.get("session_context"));
        dto.put("task_type", body.get("task_type"));
        dto.put("external_metadata", SessionSettings.initial());
        sessions.put(session.id(), session);
        List<Object> events = new ArrayList<>();
        for (Object event : Backend.list(body.get("events"))) events.add(Backend.obj("payload", Backend.map(event).get("payload")));
        post(session, events);
        return session;
    }

    /** GET /api/v1/remote/sessions and /api/v1/qcloud/cloud-sessions: {"data": [...], "has_more": ...}, newest first. */
    private Map<String, Object> list(Backend.Account account, Backend.Call call, boolean cloud) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Session session : sessions.values()) {
            Map<String, Object> dto = session.dto;
            if (session.owner != account || session.voice || cloud != session.id().startsWith("qs_")) continue;
            if (call.query("exclude_status") != null && call.query("exclude_status").equals(dto.get("session_status"))) continue;
            if (call.query("status") != null && !call.query("status").equals(dto.get("session_status"))) continue;
            if (call.query("task_type") != null && !call.query("task_type").equals(dto.get("task_type"))) continue;
            if (call.query("environment_id") != null && !call.query("environment_id").equals(dto.get("environment_id"))) continue;
            found.add(dto);
        }
        found.sort(Comparator.comparing((Map<String, Object> dto) -> Backend.str(dto.get("updated_at"))).reversed());
        return Backend.page(found, call.intQuery("offset", 0), call.intQuery("limit", 50));
    }

    /**
     * One group of sessions per environment (none is a group of its own); grouped by logical project, an environment's
     * group is a workspace and the sessions of none are the chats.
     */
    private Map<String, Object> grouped(Backend.Account account, Backend.Call call) {
        boolean logical = "logical_project".equals(call.query("group_by"));
        Map<String, List<Map<String, Object>>> byKey = new LinkedHashMap<>();
        Map<String, Object> page = list(account, call, false);
        for (Object dto : Backend.list(page.get("data"))) {
            Object environment = Backend.map(dto).get("environment_id");
            byKey.computeIfAbsent(environment == null ? "none" : Backend.str(environment), key -> new ArrayList<>()).add(Backend.map(dto));
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> entry : byKey.entrySet()) {
            List<Map<String, Object>> members = entry.getValue();
            String kind = !logical ? "environment" : entry.getKey().equals("none") ? "chats" : "workspace";
            groups.add(Backend.obj("key", entry.getKey(), "kind", kind,
                "display_name", entry.getKey().equals("none") ? "Sessions" : entry.getKey(),
                "session_count", (long) members.size(), "last_session_at", members.get(0).get("updated_at"),
                "sessions", members, "has_more", false));
        }
        return Backend.obj("group_by", call.query("group_by") == null ? "environment" : call.query("group_by"),
            "groups", groups, "has_more", page.get("has_more"));
    }

    /**
     * GET .../events: stored events, oldest first after after_sequence_num; with order=desc newest first, before
     * after_sequence_num when given (the page's next cursor, its oldest event, continues it).
     */
    private Map<String, Object> events(Session session, Backend.Call call) {
        long after = call.intQuery("after_sequence_num", 0);
        boolean desc = "desc".equals(call.query("order"));
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> event : session.events) {
            long sequence = Backend.num(event.get("sequence_num"));
            if (!Boolean.TRUE.equals(event.get("ephemeral")) && (desc && call.query("after_sequence_num") != null ? sequence < after : sequence > after)) kept.add(event);
        }
        if (desc) java.util.Collections.reverse(kept);
        int limit = call.intQuery("limit", 100);
        List<Map<String, Object>> data = new ArrayList<>(kept.subList(0, Math.min(limit, kept.size())));
        Object next = data.isEmpty() ? null : data.get(data.size() - 1).get("sequence_num");
        return Backend.obj("data", data, "has_more", kept.size() > data.size(), "next_after_sequence_num", next);
    }

    /**
     * GET .../vm/turns, .../vm/items/{id}/children and .../vm/items/{id}/content: the session's
     * messages as turns (VmTurnsDto, VmChildrenDto, VmContentDto), read by the
     * app.session2.TurnRemoteDataSource. A user event opens a turn with a "user_message" item; each
     * assistant message adds a "text" item; the result completes the turn.
     */
    @SuppressWarnings("unchecked")
    private MockResponse vm(Session session, Backend.Call call) {
        List<Map<String, Object>> turns = new ArrayList<>();
        // An item's children: the message's content blocks, one child item each, in their order.
        Map<String, List<Map<String, Object>>> children = new LinkedHashMap<>();
        Map<String, Object> turn = null;
        for (Map<String, Object> event : session.events) {
            if (Boolean.TRUE.equals(event.get("ephemeral"))) continue;
            Map<String, Object> payload = Backend.map(event.get("payload"));
            String type = Backend.str(event.get("event_type"));
            String order = String.format("%012d", Backend.num(event.get("sequence_num")));
            if (type.equals("user")) {
                turn = Backend.obj("turn_id", "turn_" + event.get("event_id"), "turn_order", order, "revision", order,
                    "status", "running", "complete", false, "source", Backend.obj("uuid", payload.get("uuid")), "final_text_id", null,
                    "items", Backend.obj("data", new ArrayList<>(), "has_more", false, "next_cursor", null), "deleted", false);
                turns.add(turn);
            }
            if (turn == null) continue;
            turn.put("revision", order);
            if (type.equals("user") || type.equals("assistant")) {
                String text = text(payload.get("message"));
                String itemId = "item_" + event.get("event_id");
                Map<String, Object> item = Backend.obj("item_id", itemId, "parent_item_id", null, "item_order", order,
                    "kind", type.equals("user") ? "user_message" : "text", "role", type.equals("user") ? "user" : "assistant",
                    "timestamp", event.get("created_at"), "summary", Backend.obj("text", text),
                    "source", Backend.obj("event_id", event.get("event_id"), "uuid", payload.get("uuid")),
                    "content", Backend.obj("uuid", itemId, "length", String.valueOf(text.length())), "deleted", false);
                ((List<Object>) Backend.map(turn.get("items")).get("data")).add(item);
                List<Map<String, Object>> blocks = new ArrayList<>();
                Object content = Backend.map(payload.get("message")).get("content");
                int index = 0;
                for (Object block : content instanceof List ? Backend.list(content) : List.of()) {
                    Map<String, Object> b = Backend.map(block);
                    String blockType = Backend.str(b.get("type"));
                    blocks.add(Backend.obj("item_id", itemId + "_" + index, "parent_item_id", itemId, "item_order", String.format("%06d", index),
                        "kind", blockType.isEmpty() ? "text" : blockType, "role", item.get("role"), "timestamp", event.get("created_at"),
                        "summary", Backend.obj("text", Backend.str(b.get("text"))), "source", Backend.obj("event_id", event.get("event_id")),
                        "content", null, "deleted", false));
                    index++;
                }
                children.put(itemId, blocks);
                if (type.equals("assistant")) turn.put("final_text_id", itemId);
            } else if (type.equals("result")) {
                turn.put("status", Boolean.TRUE.equals(payload.get("is_error")) ? "failed" : "completed");
                turn.put("complete", true);
            }
        }
        if (call.path.size() == 7 && call.segment(6).equals("turns")) {
            String before = call.query("before");
            String after = call.query("after");
            List<Map<String, Object>> kept = new ArrayList<>();
            for (Map<String, Object> t : turns) {
                String order = Backend.str(t.get("turn_order"));
                if (call.query("turn_id") != null && !call.query("turn_id").equals(t.get("turn_id"))) continue;
                if ((before == null || order.compareTo(before) < 0) && (after == null || order.compareTo(after) > 0)) kept.add(t);
            }
            // The newest turns, oldest first; next_cursor pages back to older ones.
            int limit = call.intQuery("limit", 20);
            List<Map<String, Object>> data = new ArrayList<>(kept.subList(Math.max(0, kept.size() - limit), kept.size()));
            boolean more = kept.size() > data.size();
            return backend.ok(Backend.obj("data", data, "has_more", more,
                "next_cursor", more ? data.get(0).get("turn_order") : null, "vm_history_sync", null));
        }
        if (call.path.size() == 9 && call.segment(6).equals("items")) {
            for (Map<String, Object> t : turns) {
                for (Object entry : Backend.list(Backend.map(t.get("items")).get("data"))) {
                    Map<String, Object> item = Backend.map(entry);
                    if (!item.get("item_id").equals(call.segment(7))) continue;
                    if (call.segment(8).equals("children")) {
                        return backend.ok(Backend.obj("turn_id", t.get("turn_id"), "item_id", item.get("item_id"), "revision", t.get("revision"),
                            "complete", true, "data", children.getOrDefault(item.get("item_id"), List.of()), "has_more", false, "next_cursor", null));
                    }
                    if (call.segment(8).equals("content")) {
                        return backend.ok(Backend.obj("turn_id", t.get("turn_id"), "item_id", item.get("item_id"), "revision", t.get("revision"),
                            "complete", true, "uuid", item.get("item_id"), "offset", "0", "data", Backend.map(item.get("summary")).get("text"),
                            "has_more", false, "next_cursor", null));
                    }
                }
            }
            return Backend.error(404, "NotFound", "Item not found.");
        }
        return null;
    }

    /** Stores posted events ({"event_type", "payload"}); each user message gets its reply. */
    List<Object> post(Session session, List<?> posted) {
        List<Object> results = new ArrayList<>();
        for (Object item : posted) {
            Map<String, Object> payload = Backend.map(Backend.map(item).get("payload"));
            String type = payload.get("type") == null ? Backend.str(Backend.map(item).get("event_type")) : Backend.str(payload.get("type"));
            String uuid = Backend.str(payload.get("uuid"));
            Map<String, Object> duplicate = null;
            for (Map<String, Object> event : session.events) {
                if (!uuid.isEmpty() && uuid.equals(Backend.map(event.get("payload")).get("uuid"))) duplicate = event;
            }
            if (duplicate != null) {
                results.add(Backend.obj("event_id", duplicate.get("event_id"), "sequence_num", duplicate.get("sequence_num"), "duplicate", true));
                continue;
            }
            Map<String, Object> stored = append(session, type, payload, false);
            results.add(Backend.obj("event_id", stored.get("event_id"), "sequence_num", stored.get("sequence_num"), "duplicate", false));
            if (approvals.handle(session, type, payload)) continue;
            if (ErrorActions.handle(this, session, type, payload)) continue;
            if (SessionSettings.handle(this, session, type, payload)) continue;
            if (type.equals("user")) reply(session, text(payload.get("message")) + images(payload.get("message")));
        }
        return results;
    }

    /** Records [type] with [payload] on the system event stream of [session]'s owner. */
    void systemEvent(Session session, String type, Map<String, Object> payload) {
        backend.systemEvents.record(session.owner, type, payload);
    }

    /** The reply to a user message: its own text, streamed, then the assistant message and the turn's result. */
    void reply(Session session, String text) {
        String messageId = "msg_" + Backend.id();
        session.dto.put("worker_status", "running");
        stream(session, Backend.obj("type", "message_start",
            "message", Backend.obj("id", messageId, "type", "message", "role", "assistant", "content", List.of())));
        stream(session, Backend.obj("type", "content_block_start", "index", 0L, "content_block", Backend.obj("type", "text", "text", "")));
        for (String piece : text.split("(?<= )")) {
            if (!piece.isEmpty()) {
                stream(session, Backend.obj("type", "content_block_delta", "index", 0L, "delta", Backend.obj("type", "text_delta", "text", piece)));
            }
        }
        stream(session, Backend.obj("type", "content_block_stop", "index", 0L));
        stream(session, Backend.obj("type", "message_delta", "delta", Backend.obj("stop_reason", "end_turn")));
        stream(session, Backend.obj("type", "message_stop"));
        answer(session, messageId, text);
        session.dto.put("worker_status", "idle");
        session.dto.put("last_end_turn_at", Backend.now());
        session.dto.put("unread", true);
    }

    /** The assistant message [text] and the turn's result. */
    private void answer(Session session, String messageId, String text) {
        append(session, "assistant", Backend.obj("type", "assistant", "uuid", UUID.randomUUID().toString(), "message", Backend.obj("id", messageId,
            "type", "message", "role", "assistant", "content", List.of(Backend.obj("type", "text", "text", text)))), false);
        append(session, "result", Backend.obj("type", "result", "subtype", "success", "is_error", false, "result", text,
            "uuid", UUID.randomUUID().toString()), false);
    }

    /**
     * A seeded session (accounts.json): its title and turns ({"user": text, "assistant": reply}), stored as sent and
     * answered; with "voice": true a voice conversation, with "status" its session status ("archived").
     */
    void seed(Backend.Account owner, Map<String, Object> seed) {
        Session session = create(owner, Backend.obj("title", seed.get("title")), false);
        session.voice = Boolean.TRUE.equals(seed.get("voice"));
        if (seed.get("status") != null) session.dto.put("session_status", Backend.str(seed.get("status")));
        for (Object entry : Backend.list(seed.get("turns"))) {
            Map<String, Object> turn = Backend.map(entry);
            keepTurn(session, Backend.str(turn.get("user")), "msg_" + Backend.id(), Backend.str(turn.get("assistant")));
        }
        backend.artifacts.seed(session.id(), Backend.list(seed.get("artifacts")));
    }

    /** A turn as it is kept: the user's message (none when [user] is blank), then the reply [text] as message [messageId]. */
    void keepTurn(Session session, String user, String messageId, String text) {
        if (!user.isBlank()) {
            append(session, "user", Backend.obj("type", "user", "uuid", UUID.randomUUID().toString(),
                "message", Backend.obj("role", "user", "content", user)), false);
        }
        answer(session, messageId, text);
    }

    /**
     * The voice conversation [id] that a realtime call of [owner] keeps its turns in; a new id starts one (untitled,
     * as the call names none). Null when the id is another account's session or no voice conversation.
     */
    Session voiceConversation(Backend.Account owner, String id) {
        Session session = sessions.get(id);
        if (session == null) {
            session = create(owner, Backend.obj(), false);
            sessions.remove(session.id());
            session.dto.put("session_id", id);
            sessions.put(id, session);
            session.voice = true;
        }
        return session.owner == owner && session.voice ? session : null;
    }

    private void stream(Session session, Map<String, Object> event) {
        append(session, "stream_event", Backend.obj("type", "stream_event", "uuid", UUID.randomUUID().toString(), "event", event), true);
    }

    Map<String, Object> append(Session session, String type, Map<String, Object> payload, boolean ephemeral) {
        long sequence = Backend.num(session.dto.get("current_sequence_num")) + 1;
        Map<String, Object> event = Backend.obj("event_id", "evt_" + Backend.id(), "session_id", session.id(),
            "sequence_num", sequence, "source", type.equals("user") ? "client" : "worker", "event_type", type,
            "payload", payload, "created_at", Backend.now(), "ephemeral", ephemeral);
        session.events.add(event);
        session.dto.put("current_sequence_num", sequence);
        touch(session);
        backend.notifyAll();
        return event;
    }

    private static void touch(Session session) {
        String now = Backend.now();
        session.dto.put("updated_at", now);
        session.dto.put("last_heartbeat_at", now);
    }

    /** The text of a message: a string, or the text blocks of its content list. */
    static String text(Object message) {
        Object content = message instanceof Map ? Backend.map(message).get("content") : message;
        if (content instanceof String s) return s;
        StringBuilder text = new StringBuilder();
        for (Object block : Backend.list(content)) {
            Map<String, Object> b = Backend.map(block);
            if ("text".equals(b.get("type"))) text.append(text.length() == 0 ? "" : "\n").append(Backend.str(b.get("text")));
        }
        return text.toString();
    }

    /** The image blocks of a message as the reply names them: " (TYPE, N B)" each, N the bytes its Base64 data holds. */
    static String images(Object message) {
        Object content = message instanceof Map ? Backend.map(message).get("content") : message;
        StringBuilder images = new StringBuilder();
        for (Object block : content instanceof List ? Backend.list(content) : List.of()) {
            Map<String, Object> source = "image".equals(Backend.map(block).get("type")) ? Backend.map(Backend.map(block).get("source")) : null;
            if (source == null) continue;
            int bytes = java.util.Base64.getDecoder().decode(Backend.str(source.get("data"))).length;
            images.append(" (").append(Backend.str(source.get("media_type"))).append(", ").append(bytes).append(" B)");
        }
        return images.toString();
    }

    /**
     * GET .../events/stream: the session's events after from_sequence_num (or the Last-Event-ID
     * event), then each new one as it is stored, as "id/event/data" frames; a comment every 15 s
     * keeps an idle stream open until the client leaves.
     */
    private MockResponse stream(Session session, Backend.Call call) {
        long after = call.intQuery("from_sequence_num", 0);
        String lastEventId = call.request.getHeaders().get("Last-Event-ID");
        for (Map<String, Object> event : session.events) {
            if (event.get("event_id").equals(lastEventId)) after = Backend.num(event.get("sequence_num"));
        }
        long start = after;
        MockResponseBody body = new MockResponseBody() {
            @Override
            public long getContentLength() {
                return -1L;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long sent = start;
                while (!closed) {
                    List<Map<String, Object>> batch = new ArrayList<>();
                    synchronized (backend) {
                        for (Map<String, Object> event : session.events) {
                            if (Backend.num(event.get("sequence_num")) > sent) batch.add(event);
                        }
                        if (batch.isEmpty()) {
                            try {
                                backend.wait(15_000L);
                            } catch (InterruptedException e) {
                                throw new InterruptedIOException();
                            }
                        }
                    }
                    if (batch.isEmpty()) sink.writeUtf8(": keep-alive\n\n");
                    for (Map<String, Object> event : batch) {
                        sink.writeUtf8("id: " + event.get("event_id") + "\nevent: " + event.get("event_type") + "\ndata: "
                            + backend.json.toJson(event) + "\n\n");
                        sent = Backend.num(event.get("sequence_num"));
                    }
                    sink.flush();
                }
            }
        };
        return new MockResponse.Builder().code(200).addHeader("Content-Type", "text/event-stream")
            .addHeader("Cache-Control", "no-cache").body(body)
            // No length and no chunking: the stream runs until the connection closes.
            .removeHeader("Content-Length").addHeader("Connection", "close").build();
    }

    void close() {
        closed = true;
        synchronized (backend) {
            backend.notifyAll();
        }
    }
}
