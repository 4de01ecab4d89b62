package app.cytalio

/** The qbot links' handler hands its target where the tasks links' handler does: the shell's pending link target. */
typealias QbotDeepLinkSink = app.auth3.NotificationTargetHandler
