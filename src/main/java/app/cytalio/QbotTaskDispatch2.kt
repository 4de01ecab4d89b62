package app.cytalio

import app.chat.NewTaskSubmissionSnapshot

/** The handler run once a new task is created ([newTaskSubmittedHandler] builds it): the snapshot and its uploaded files. */
typealias QbotTaskDispatch = (NewTaskSubmissionSnapshot, List<*>) -> Unit
