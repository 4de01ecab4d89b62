package app.cytalio

import app.model.ToolUse

/**
 * The rows a grouped single tool lists (written for `app.ui3.toolStepContent`; no file holds it). Guess: the model
 * keeps no nested tool uses under a subagent's run, so its one row is the run itself.
 */
fun toolUseItems(tool: ToolUse): List<ToolUse> = listOf(tool)
