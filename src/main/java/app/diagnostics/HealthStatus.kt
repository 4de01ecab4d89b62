package app.diagnostics

/** The chat view model's connection health; Idle while nothing runs. */
enum class HealthStatus { Idle }
