package app.model

import input.toLowerLetters

object ToolUseClassifier {
    fun classify(toolUse: ToolUse): ToolKind {
        // Drops case and every character that is not a letter or digit, so "Skill", " skill " and
        // "skill-" all become "skill".
        val normalizedName = toolUse.name.trim().lowercase()
            .filter { it.isLetterOrDigit() }
        // A blank or generic "toolcall" name still counts as a skill when SkillNames can extract a
        // skill name from the tool use.
        val isSkill = normalizedName == "skill" ||
            ((normalizedName == "toolcall" || normalizedName.isEmpty()) &&
                SkillNames.skillNameFromToolUse(toolUse) != null)
        
        if (isSkill) {
            return ToolKind.SKILL
        }

        // This name keeps underscores and other punctuation; it only folds case and turns hyphens
        // into underscores, so "Create-Task" becomes "create_task".
        val nameLower = toolUse.name.lowercase().replace("-", "_")
        // These names are checked before the substring rules; otherwise "create_task" would reach
        // FILE_WRITE through "create".
        val taskToolNames = setOf("create_task", "send_task_message", "stop_task", "task_run_update")
        if (nameLower in taskToolNames) {
            return ToolKind.GENERIC
        }

        if (toolUse.name.toLowerLetters() == "enterplanmode") {
            return ToolKind.ENTER_PLAN_MODE
        }

        val todoToolNames = setOf("taskcreate", "taskupdate", "tasklist", "taskget")
        // Removing underscores lets "task_create" and "TaskCreate" both match "taskcreate".
        if (nameLower.replace("_", "") in todoToolNames) {
            return ToolKind.UPDATE_TODOS
        }
        
        if (nameLower.contains("todo")) {
            return ToolKind.UPDATE_TODOS
        }
        if (nameLower == "skill") {
            return ToolKind.SKILL
        }
        if (nameLower.contains("websearch") || nameLower.contains("web_search")) {
            return ToolKind.WEB_SEARCH
        }
        if (nameLower.contains("webfetch") || nameLower.contains("web_fetch")) {
            return ToolKind.WEB_FETCH
        }
        if (nameLower.contains("imagegen") || nameLower.contains("image_gen") || 
            nameLower.contains("generateimage") || nameLower.contains("generate_image") || 
            nameLower.contains("texttoimage") || nameLower.contains("text_to_image")) {
            return ToolKind.IMAGE_GEN
        }
        if (nameLower.contains("edit") || nameLower.contains("str_replace")) {
            return ToolKind.FILE_EDIT
        }
        // Catches any other name containing "create", such as "create_file".
        if (nameLower.contains("write") || nameLower.contains("create")) {
            return ToolKind.FILE_WRITE
        }
        if (nameLower.contains("read")) {
            return ToolKind.FILE_READ
        }
        if (nameLower.contains("bash") || nameLower.contains("shell") || 
            nameLower.contains("execute")) {
            return ToolKind.BASH
        }
        if (nameLower.contains("mcp")) {
            return ToolKind.MCP
        }
        // Only names that no earlier rule claimed get here; for example, "execute_search" has
        // already become BASH.
        if (nameLower.contains("search") || nameLower.contains("grep") || 
            nameLower.contains("find") || nameLower.contains("glob")) {
            return ToolKind.SEARCH
        }
        if (nameLower.contains("agent") || nameLower.contains("sub_agent")) {
            return ToolKind.SUB_AGENT
        }
        return ToolKind.GENERIC
    }
}
