/*
 * Holds fixed sets of event names and user attribute keys for authentication telemetry, all built
 * once in the static initializer.
 */
package app.telemetry;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

public abstract class AuthEventNames {
    public static final LinkedHashSet loginCompletionEvents;
    public static final Set<String> loginFlowEvents;
    public static final Set<String> sessionEvents;
    public static final Set<String> userAttributeKeys;

    static {
        loginFlowEvents = ArraysKt.toSet(new String[]{"login_entry_started", "login_entry_finished", "login_attempt_started", "login_attempt_finished"});
        // Built from loginFlowEvents plus two success events, so it must come after
        // loginFlowEvents is assigned; the flow names come first in iteration order.
        loginCompletionEvents = (LinkedHashSet) SetsKt.plus(loginFlowEvents, (Iterable) ArraysKt.toSet(new String[]{"login_success", "email_login_success"}));
        userAttributeKeys = ArraysKt.toSet(new String[]{"user.email", "user_id", "auth_type", "is_internal_user"});
        // Shares the two login attempt names with loginFlowEvents, so one event name can belong to
        // both sets.
        sessionEvents = ArraysKt.toSet(new String[]{"login_attempt_started", "login_attempt_finished", "llm_request_started", "llm_request_finished", "app_runtime_session_started", "app_runtime_abnormal_detected"});
    }
}
