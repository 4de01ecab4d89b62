/*
 * Deletes rows from the conversation_events table whose lower-cased eventType is one of seven
 * fixed names. It builds a DELETE ... IN (...) statement from the formatted names and runs it on
 * the given SQLite database.
 */
package app.cache2;

import app.diagnostics.TextFormatter;

import java.util.LinkedHashSet;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class ConversationEventPruner {
	public static final LinkedHashSet<String> eventTypes;

	static {
		// The names are lower case because the query compares them with lower(eventType).
		String[] types = {
				"worker.metadata.changed",
				"available_models_update",
				"available_permission_modes_update",
				"worker_state",
				"artifacts_update",
				"present_files",
				"tool_progress"
		};
		// mapCapacity(7) sizes the set for the seven names, and LinkedHashSet keeps the array's
		// order in the generated list.
		LinkedHashSet<String> set = new LinkedHashSet<>(MapsKt.mapCapacity(7));
		ArraysKt.toCollection(types, set);
		eventTypes = set;
	}

	public static final void deleteEventsByType(androidx.sqlite.db.SupportSQLiteDatabase database) {
		StringBuilder builder = new StringBuilder();
		builder.append("\n        DELETE FROM `conversation_events`\n        WHERE lower(`eventType`) IN (\n            ");

		// Each event type is rendered by the formatter, one per line
		String joinedTypes = CollectionsKt.joinToString(ConversationEventPruner.eventTypes, ",\n", "", "", -1, "...", (kotlin.jvm.functions.Function1) new TextFormatter(12));

		builder.append(joinedTypes);
		builder.append("\n        )\n        ");
		// trimIndent removes the common leading indentation and the blank first and last lines
		// before the SQL runs.
		database.execSQL(kotlin.text.StringsKt.trimIndent(builder.toString()));
	}
}
