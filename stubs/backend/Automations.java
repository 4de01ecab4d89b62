/*
 * Part of the backend stand-in (see Backend.java): cloud automations (list, create, edit, pause,
 * resume, delete, runs) and the local automations list. A run starts a cloud session whose user
 * message is the automation's prompt, answered as Sessions answers any message. The automation and
 * run maps hold the keys app.automation.AutomationTask and AutomationRun read; the calls follow the
 * app.automation.AutomationSessionRepository (expected_version, {"automation": ...},
 * {"run": ...}, {"data": [...], "has_more": ...}, the session association and directory).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mockwebserver3.MockResponse;

final class Automations implements Backend.Handler {
    private static final String BASE = "/api/v1/qcloud/cloud-automations";
    private final Backend backend;
    private final Map<String, Map<String, Object>> automations = new LinkedHashMap<>();
    private final Map<String, Backend.Account> owners = new LinkedHashMap<>();
    /** Runs by automation id, oldest first. */
    private final Map<String, List<Map<String, Object>>> runs = new LinkedHashMap<>();

    Automations(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        if (call.startsWith("/api/v1/remote/local-automations") || call.startsWith("/api/v1/remote/local-automation-runs")) {
            // Local automations are written by the desktop app, which this stand-in has none of.
            call.account();
            return call.method.equals("GET") && call.path.size() == 4 ? backend.ok(Backend.obj("data", List.of(), "has_more", false))
                : Backend.error(404, "NotFound", "Local automation not found.");
        }
        if (!call.startsWith(BASE)) return null;
        Backend.Account account = call.account();
        if (call.path.size() == 4) {
            if (call.method.equals("GET")) return backend.ok(Backend.page(mine(account), call.intQuery("offset", 0), call.intQuery("limit", 20)));
            if (call.method.equals("POST")) return backend.ok(Backend.obj("automation", create(account, call.body())));
            return null;
        }
        if (call.segment(4).equals("sessions")) return sessions(account, call);
        Map<String, Object> automation = automations.get(call.segment(4));
        if (automation == null || owners.get(call.segment(4)) != account) return Backend.error(404, "AutomationNotFound", "Automation not found.");
        if (call.path.size() == 5) {
            switch (call.method) {
                case "GET":
                    return backend.ok(automation);
                case "PATCH": {
                    Map<String, Object> body = call.body();
                    checkVersion(automation, body.get("expected_version"));
                    body.remove("expected_version");
                    automation.putAll(body);
                    return backend.ok(Backend.obj("automation", bump(automation)));
                }
                case "DELETE":
                    checkVersion(automation, call.query("expected_version"));
                    automation.put("automation_status", "DELETED");
                    automation.put("deleted_at", Backend.now());
                    return backend.ok(Backend.obj("automation", bump(automation)));
                default:
                    return null;
            }
        }
        String action = call.segment(5);
        if (call.path.size() == 6 && call.method.equals("POST") && (action.equals("pause") || action.equals("resume"))) {
            checkVersion(automation, call.body().get("expected_version"));
            automation.put("automation_status", action.equals("pause") ? "PAUSED" : "ACTIVE");
            return backend.ok(Backend.obj("automation", bump(automation)));
        }
        if (call.path.size() == 6 && action.equals("runs")) {
            List<Map<String, Object>> history = runs.computeIfAbsent(call.segment(4), key -> new ArrayList<>());
            if (call.method.equals("GET")) {
                List<Map<String, Object>> newestFirst = new ArrayList<>(history);
                java.util.Collections.reverse(newestFirst);
                return backend.ok(Backend.page(newestFirst, call.intQuery("offset", 0), call.intQuery("limit", 20)));
            }
            if (call.method.equals("POST")) {
                Map<String, Object> body = call.body();
                checkVersion(automation, body.get("expected_version"));
                return backend.ok(Backend.obj("run", run(account, automation, body.get("retry_of_run_id"), history)));
            }
        }
        if (call.path.size() == 6 && action.equals("sessions") && call.method.equals("GET")) {
            List<Object> members = new ArrayList<>();
            for (Map<String, Object> run : runs.getOrDefault(call.segment(4), List.of())) {
                Sessions.Session session = backend.sessions.sessions.get(Backend.str(run.get("session_id")));
                if (session != null) members.add(session.dto);
            }
            return backend.ok(Backend.page(members, call.intQuery("offset", 0), call.intQuery("limit", 100)));
        }
        return null;
    }

    private List<Map<String, Object>> mine(Backend.Account account) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : automations.entrySet()) {
            if (owners.get(entry.getKey()) == account && entry.getValue().get("deleted_at") == null) found.add(entry.getValue());
        }
        return found;
    }

    /** The posted fields, kept as sent, plus the id, version and status the service assigns. */
    private Map<String, Object> create(Backend.Account account, Map<String, Object> body) {
        Map<String, Object> automation = new LinkedHashMap<>(body);
        String id = "auto_" + Backend.id();
        automation.put("automation_id", id);
        automation.put("version", 1L);
        automation.put("automation_status", "ACTIVE");
        automation.put("created_at", Backend.now());
        automation.put("updated_at", Backend.now());
        automation.put("active_run_ids", List.of());
        automations.put(id, automation);
        owners.put(id, account);
        return automation;
    }

    /** Starts a cloud session with the automation's prompt as its user message. */
    private Map<String, Object> run(Backend.Account account, Map<String, Object> automation, Object retryOf, List<Map<String, Object>> history) {
        Map<String, Object> task = Backend.map(automation.get("task"));
        String prompt = Backend.str(task.get("prompt"));
        Map<String, Object> message = Backend.obj("role", "user", "content", List.of(Backend.obj("type", "text", "text", prompt)));
        Map<String, Object> request = Backend.obj("title", Backend.str(automation.get("title")), "environment_id", task.get("environment_id"),
            "session_context", task.get("session_context"), "task_type", "automation", "origin", "automation_occurrence",
            "origin_ref_id", automation.get("automation_id"),
            "events", List.of(Backend.obj("payload", Backend.obj("type", "user", "uuid", java.util.UUID.randomUUID().toString(), "message", message))));
        Sessions.Session session = backend.sessions.create(account, request, true);
        String now = Backend.now();
        Map<String, Object> run = Backend.obj("run_id", "run_" + Backend.id(), "automation_id", automation.get("automation_id"),
            "session_id", session.id(), "run_status", "SUCCEEDED", "trigger", retryOf == null ? "manual" : "retry",
            "retry_of_run_id", retryOf, "created_at", now, "started_at", now, "finished_at", Backend.now());
        session.dto.put("latest_run", Backend.obj("run_status", run.get("run_status")));
        history.add(run);
        automation.put("last_run_at", now);
        return run;
    }

    /** /sessions: the directory of sessions the runs started, and one session's association. */
    private MockResponse sessions(Backend.Account account, Backend.Call call) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> entry : runs.entrySet()) {
            if (owners.get(entry.getKey()) != account) continue;
            for (Map<String, Object> run : entry.getValue()) {
                rows.add(Backend.obj("session_id", run.get("session_id"), "automation_id", entry.getKey(), "latest_run_status", run.get("run_status")));
            }
        }
        if (call.path.size() == 5 && call.method.equals("GET")) {
            Map<String, Object> page = Backend.page(rows, 0, call.intQuery("limit", 500));
            page.put("next_cursor", "");
            return backend.ok(page);
        }
        if (call.path.size() == 6 && call.method.equals("GET")) {
            for (Map<String, Object> row : rows) if (row.get("session_id").equals(call.segment(5))) return backend.ok(row);
            return Backend.error(404, "AutomationNotFound", "No automation started this session.");
        }
        return null;
    }

    private static void checkVersion(Map<String, Object> automation, Object expected) {
        if (expected != null && Backend.num(expected) != Backend.num(automation.get("version"))) {
            throw Backend.refuse(409, "VersionConflict", "The automation has changed since it was read.");
        }
    }

    private static Map<String, Object> bump(Map<String, Object> automation) {
        automation.put("version", Backend.num(automation.get("version")) + 1);
        automation.put("updated_at", Backend.now());
        return automation;
    }
}
