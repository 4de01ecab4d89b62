/*
 * Holds a function reference that reads a StepTask's id through getId.
 */
package app.chat.ui

private val IdReference: (StepTask) -> String = StepTask::getId
