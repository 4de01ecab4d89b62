package app.voice4

/**
 * Everything needed to resume a voice conversation: its id, context, history, binding and task
 * model choice.
 */
data class ResumeSpec(
    val voiceConversationID: String,
    val contextMessages: List<app.rtapi2.FileContent>,
    val historyEntries: List<app.rtapi2.ToolResultContent>,
    val binding: app.rtapi2.Resource?,
    val taskModelPreference: app.rtapi2.ExecRule?,
    val taskModels: List<app.rtapi2.ModifiedFile>,
)
