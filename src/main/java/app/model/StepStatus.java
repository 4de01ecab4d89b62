/*
 * Five step states including SKIPPED; Companion refers to StageStatusParser.INSTANCE.
 */
package app.model;

public enum StepStatus {
    PENDING,
    IN_PROGRESS,
    COMPLETED,
    SKIPPED,
    FAILED
    ;

    public static final StageStatusParser Companion = StageStatusParser.INSTANCE;
}
