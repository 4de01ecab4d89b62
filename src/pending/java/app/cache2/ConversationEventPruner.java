package app.cache2;

import app.diagnostics.TextFormatter;

import java.util.LinkedHashSet;

/**
 * Removes stored conversation events whose types appear in a fixed set.
 */
public abstract class ConversationEventPruner {
	public static final LinkedHashSet<String> eventTypes;

	static {
		String[] types = {
				"worker.metadata.changed",
				"available_models_update",
				"available_permission_modes_update",
				"worker_state",
				"artifacts_update",
				"present_files",
				"tool_progress"
		};
		// Insertion-ordered set keeps the listed order when the types are joined into SQL.
		LinkedHashSet<String> set = new LinkedHashSet<>(Wb.H_2.N(7));
		Wb.n_2.y0(types, set);
		eventTypes = set;
	}

	public static final void deleteEventsByType(t4.b_2 database) {
		StringBuilder builder = new StringBuilder();
		// The comparison is on lower(eventType), so the listed types must be lowercase to match.
		builder.append("\n        DELETE FROM `conversation_events`\n        WHERE lower(`eventType`) IN (\n            ");

		// Each event type is rendered by the formatter, one per line
		String joinedTypes = Wb.r_2.T0(ConversationEventPruner.eventTypes, ",\n", null, null,
				new TextFormatter(12), 30);

		builder.append(joinedTypes);
		builder.append("\n        )\n        ");
		// The statement runs directly; when no stored type matches, nothing is deleted.
		database.n(zd.k_2.Q(builder.toString()));
	}
}
