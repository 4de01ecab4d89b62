package app.chat;

/**
 * When the condition holds, it hides the visible state and then runs each enabled action in a
 * fixed order: primary, secondary, tertiary, final.
 */
public final class ConditionalActionRunner implements ActionCallback {
    public final ActionCallback condition;
    public final boolean runPrimary;
    public final ActionCallback primary;
    public final boolean runSecondary;
    public final ActionCallback secondary;
    public final boolean runTertiary;
    public final ActionCallback tertiary;
    public final ActionCallback finalAction;
    public final MutableState visibleState;

    public ConditionalActionRunner(
            ActionCallback condition,
            boolean runPrimary,
            ActionCallback primary,
            boolean runSecondary,
            ActionCallback secondary,
            boolean runTertiary,
            ActionCallback tertiary,
            ActionCallback finalAction,
            MutableState visibleState
    ) {
        this.condition = condition;
        this.runPrimary = runPrimary;
        this.primary = primary;
        this.runSecondary = runSecondary;
        this.secondary = secondary;
        this.runTertiary = runTertiary;
        this.tertiary = tertiary;
        this.finalAction = finalAction;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        // The condition must return a non-null Boolean; a null result throws on unboxing.
        java.lang.Boolean conditionMet = (java.lang.Boolean) this.condition.invoke();

        if (conditionMet) {
            // Visibility is cleared before any action runs, so every action sees the hidden state.
            ChatButtons.setBooleanState(this.visibleState, false);

            if (this.runPrimary) {
                // primary has no null guard, unlike the others, so it must be non-null whenever
                // runPrimary is true.
                this.primary.invoke();
            }
            if (this.runSecondary && this.secondary != null) {
                this.secondary.invoke();
            }
            if (this.runTertiary && this.tertiary != null) {
                this.tertiary.invoke();
            }
            if (this.finalAction != null) {
                this.finalAction.invoke();
            }
        }
        return IconDefinitions.Unit.INSTANCE;
    }
}
