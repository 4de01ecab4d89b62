/*
 * Part of the backend stand-in (see Backend.java): the bots (app.feedback.RemoteEndpoint's QBOT_*
 * paths). A bot is made by /initialize; a user message posted to its events is admitted (202) and
 * answered with a bot item built from the message's text, both kept as the bot's VM items and sent
 * to its item stream (a paused bot answers once resumed). Shapes follow com.alnevio.mobile.features.qbot (QbotBotListPage,
 * QbotProfileResponse, QbotProfileResponseBody, QbotControlProfile, QbotAdmission, QbotPage and QbotItem, QbotQuoteChain,
 * QbotDetail, QbotReadResult, QbotSchedulePage, QbotTaskPage, QbotEnvironments, QbotFileConfig, QbotFile,
 * QbotFileContent, QbotArtifactPage, QbotAvatarCatalog, QbotAccessResponse,
 * QbotInitializationResponse, QbotDeletionReceipt) as the app.cytalio repositories read them.
 * Schedules are made by the bots themselves (the app has no request that makes one): a message that starts with
 * "every " asks the bot for a follow-up, and the bot makes a schedule named by the message, its rule the words before
 * the first ':', or, quoting the message a schedule was made from, changes that schedule
 * (QbotSchedule, QbotSchedulePage's follow_ups, QbotScheduleDeletion); a schedule is paused and
 * unpaused only at the update time the client last read. A message "write NAME: TEXT" asks the bot for a file: it
 * delivers TEXT as the artifact NAME (QbotArtifactPage, QbotArtifact), served over https at /files/{id}. Worker tasks
 * stay empty.
 */
package backend;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mockwebserver3.MockResponse;
import mockwebserver3.MockResponseBody;
import okio.BufferedSink;

final class Bots implements Backend.Handler {
    private static final class Bot {
        final Backend.Account owner;
        final Map<String, Object> profile = new LinkedHashMap<>();
        final List<Map<String, Object>> items = new ArrayList<>();
        final List<Map<String, Object>> environments = new ArrayList<>();
        /** Messages a paused bot has admitted and answers once resumed. */
        final List<String> pending = new ArrayList<>();
        /** The files it delivered (artifacts), oldest first. */
        final List<Map<String, Object>> artifacts = new ArrayList<>();
        /** Its follow-up schedules, oldest first. */
        final List<Map<String, Object>> schedules = new ArrayList<>();
        long wakeVersion;

        Bot(Backend.Account owner) {
            this.owner = owner;
        }
    }

    private final Backend backend;
    private final Map<String, Bot> bots = new LinkedHashMap<>();
    /** Change sequence over all bots' items: each item records the change that last wrote it. */
    private long changeSeq;

    Bots(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        if (!call.startsWith("/api/v1/qbot")) return null;
        Backend.Account account = call.account();
        String first = call.path.size() > 3 ? call.segment(3) : "";
        if (call.path.size() == 4) {
            switch (call.method + " " + first) {
                case "GET access":
                    return backend.ok(Backend.obj("user_id", account.profile.get("id"), "allowed", true, "is_qteam_user", false));
                case "POST initialize":
                    return backend.ok(Backend.obj("bot_id", create(account, call.body())));
                case "GET list":
                    return backend.ok(list(account));
                case "GET avatars":
                    return backend.ok(Backend.obj("avatars", backend.botAvatars, "default_avatar_id", defaultAvatar()));
                default:
                    break;
            }
        }
        if (first.equals("environments") && call.path.size() == 5) return updateEnvironment(account, call);
        Bot bot = bots.get(first);
        if (bot == null || bot.owner != account) return Backend.error(404, "BotNotFound", "Bot not found.");
        String rest = String.join("/", call.path.subList(4, call.path.size()));
        switch (call.method + " " + rest) {
            case "GET ":
                return backend.ok(bot.profile);
            case "DELETE ":
                // QbotSettingsRepository.deleteSettings takes 204, or 202 with a receipt for this bot in "deleting".
                bots.remove(first);
                return backend.send(202, Backend.obj("bot_id", first, "status", "deleting"));
            case "POST pause":
            case "POST resume":
                bot.profile.put("status", rest.equals("pause") ? "paused" : "active");
                bot.profile.put("transition", null);
                if (rest.equals("resume")) {
                    for (String text : bot.pending) add(bot, "assistant", text, false);
                    bot.pending.clear();
                }
                // The list's menu (QbotRepository.applyAction) reads the same reply as the bot's list entry.
                return backend.ok(Backend.obj("bot_id", first, "status", bot.profile.get("status"), "transition", null,
                    "bot", listEntry(bot), "total_unread_count", totalUnread(account)));
            case "POST pin":
            case "POST unpin":
                bot.profile.put("pinned", rest.equals("pin"));
                bot.profile.put("pinned_at", rest.equals("pin") ? Backend.now() : null);
                return backend.ok(Backend.obj("bot", listEntry(bot), "total_unread_count", totalUnread(account)));
            case "POST read":
            case "POST unread":
                // Reading marks every item read; "unread" only flags the bot, as the list shows it.
                if (rest.equals("read")) for (Map<String, Object> item : bot.items) item.put("is_read", true);
                bot.profile.put("marked_unread", rest.equals("unread"));
                return backend.ok(Backend.obj("bot", listEntry(bot), "total_unread_count", totalUnread(account)));
            case "POST events":
                return events(bot, call.body());
            case "GET environments":
                return backend.ok(Backend.obj("environments", bot.environments));
            case "GET vm/items":
                return backend.ok(page(bot, call));
            case "POST vm/items/read":
                return read(bot, Backend.str(call.body().get("item_id")));
            case "GET vm/unread":
                return backend.ok(unreadSummary(bot));
            case "GET vm/stream":
                return stream(bot, call);
            case "GET schedules":
                return backend.ok(Backend.obj("follow_ups", schedules(bot, call.query("status")), "has_more", false, "next_cursor", ""));
            case "GET worker-tasks":
                return backend.ok(Backend.obj("worker_tasks", List.of(), "has_more", false, "next_cursor", ""));
            case "GET files/config":
                return backend.ok(Backend.obj("enabled", true, "provider", "backend"));
            case "POST files":
                return upload(call);
            case "GET artifacts":
                return backend.ok(Backend.obj("artifacts", bot.artifacts, "has_more", false, "next_cursor", ""));
            default:
                break;
        }
        if (call.method.equals("GET") && call.path.size() >= 7 && call.segment(4).equals("vm") && call.segment(5).equals("items")) {
            Map<String, Object> item = item(bot, call.segment(6));
            if (item == null) return Backend.error(404, "ItemNotFound", "Item not found.");
            if (call.path.size() == 7) return backend.ok(Backend.obj("item", item));
            if (call.path.size() == 8 && call.segment(7).equals("quote-chain")) {
                // The item, then each item its message quoted, up to one that quotes none.
                List<Map<String, Object>> chain = new ArrayList<>();
                for (Map<String, Object> at = item; at != null && !chain.contains(at) && chain.size() < 50; ) {
                    chain.add(at);
                    Object quote = Backend.map(at.get("summary")).get("quote");
                    at = quote == null ? null : item(bot, Backend.str(Backend.map(quote).get("item_id")));
                }
                return backend.ok(Backend.obj("data", chain, "complete", true, "stop_reason", "root"));
            }
        }
        if (call.path.size() >= 6 && call.segment(4).equals("schedules")) return schedule(bot, call);
        if (call.method.equals("GET") && call.path.size() == 6 && call.segment(4).equals("artifacts")) {
            for (Map<String, Object> artifact : bot.artifacts) if (artifact.get("resource_ref").equals(call.segment(5))) return backend.ok(artifact);
            return Backend.error(404, "ArtifactNotFound", "Artifact not found.");
        }
        if (call.method.equals("GET") && call.path.size() == 7 && call.segment(4).equals("files") && call.segment(6).equals("content")) {
            if (!backend.files.containsKey(call.segment(5))) return Backend.error(404, "FileNotFound", "File not found.");
            return backend.ok(Backend.obj("url", backend.url() + "files/" + call.segment(5),
                "expires_at", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()));
        }
        return null;
    }

    private String create(Backend.Account account, Map<String, Object> body) {
        Bot bot = new Bot(account);
        String id = "bot_" + Backend.id();
        Map<String, Object> p = bot.profile;
        p.put("bot_id", id);
        p.put("display_name", body.get("display_name") == null ? "Bot" : Backend.str(body.get("display_name")));
        p.put("avatar_id", body.get("avatar_id") == null ? "" : Backend.str(body.get("avatar_id")));
        p.put("avatar_url", "");
        p.put("version", 1L);
        p.put("status", "active");
        p.put("avatars", backend.botAvatars);
        p.put("default_avatar_id", defaultAvatar());
        p.put("pinned", false);
        p.put("unread_count", 0L);
        p.put("last_activity_at", Backend.now());
        bot.environments.add(Backend.obj("environment_id", "env_" + Backend.id(), "name", "Default", "is_default", true,
            "available", true, "enabled", true));
        bots.put(id, bot);
        return id;
    }

    /** The bot's profile as the list shows it, with its unread count. */
    private static Map<String, Object> listEntry(Bot bot) {
        bot.profile.put("unread_count", unread(bot));
        return bot.profile;
    }

    private long totalUnread(Backend.Account account) {
        long unread = 0;
        for (Bot bot : bots.values()) if (bot.owner == account) unread += unread(bot);
        return unread;
    }

    private Map<String, Object> list(Backend.Account account) {
        List<Object> mine = new ArrayList<>();
        long unread = 0;
        for (Bot bot : bots.values()) {
            if (bot.owner != account) continue;
            bot.profile.put("unread_count", unread(bot));
            unread += unread(bot);
            mine.add(bot.profile);
        }
        return Backend.obj("bots", mine, "total_unread_count", unread, "next_cursor", null, "has_more", false,
            "total_bots", (long) mine.size(), "max_bots", 10L);
    }

    /**
     * A user message is admitted and answered; any other event (the profile update) changes the profile it names
     * and is answered with the new profile under "profile" (QbotProfileResponseBody).
     */
    private MockResponse events(Bot bot, Map<String, Object> body) {
        Map<String, Object> event = Backend.map(Backend.list(body.get("events")).isEmpty() ? body : Backend.list(body.get("events")).get(0));
        Map<String, Object> payload = Backend.map(event.get("payload"));
        if ("user".equals(event.get("event_type"))) {
            String text = Sessions.text(payload.get("message"));
            Map<String, Object> question = add(bot, "user", text, true);
            Map<String, Object> qbot = Backend.map(payload.get("qbot"));
            Map<String, Object> quoted = item(bot, Backend.str(qbot.get("reply_to_item_id")));
            if (quoted != null) {
                Backend.map(question.get("summary")).put("quote",
                    Backend.obj("item_id", quoted.get("item_id"), "text", Backend.map(quoted.get("summary")).get("text")));
            }
            if ("paused".equals(bot.profile.get("status"))) bot.pending.add(text);
            else add(bot, "assistant", text, false);
            if (text.regionMatches(true, 0, "every ", 0, 6)) followUp(bot, text, question);
            if (text.regionMatches(true, 0, "write ", 0, 6) && text.indexOf(':') > 6) deliver(bot, text, question);
            bot.wakeVersion++;
            bot.profile.put("last_activity_at", Backend.now());
            bot.profile.put("last_message_preview", text);
            return backend.send(202, Backend.obj("input_id", "in_" + Backend.id(), "wake_version", bot.wakeVersion, "duplicate", false));
        }
        Map<String, Object> changes = payload.isEmpty() ? body : payload;
        for (String key : List.of("display_name", "avatar_id", "avatar_url")) {
            if (changes.get(key) != null) bot.profile.put(key, Backend.str(changes.get(key)));
        }
        bot.profile.put("version", Backend.num(bot.profile.get("version")) + 1);
        return backend.ok(Backend.obj("profile", bot.profile));
    }

    private String defaultAvatar() {
        return backend.botAvatars.isEmpty() ? "" : Backend.str(backend.botAvatars.get(0).get("avatar_id"));
    }

    private Map<String, Object> add(Bot bot, String role, String text, boolean read) {
        changeSeq++;
        String now = Backend.now();
        Map<String, Object> item = Backend.obj("item_id", "item_" + Backend.id(), "item_order", String.format("%012d", changeSeq),
            "revision", String.valueOf(changeSeq), "kind", "message", "role", role, "timestamp", now, "updated_at", now,
            "summary", Backend.obj("text", text), "source", Map.of(), "deleted", false, "is_read", read);
        bot.items.add(item);
        backend.notifyAll();
        return item;
    }

    private static Map<String, Object> item(Bot bot, String id) {
        for (Map<String, Object> item : bot.items) if (item.get("item_id").equals(id)) return item;
        return null;
    }

    /**
     * A follow-up the bot makes for [text] (see the top): active, its rule the words before the first ':'. A message
     * that quotes the message a schedule was made from changes that schedule instead (name, rule, update time).
     */
    private void followUp(Bot bot, String text, Map<String, Object> question) {
        int colon = text.indexOf(':');
        String rule = (colon < 0 ? text : text.substring(0, colon)).trim();
        Object quoted = Backend.map(Backend.map(question.get("summary")).get("quote")).get("item_id");
        for (Map<String, Object> schedule : bot.schedules) {
            if (quoted == null || !quoted.equals(schedule.get("item_id"))) continue;
            schedule.put("name", text.trim());
            schedule.put("trigger_policy", Backend.obj("rule", rule));
            schedule.put("updated_at", Backend.now());
            schedule.put("item_id", question.get("item_id"));
            return;
        }
        bot.schedules.add(Backend.obj("id", "sch_" + Backend.id(), "name", text.trim(), "status", "active",
            "updated_at", Backend.now(), "trigger_policy", Backend.obj("rule", rule), "item_id", question.get("item_id")));
    }

    /** The file a "write NAME: TEXT" message asks for, delivered as the artifact NAME holding TEXT. */
    private void deliver(Bot bot, String text, Map<String, Object> question) {
        String name = text.substring(6, text.indexOf(':')).trim();
        byte[] bytes = text.substring(text.indexOf(':') + 1).trim().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        String id = "art_" + Backend.id();
        backend.files.put(id, new Backend.Upload(name, "text/plain", bytes));
        bot.artifacts.add(Backend.obj("resource_ref", id, "name", name, "size", (long) bytes.length, "content_type", "text/plain",
            "delivered_at", Backend.now(), "state", "available", "source", Backend.obj("message_id", question.get("item_id")),
            "url", backend.httpsUrl() + "files/" + id,
            "expires_at", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString(), "file_id", id));
    }

    private static List<Map<String, Object>> schedules(Bot bot, String status) {
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> schedule : bot.schedules) {
            if (status == null || status.isEmpty() || status.equals(schedule.get("status"))) shown.add(schedule);
        }
        return shown;
    }

    /** GET and DELETE .../schedules/{id}, POST .../schedules/{id}/pause and /unpause (at the expected update time). */
    private MockResponse schedule(Bot bot, Backend.Call call) throws IOException {
        Map<String, Object> schedule = null;
        for (Map<String, Object> s : bot.schedules) if (s.get("id").equals(call.segment(5))) schedule = s;
        if (schedule == null) return Backend.error(404, "ScheduleNotFound", "Schedule not found.");
        String action = call.path.size() == 7 ? call.segment(6) : "";
        switch (call.method + " " + action) {
            case "GET ":
                return backend.ok(schedule);
            case "DELETE ":
                bot.schedules.remove(schedule);
                return backend.ok(Backend.obj("id", schedule.get("id"), "state", "deleted"));
            case "POST pause":
            case "POST unpause":
                if (!Backend.str(call.body().get("expected_updated_at")).equals(schedule.get("updated_at"))) {
                    return Backend.error(409, "ScheduleChanged", "The schedule changed since it was read.");
                }
                schedule.put("status", action.equals("pause") ? "paused" : "active");
                schedule.put("updated_at", Backend.now());
                return backend.ok(schedule);
            default:
                return null;
        }
    }

    /** QbotUnreadSummary: the count, and the first unread item's position (null when none is unread). */
    private static Map<String, Object> unreadSummary(Bot bot) {
        Map<String, Object> first = null;
        for (Map<String, Object> item : bot.items) {
            if (!Boolean.TRUE.equals(item.get("is_read"))) {
                first = Backend.obj("item_id", item.get("item_id"), "item_order", item.get("item_order"));
                break;
            }
        }
        return Backend.obj("count", unread(bot), "first", first);
    }

    private static long unread(Bot bot) {
        long count = 0;
        for (Map<String, Object> item : bot.items) if (!Boolean.TRUE.equals(item.get("is_read"))) count++;
        return count;
    }

    /** Items newest first, limit at a time, before the item_order given as cursor. */
    private Map<String, Object> page(Bot bot, Backend.Call call) {
        String cursor = call.query("cursor");
        List<Map<String, Object>> older = new ArrayList<>();
        for (int i = bot.items.size() - 1; i >= 0; i--) {
            Map<String, Object> item = bot.items.get(i);
            if (cursor == null || cursor.isEmpty() || Backend.str(item.get("item_order")).compareTo(cursor) < 0) older.add(item);
        }
        int limit = call.intQuery("limit", 50);
        List<Map<String, Object>> data = new ArrayList<>(older.subList(0, Math.min(limit, older.size())));
        String seq = String.valueOf(changeSeq);
        return Backend.obj("data", data, "has_more", older.size() > data.size(),
            "next_cursor", data.isEmpty() ? null : data.get(data.size() - 1).get("item_order"),
            "change_seq", seq, "resume_cursor", seq, "resume_sequence_num", changeSeq);
    }

    /** Marks every item up to and including item_id read. */
    private MockResponse read(Bot bot, String itemId) {
        Map<String, Object> through = item(bot, itemId);
        if (through == null) return Backend.error(404, "ItemNotFound", "Item not found.");
        long updated = 0;
        for (Map<String, Object> item : bot.items) {
            if (Backend.str(item.get("item_order")).compareTo(Backend.str(through.get("item_order"))) <= 0 && !Boolean.TRUE.equals(item.get("is_read"))) {
                item.put("is_read", true);
                updated++;
            }
        }
        return backend.ok(Backend.obj("read_through", Backend.obj("item_id", itemId, "item_order", through.get("item_order")),
            "updated_count", updated, "unread", unreadSummary(bot)));
    }

    private MockResponse updateEnvironment(Backend.Account account, Backend.Call call) throws IOException {
        Map<String, Object> body = call.body();
        for (Bot bot : bots.values()) {
            if (bot.owner != account) continue;
            for (Map<String, Object> environment : bot.environments) {
                if (!environment.get("environment_id").equals(call.segment(4))) continue;
                for (String key : List.of("enabled", "is_default")) if (body.get(key) instanceof Boolean value) environment.put(key, value);
                return backend.ok(environment);
            }
        }
        return Backend.error(404, "EnvironmentNotFound", "Environment not found.");
    }

    private MockResponse upload(Backend.Call call) throws IOException {
        Feedback.Part part = Feedback.parts(call).stream().filter(p -> p.fileName() != null).findFirst().orElse(null);
        if (part == null) return Backend.error(400, "InvalidRequestBody", "invalid request body");
        String id = "file_" + Backend.id();
        backend.files.put(id, new Backend.Upload(part.fileName(), part.contentType(), part.bytes()));
        return backend.ok(Backend.obj("file_id", id, "filename", part.fileName(), "content_type", part.contentType(),
            "size_bytes", (long) part.bytes().length, "state", "ready"));
    }

    /** The bot's item stream: every item written after the cursor's change, as {"item", "change_seq"}. */
    private MockResponse stream(Bot bot, Backend.Call call) {
        long start = Backend.num(call.query("cursor"));
        MockResponseBody body = new MockResponseBody() {
            @Override
            public long getContentLength() {
                return -1L;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long sent = start;
                while (true) {
                    List<Map<String, Object>> batch = new ArrayList<>();
                    synchronized (backend) {
                        for (Map<String, Object> item : bot.items) if (Backend.num(item.get("revision")) > sent) batch.add(item);
                        if (batch.isEmpty()) {
                            try {
                                backend.wait(15_000L);
                            } catch (InterruptedException e) {
                                throw new InterruptedIOException();
                            }
                        }
                    }
                    if (batch.isEmpty()) sink.writeUtf8(": keep-alive\n\n");
                    for (Map<String, Object> item : batch) {
                        sent = Backend.num(item.get("revision"));
                        sink.writeUtf8("id: " + sent + "\nevent: item\ndata: "
                            + backend.json.toJson(Backend.obj("item", item, "change_seq", String.valueOf(sent))) + "\n\n");
                    }
                    sink.flush();
                }
            }
        };
        return new MockResponse.Builder().code(200).addHeader("Content-Type", "text/event-stream").body(body)
            .removeHeader("Content-Length").addHeader("Connection", "close").build();
    }
}
