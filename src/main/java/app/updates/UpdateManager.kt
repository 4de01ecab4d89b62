package app.updates

import android.content.Context
import app.audit.AuditLog

/**
 * Manager of app updates, built by the graph (FactoryProvider key 194) from the application
 * context, the audit log, the shared update state and the update downloader. No file reads a
 * member of it yet.
 */
class UpdateManager(
    private val context: Context,
    private val auditLog: AuditLog,
    private val state: UpdateState,
    private val downloader: UpdateDownloader
)
