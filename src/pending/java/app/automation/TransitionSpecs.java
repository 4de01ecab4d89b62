package app.automation;

/**
 * Enter and exit animation specs built from shared composables; the numbers are fixed group keys
 * for them.
 */
public abstract class TransitionSpecs {
    public static final W0.d_2 enterSpec = new W0.d_2(AutomationComposables.loadingItem, false, -487746065);
    public static final W0.d_2 exitSpec = new W0.d_2(AutomationComposables.textButton1, false, 267895317);
}
