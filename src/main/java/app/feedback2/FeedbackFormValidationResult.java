/*
 * Pairs the outcome of checking a feedback form's description and its contact email, each held as
 * an enum constant or null. Equality and hashing cover both fields.
 */
package app.feedback2;

public final class FeedbackFormValidationResult {
    public final DescriptionError descriptionError;
    public final EmailError contactEmailError;

    public FeedbackFormValidationResult(DescriptionError descriptionError2, EmailError emailError) {
        this.descriptionError = descriptionError2;
        this.contactEmailError = emailError;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeedbackFormValidationResult)) {
            return false;
        }
        FeedbackFormValidationResult feedbackFormValidationResult = (FeedbackFormValidationResult) obj;
        // Enum constants are singletons, so a reference comparison decides equality, and two nulls
        // count as equal.
        if (this.descriptionError != feedbackFormValidationResult.descriptionError) {
            return false;
        }
        if (this.contactEmailError == feedbackFormValidationResult.contactEmailError) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null field adds 0, so a result with both fields null hashes to 0.
        return (((this.descriptionError == null ? 0 : this.descriptionError.hashCode()) * 31) + (this.contactEmailError != null ? this.contactEmailError.hashCode() : 0)) + 0;
    }

    @Override
    public final String toString() {
        return "FeedbackFormValidationResult(descriptionError=" + this.descriptionError + ", contactEmailError=" + this.contactEmailError + ")";
    }
}
