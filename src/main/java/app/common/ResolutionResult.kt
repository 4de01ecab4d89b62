package app.common

/**
 * What resolving one pending session path came to (app.session2's Pending keeps it beside the session, path and
 * modification time). No file reads or builds one yet, so it declares no members.
 */
interface ResolutionResult
