/*
 * Single constant, held in FeedbackFormValidationResult.descriptionError.
 */
package app.feedback2;

public enum DescriptionError {
    REQUIRED
}
