package app.automation;

import app.chat.ContentSlot;

/**
 * Keys for composable content slots, each tied to a composable and a fixed group key.
 */
public abstract class AutomationStateKeys {
    public static final ContentSlot keyEnabled;
    public static final ContentSlot keyRetries;
    public static final ContentSlot keyAction;
    public static final ContentSlot keyStatus;
    public static final ContentSlot keyLastRun;
    public static final ContentSlot keyCreatedAt;
    public static final ContentSlot keyOwner;
    public static final ContentSlot keyName;
    public static final ContentSlot keyInterval;
    public static final ContentSlot keyTrigger;
    public static final ContentSlot keyTarget;

    static {
        AutomationComposables textButton3 = AutomationComposables.textButton3;
        keyLastRun = new ContentSlot(textButton3, false, -577281025);

        AutomationComposables textButton5 = AutomationComposables.textButton5;
        keyEnabled = new ContentSlot(textButton5, false, 775284540);

        AutomationComposables sessionsItem = AutomationComposables.sessionsItem;
        keyName = new ContentSlot(sessionsItem, false, 992557191);

        AutomationComposables balanceItem = AutomationComposables.balanceItem;
        keyInterval = new ContentSlot(balanceItem, false, -1963917850);

        AutomationComposables fallbackItem = AutomationComposables.fallbackItem;
        keyTrigger = new ContentSlot(fallbackItem, false, -625425595);

        AutomationComposables historyLoadingItem = AutomationComposables.historyLoadingItem;
        keyTarget = new ContentSlot(historyLoadingItem, false, 713066660);

        AutomationComposables textButton6 = AutomationComposables.textButton6;
        keyAction = new ContentSlot(textButton6, false, -1025116226);

        AutomationComposables textButton7 = AutomationComposables.textButton7;
        keyStatus = new ContentSlot(textButton7, false, 1414463638);

        AutomationComposables textButton8 = AutomationComposables.textButton8;
        keyCreatedAt = new ContentSlot(textButton8, false, -1176690995);

        // keyOwner is the only key backed by the dark-theme check rather than one of the listed
        // composables.
        IsDarkThemeCheck darkThemeCheck = IsDarkThemeCheck.instance;
        keyOwner = new ContentSlot(darkThemeCheck, false, -1738453112);

        AutomationComposables textButton4 = AutomationComposables.textButton4;
        keyRetries = new ContentSlot(textButton4, false, 1465492865);
    }
}
