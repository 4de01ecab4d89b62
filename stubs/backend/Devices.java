/*
 * Part of the backend stand-in (see Backend.java): mobile devices, their binding to the signed-in
 * account, push tokens and notification settings. Shapes follow app.session2.MobileDeviceRepository
 * (RegisterDeviceRequestDTO, RegisterDeviceResponseDTO), app.session2.PushTokenCalls
 * (PushTokenRequestDTO, PushTokenResponseDTO, RemoteEndpoint.PUSH_TOKEN_DELETE) and the
 * app.session2.DeviceNotificationConfigRepository (NotificationConfigDTO).
 * The device management screen's directory (app.session2.RemoteDeviceRepository: RemoteDevicePage of RemoteDevice,
 * read, renamed by its alias with the revision it was read at): the computers a client registered for the account
 * (POST /api/v1/remote/devices with its name; tests register them through this call) and the account's own mobile
 * registrations, under their device name. The computers on the legacy desktop client (registered with "legacy": true)
 * are in the legacy directory instead (GET /api/v1/remote/legacy-devices, read, and PATCH of its visibility overrides:
 * LegacyDevicePage of LegacyDeviceDTO, keyed by the directory id as their hostname key).
 * A device's live-activity capability (app.session2.LiveActivityApi: PUT and DELETE
 * .../live-activity-capabilities/android of a registered device, AndroidCapabilityRequestDTO) is kept by device.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mockwebserver3.MockResponse;

final class Devices implements Backend.Handler {
    private final Backend backend;
    /** Devices by mobile_device_id: the registration, with "user_id" once bound. */
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> pushTokens = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> notificationConfigs = new LinkedHashMap<>();
    /** The directory's entries by id, each with the account it belongs to. */
    private final Map<String, Map<String, Object>> directory = new LinkedHashMap<>();
    private final Map<String, Backend.Account> directoryOwners = new LinkedHashMap<>();
    /** The directory's computers that run the legacy desktop client. */
    private final java.util.Set<String> legacy = new java.util.HashSet<>();
    /** The live-activity capability each device last reported, by mobile_device_id. */
    private final Map<String, Map<String, Object>> capabilities = new LinkedHashMap<>();
    /** The last report of each live activity, by activity id. */
    private final Map<String, Map<String, Object>> activityReports = new LinkedHashMap<>();

    Devices(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        // Registration is anonymous: the app sends no token with it.
        if (call.is("PUT", "/api/v1/mobile/devices")) {
            Map<String, Object> body = call.body();
            String id = Backend.str(body.get("mobile_device_id"));
            if (id.isBlank()) id = "md_" + Backend.id();
            Map<String, Object> device = devices.computeIfAbsent(id, key -> Backend.obj("user_id", "", "mobile_device_id", key));
            device.put("platform", Backend.str(body.get("platform")));
            device.put("device_name", Backend.str(body.get("device_name")));
            return backend.ok(device);
        }
        if (call.method.equals("POST") && call.under("/api/v1/mobile/me/devices", 2) && call.segment(-1).equals("bind")) {
            Backend.Account account = call.account();
            Map<String, Object> device = device(call.segment(-2));
            device.put("user_id", account.profile.get("id"));
            return backend.ok(Backend.obj());
        }
        if (call.method.equals("PUT") && call.under("/api/v1/mobile/devices", 2) && call.segment(-1).equals("push-tokens")) {
            Backend.Account account = call.account();
            String deviceId = call.segment(-2);
            device(deviceId);
            Map<String, Object> body = call.body();
            // One token per device and provider: a new token replaces the old one.
            String provider = Backend.str(body.get("provider"));
            pushTokens.values().removeIf(t -> t.get("mobile_device_id").equals(deviceId) && t.get("provider").equals(provider));
            String id = "pt_" + Backend.id();
            Map<String, Object> token = Backend.obj("id", id, "user_id", account.profile.get("id"), "mobile_device_id", deviceId,
                "provider", provider, "token", Backend.str(body.get("token")));
            pushTokens.put(id, token);
            return backend.ok(token);
        }
        if (call.method.equals("DELETE") && call.under("/api/v1/mobile/devices", 3) && call.segment(-2).equals("push-tokens")) {
            call.account();
            Map<String, Object> token = pushTokens.get(call.segment(-1));
            if (token == null || !token.get("mobile_device_id").equals(call.segment(-3))) {
                return Backend.error(404, "NotFound", "Push token not found.");
            }
            pushTokens.remove(call.segment(-1));
            return backend.ok(Backend.obj());
        }
        if (call.under("/api/v1/mobile/me/devices", 3) && call.segment(-2).equals("configs") && call.segment(-1).equals("notification")) {
            call.account();
            String deviceId = call.segment(-3);
            device(deviceId);
            Map<String, Object> config = notificationConfigs.computeIfAbsent(deviceId,
                key -> Backend.obj("task_completed", true, "qa", true, "ask_permission", true, "plan_review", true));
            if (call.method.equals("PUT")) {
                Map<String, Object> body = call.body();
                for (String key : config.keySet()) if (body.get(key) instanceof Boolean value) config.put(key, value);
            }
            return backend.ok(config);
        }
        // A task's live activity as the device reports it (app.session2.LiveActivityApi.reportClientActivity: its state,
        // last sequence, provider and reason), kept by activity id.
        if (call.method.equals("PUT") && call.under("/api/v1/remote/mobile/me/devices", 3) && call.segment(-2).equals("task-live-activities")) {
            call.account();
            device(call.segment(-3));
            activityReports.put(call.segment(-1), call.body());
            return backend.ok(Backend.obj());
        }
        if (call.under("/api/v1/remote/mobile/me/devices", 3) && call.segment(-2).equals("live-activity-capabilities")
            && call.segment(-1).equals("android")) {
            call.account();
            String deviceId = call.segment(-3);
            device(deviceId);
            if (call.method.equals("PUT")) capabilities.put(deviceId, call.body());
            else if (call.method.equals("DELETE")) capabilities.remove(deviceId);
            else return null;
            return backend.ok(Backend.obj());
        }
        if (call.startsWith("/api/v1/remote/devices") || call.startsWith("/api/v1/remote/legacy-devices")) return directory(call);
        // The account's computers registered as running the legacy desktop client (app.session2.fetchLegacyDevices).
        if (call.is("GET", "/api/v1/remote/alnevio/remote-control/legacy-devices")) {
            Backend.Account account = call.account();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> entry : directory.entrySet()) {
                Map<String, Object> device = entry.getValue();
                if (directoryOwners.get(entry.getKey()) == account && legacy.contains(entry.getKey())) {
                    found.add(Backend.obj("id", device.get("id"), "display_label", device.get("display_name"), "status", "disconnected", "last_active_at", null));
                }
            }
            return backend.ok(Backend.obj("devices", found));
        }
        return null;
    }

    private MockResponse directory(Backend.Call call) throws Exception {
        Backend.Account account = call.account();
        // The account's bound mobile registrations join its directory under their device name.
        for (Map<String, Object> device : devices.values()) {
            String id = Backend.str(device.get("mobile_device_id"));
            if (device.get("user_id").equals(account.profile.get("id")) && !directory.containsKey(id)) {
                addToDirectory(account, id, Backend.str(device.get("device_name")), null);
            }
        }
        boolean legacyDirectory = call.segment(3).equals("legacy-devices");
        if (call.path.size() == 4 && call.method.equals("GET")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> entry : directory.entrySet()) {
                if (directoryOwners.get(entry.getKey()) == account && legacy.contains(entry.getKey()) == legacyDirectory) {
                    found.add(legacyDirectory ? legacyEntry(entry.getValue()) : entry.getValue());
                }
            }
            int start = call.query("cursor") == null ? 0 : Integer.parseInt(call.query("cursor"));
            int end = Math.min(found.size(), start + call.intQuery("limit", 100));
            return backend.ok(Backend.obj("data", found.subList(start, end), "has_more", end < found.size(),
                "next_cursor", end < found.size() ? String.valueOf(end) : null));
        }
        if (call.path.size() == 4 && call.method.equals("POST") && !legacyDirectory) {
            String name = Backend.str(call.body().get("name")).trim();
            if (name.isEmpty()) return Backend.error(400, "InvalidParameter", "Name is required");
            String id = "rd_" + Backend.id();
            // "legacy": true registers a computer that runs the legacy desktop client (listed by the legacy-devices call).
            if (Boolean.TRUE.equals(call.body().get("legacy"))) legacy.add(id);
            return backend.ok(addToDirectory(account, id, name, List.of(Backend.obj("product", "cli", "mobile_visible", true))));
        }
        if (call.path.size() != 5) return null;
        Map<String, Object> device = directory.get(call.segment(-1));
        if (device == null || directoryOwners.get(call.segment(-1)) != account || legacyDirectory && !legacy.contains(call.segment(-1))) {
            return Backend.error(404, "NotFound", "Device not found.");
        }
        if (call.method.equals("GET")) return backend.ok(legacyDirectory ? legacyEntry(device) : device);
        if (call.method.equals("PATCH")) {
            Map<String, Object> body = call.body();
            long revision = ((Number) device.get("revision")).longValue();
            if (!(body.get("expected_revision") instanceof Number expected) || expected.longValue() != revision) {
                return Backend.error(409, "Conflict", "The device changed since it was read.");
            }
            if (body.containsKey("alias")) {
                String alias = body.get("alias") == null ? null : Backend.str(body.get("alias")).trim();
                device.put("alias", alias);
                device.put("display_name", alias == null || alias.isEmpty() ? device.get("reported_name") : alias);
            }
            if (body.containsKey("icon")) {
                device.put("icon", body.get("icon"));
                device.put("effective_icon", body.get("icon") == null ? "computer" : body.get("icon"));
            }
            if (body.get("mobile_visibility_overrides") instanceof Map<?, ?> overrides) device.put("mobile_visibility_overrides", overrides);
            device.put("revision", revision + 1);
            return backend.ok(legacyDirectory ? legacyEntry(device) : device);
        }
        return null;
    }

    /** A legacy computer as the legacy directory shows it (LegacyDeviceDTO): its id is its hostname key. */
    private static Map<String, Object> legacyEntry(Map<String, Object> device) {
        return Backend.obj("hostname_key", device.get("id"), "display_name", device.get("display_name"), "products", device.get("products"),
            "mobile_visibility_overrides", device.get("mobile_visibility_overrides"), "revision", device.get("revision"));
    }

    private Map<String, Object> addToDirectory(Backend.Account account, String id, String name, List<Map<String, Object>> products) {
        Map<String, Object> device = Backend.obj("id", id, "reported_name", name, "alias", null, "icon", null, "display_name", name,
            "effective_icon", "computer", "revision", 1L, "products", products, "mobile_visibility_overrides", Backend.obj());
        directory.put(id, device);
        directoryOwners.put(id, account);
        return device;
    }

    /** A registered device; MobileDeviceRepository registers again on a 404. */
    private Map<String, Object> device(String id) {
        Map<String, Object> device = devices.get(id);
        if (device == null) throw Backend.refuse(404, "NotFound", "Mobile device not found.");
        return device;
    }
}
