/*
 * Read-only set of the 18 allowed analytics key names, built once at class load; setOf keeps the
 * listed order and would drop any duplicate.
 */
package app.voice4;

import kotlin.collections.SetsKt;
import java.util.Set;

public abstract class AnalyticsKeys {
    public static final Set allowedKeys = SetsKt.setOf(new String[]{"usage_session_id", "source", "binding_type", "initial_mode",
            "mode", "startup_elapsed_ms", "input_type", "turn_index", "elapsed_ms", "failure_count", "reason",
            "reached_ready", "outcome", "final_mode", "duration_seconds", "user_turn_count", "voice_turn_count",
            "text_turn_count"});
}
