/*
 * Creates eleven shared composable lambdas when the class loads, each wrapping one existing
 * composable body under its own fixed integer key. The field names do not decide the content: each
 * field holds whatever body is passed to it, so keyName, for example, wraps sessionsItem.
 */
package app.automation;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class AutomationStateKeys {
    /**
     * Each field is assigned exactly once in the static block, in a different order from these
     * declarations. No assignment reads another field, so that order has no effect.
     */
    public static final ComposableLambdaImpl keyEnabled;
    public static final ComposableLambdaImpl keyRetries;
    public static final ComposableLambdaImpl keyAction;
    public static final ComposableLambdaImpl keyStatus;
    public static final ComposableLambdaImpl keyLastRun;
    public static final ComposableLambdaImpl keyCreatedAt;
    public static final ComposableLambdaImpl keyOwner;
    public static final ComposableLambdaImpl keyName;
    public static final ComposableLambdaImpl keyInterval;
    public static final ComposableLambdaImpl keyTrigger;
    public static final ComposableLambdaImpl keyTarget;

    static {
        AutomationComposables textButton3 = AutomationComposables.textButton3;
        // The integer is the group key Compose records for this lambda, so it should stay
        // unchanged for the lambda to keep its identity.
        keyLastRun = new ComposableLambdaImpl(-577281025, false, textButton3);

        AutomationComposables textButton5 = AutomationComposables.textButton5;
        keyEnabled = new ComposableLambdaImpl(775284540, false, textButton5);

        AutomationComposables sessionsItem = AutomationComposables.sessionsItem;
        keyName = new ComposableLambdaImpl(992557191, false, sessionsItem);

        AutomationComposables balanceItem = AutomationComposables.balanceItem;
        keyInterval = new ComposableLambdaImpl(-1963917850, false, balanceItem);

        AutomationComposables fallbackItem = AutomationComposables.fallbackItem;
        keyTrigger = new ComposableLambdaImpl(-625425595, false, fallbackItem);

        AutomationComposables historyLoadingItem = AutomationComposables.historyLoadingItem;
        keyTarget = new ComposableLambdaImpl(713066660, false, historyLoadingItem);

        AutomationComposables textButton6 = AutomationComposables.textButton6;
        keyAction = new ComposableLambdaImpl(-1025116226, false, textButton6);

        AutomationComposables textButton7 = AutomationComposables.textButton7;
        keyStatus = new ComposableLambdaImpl(1414463638, false, textButton7);

        AutomationComposables textButton8 = AutomationComposables.textButton8;
        keyCreatedAt = new ComposableLambdaImpl(-1176690995, false, textButton8);

        // keyOwner is the only one whose body comes from IsDarkThemeCheck instead of
        // AutomationComposables.
        IsDarkThemeCheck darkThemeCheck = IsDarkThemeCheck.instance;
        keyOwner = new ComposableLambdaImpl(-1738453112, false, darkThemeCheck);

        AutomationComposables textButton4 = AutomationComposables.textButton4;
        keyRetries = new ComposableLambdaImpl(1465492865, false, textButton4);
    }
}
