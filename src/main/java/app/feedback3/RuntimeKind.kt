package app.feedback3

/**
 * How a startup attempt ended: it reached the ready marker, or crashed in native or Java code, or
 * ended some other way.
 */
enum class RuntimeKind { READY, NATIVE, JAVA, OTHER }
