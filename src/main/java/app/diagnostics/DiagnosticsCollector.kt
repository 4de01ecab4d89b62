package app.diagnostics

/**
 * Collector of diagnostics that the graph (FactoryProvider key 151) builds with no argument and
 * hands to the diagnostics startup task. No file reads a member of it yet.
 */
class DiagnosticsCollector
