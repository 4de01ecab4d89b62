package app.sync

/** The feedback metadata service under the name DelayCallback imports it by (CrashFeedbackUploader's `Delayer`). */
typealias Delayer = app.validation.SessionValidator
