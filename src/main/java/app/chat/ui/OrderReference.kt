/*
 * Holds a function reference that reads a StepTask's order through getOrder.
 */
package app.chat.ui

private val OrderReference: (StepTask) -> Int = StepTask::getOrder
