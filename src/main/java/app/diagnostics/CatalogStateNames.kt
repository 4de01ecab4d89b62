package app.diagnostics

// The catalog load states under the names BottomSheetContent2 reads them by (the
// EnvironmentScreensKt imports the same four as Empty, Loading, Success and Failed).

/** No catalog load has run yet. */
typealias ComposerState2 = NoneState

/** The catalog is loading. */
typealias ComposerState3 = LoadingState

/** The catalog's environments are loaded. */
typealias ComposerState4 = LoadedState<*>

/** The catalog load failed, with the error to show. */
internal typealias ComposerState5 = ReportFailed
