/*
 * Part of the backend stand-in (see Backend.java): the QBot key check (app.cytalio's findKey, QbotProfileRepository2's
 * verifyKey). POST /api/v1/qbot/access with {"api_key", "permission_id"} answers "allowed": true when the key is an
 * access token this stand-in issued to the calling account and a permission is named; any other key is not allowed.
 */
package backend;

import java.util.Map;
import mockwebserver3.MockResponse;

final class QbotKeys implements Backend.Handler {
    private final Backend backend;

    QbotKeys(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        if (!call.is("POST", "/api/v1/qbot/access")) return null;
        Backend.Account account = call.account();
        Map<String, Object> body = call.body();
        Object key = body.get("api_key");
        Object permission = body.get("permission_id");
        boolean allowed = key instanceof String && backend.accessTokens.get(key) == account
            && permission instanceof String && !((String) permission).isBlank();
        return backend.ok(Backend.obj("permission_id", permission, "allowed", allowed));
    }
}
