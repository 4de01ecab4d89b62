package app.diagnostics

/**
 * Where the home layout's diagnostics go, as the home frames (PanelScaffold, PanelContent, ScreenActionLambda,
 * QbotSyncAction) hand it on to `HomeScreenKt.ResponsiveLayout`; no file reads a member of it.
 */
interface DiagnosticsSink
