/*
 * Declares an empty final class with no members or behaviour.
 */
package app.feedback;

public final class FeedbackApiUtils {}
