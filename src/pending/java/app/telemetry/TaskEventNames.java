package app.telemetry;

import java.util.Set;
import kotlin.collections.ArraysKt;

/**
 * Closed set of task-related event names; an event missing here is not recognised as a task event.
 */
public abstract class TaskEventNames {
    public static final Set<String> taskEventNames = ArraysKt.toSet(new String[]{"task_list_new_task_tapped", "task_detail_page_viewed", "task_message_sent", "task_stop_confirmed", "task_stop_tapped", "task_detail_read_files_tapped", "task_detail_steps_tapped", "new_task_submitted", "select_environment_selected", "select_model_selected", "select_mode_selected", "first_task_created", "question_card_viewed", "plan_card_viewed", "approval_card_viewed", "approval_allow_once_tapped", "approval_deny_tapped", "approval_always_allow_tapped", "question_all_submitted", "key_action_performed", "task_list_page_viewed", "task_list_pull_to_refresh", "task_list_view_archived_tapped", "new_task_page_viewed", "new_task_add_tapped", "plan_approve_tapped", "plan_suggest_edit_tapped", "push_tapped", "in_app_notification_tapped", "realtime_voice_session_started", "settings_integrations_github_connected", "settings_integrations_github_disconnected", "task_list_scope_changed", "task_list_grouping_changed", "artifact_viewed", "output_copied", "output_feedback_submitted", "live_activity_approval_succeeded", "live_activity_task_opened", "plan_mode_changed", "context_attachment_added", "voice_dictation_succeeded", "feedback_submitted", "task_list_task_tapped"});
}
