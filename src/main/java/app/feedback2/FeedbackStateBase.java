/*
 * Empty abstract base class with no fields or methods of its own.
 */
package app.feedback2;

public abstract class FeedbackStateBase {
}
