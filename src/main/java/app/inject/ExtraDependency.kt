package app.inject

/**
 * A dependency the graph hands to LiveActivityController beside its collaborators; the controller
 * keeps no reference to it.
 */
interface ExtraDependency
