/*
 * Part of the backend stand-in (see Backend.java): the account's remote environments, the computers and IDE
 * bridges that run sessions. A client on such a computer registers its environment (POST
 * /api/v1/remote/environments with its name and type; tests register them through this call; the account's system
 * event stream tells of it, SystemEvents); the app lists
 * them (GET, an EnvironmentsResponseDTO of EnvironmentDTO, read by app.session2.EnvironmentRepository) and lists a
 * session's environment through the session's "environment_id" (Sessions). Alnevio's own remote control is off for
 * every account here (GET /api/v1/remote/alnevio/remote-control/status, AlnevioRemoteControlStatusResponse), so the
 * app lists an account's IDE environments as its desktop source.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mockwebserver3.MockResponse;

final class Environments implements Backend.Handler {
    private final Backend backend;
    /** Environments by id, each with the account it belongs to. */
    private final Map<String, Map<String, Object>> environments = new LinkedHashMap<>();
    private final Map<String, Backend.Account> owners = new LinkedHashMap<>();

    Environments(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        if (call.is("GET", "/api/v1/remote/alnevio/remote-control/status")) {
            call.account();
            return backend.ok(Backend.obj("enabled", false));
        }
        if (!call.startsWith("/api/v1/remote/environments") || call.path.size() != 4) return null;
        Backend.Account account = call.account();
        if (call.method.equals("GET")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> entry : environments.entrySet()) {
                if (owners.get(entry.getKey()) == account) found.add(entry.getValue());
            }
            return backend.ok(Backend.page(found, call.intQuery("offset", 0), call.intQuery("limit", 100)));
        }
        if (call.method.equals("POST")) {
            Map<String, Object> body = call.body();
            String name = Backend.str(body.get("name")).trim();
            if (name.isEmpty()) return Backend.error(400, "InvalidParameter", "Name is required");
            String now = Backend.now();
            Map<String, Object> environment = Backend.obj(
                "id", "env_" + Backend.id(), "name", name,
                "type", body.get("type") == null ? "bridge" : Backend.str(body.get("type")),
                "connection_status", "connected", "mobile_visible", true, "disabled", false,
                "session_count", 0L, "max_sessions", 10L, "created_at", now, "last_active_at", now);
            environments.put(Backend.str(environment.get("id")), environment);
            owners.put(Backend.str(environment.get("id")), account);
            backend.systemEvents.record(account, "environment.created", Backend.obj("environment_id", environment.get("id"),
                "name", name, "type", environment.get("type")));
            return backend.ok(environment);
        }
        return null;
    }
}
