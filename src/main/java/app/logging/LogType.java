package app.logging;

public enum LogType {
    CodeLog,
    TraceEventLog,
    SceneLog,
    PageLog,
    EventLog,
    MetricLog,
    SpanLog;
}
