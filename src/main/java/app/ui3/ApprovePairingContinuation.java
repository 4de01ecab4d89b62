package app.ui3;

import java.util.Map;

import app.navigation.RouteOptions;
import app.navigation.Router;
import kotlin.jvm.functions.Function2;

/**
 * PanelContent variant 0's first router callback (kind 1, its one use): opens a page by name with its arguments
 * through the router. Guess from the one call, `new ApprovePairingContinuation(router, 1)`.
 */
public final class ApprovePairingContinuation implements Function2<Object, Object, Object> {
    public final Router router;
    public final int kind;

    public ApprovePairingContinuation(Router router, int kind) {
        this.router = router;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object name, Object params) {
        return router.navigateTo(new RouteOptions(null, null, (Map<String, Object>) params, app.navigation.LaunchMode.STANDARD, false, null, null), (String) name);
    }
}
