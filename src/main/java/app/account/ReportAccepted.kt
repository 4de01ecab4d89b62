package app.account

/** The server took the client activity report. */
data object ReportAccepted : ReportSendResult
