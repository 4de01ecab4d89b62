package app.automation

/**
 * The automation request journal as the account's apply job reads it (AutomationApplyJob: its
 * deleted accounts, its session manager, reconcileAll): the reconciler of FactoryProvider key 66.
 */
internal typealias AutomationSessionSync = AutomationReconciler
