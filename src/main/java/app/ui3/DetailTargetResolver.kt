package app.ui3

/**
 * Opens a link's "detail" page: where the stack already holds that page with the same [argKey] value, back to it
 * ([popTo]: a link's, the SettingLookupLambda,
 * pops the "home" workspace, which is the shell's controller); else [navigate].
 */
internal fun resolveDetailTarget(argKey: String, argValue: String, popTo: (String, String, String) -> Any?, navigate: () -> Unit) {
    if (popTo("detail", argKey, argValue) != true) navigate()
}

