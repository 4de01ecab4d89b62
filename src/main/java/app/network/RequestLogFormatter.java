package app.network;

/**
 * The request-mock provider that the HTTP exchange logger ({@code app.feedback.LoggingInterceptor})
 * is built with (the dependency graph's key 18). No file reads anything from it: every exchange is
 * logged as not mocked.
 */
public final class RequestLogFormatter {
}
