package app.automation

/**
 * A key of the automation page's remembered state ([Resolved] names a resolved environment by its
 * id). Written: no file declares it; its one implementer only needs the type.
 */
interface StateKey
