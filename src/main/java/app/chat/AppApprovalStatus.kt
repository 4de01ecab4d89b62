package app.chat

/** The tool rows read a prompt's or plan step's outcome under this name: it is [ApprovalStatus]. */
typealias AppApprovalStatus = ApprovalStatus
