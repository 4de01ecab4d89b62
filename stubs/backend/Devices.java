/*
 * Part of the backend stand-in (see Backend.java): mobile devices, their binding to the signed-in
 * account, push tokens and notification settings. Shapes follow app.session2.MobileDeviceRepository
 * (RegisterDeviceRequestDTO, RegisterDeviceResponseDTO), app.session2.PushTokenCalls
 * (PushTokenRequestDTO, PushTokenResponseDTO, RemoteEndpoint.PUSH_TOKEN_DELETE) and the pending
 * app.session2.DeviceNotificationConfigRepository (NotificationConfigDTO).
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import mockwebserver3.MockResponse;

final class Devices implements Backend.Handler {
    private final Backend backend;
    /** Devices by mobile_device_id: the registration, with "user_id" once bound. */
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> pushTokens = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> notificationConfigs = new LinkedHashMap<>();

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
        return null;
    }

    /** A registered device; MobileDeviceRepository registers again on a 404. */
    private Map<String, Object> device(String id) {
        Map<String, Object> device = devices.get(id);
        if (device == null) throw Backend.refuse(404, "NotFound", "Mobile device not found.");
        return device;
    }
}
