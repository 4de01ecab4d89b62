package app.diagnostics

/** The app's log, as the notification reconnect loop names it (`logger.info(tag, message, null)`). */
internal val logger: AppLogger get() = AppLogger
