/*
 * Two constants, held in FeedbackFormValidationResult.contactEmailError and numbered 1 and 2 by
 * EmailErrorSwitchMap.
 */
package app.feedback2;

public enum EmailError {
    REQUIRED,
    INVALID
}
