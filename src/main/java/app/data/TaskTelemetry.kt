package app.data

import app.telemetry.AnalyticsReporter

/** The task telemetry the graph builds over the analytics reporter (key 124); no file reads a member of it yet. */
class TaskTelemetry(val telemetry: AnalyticsReporter)
