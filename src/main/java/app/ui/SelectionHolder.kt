package app.ui

/**
 * The host of the task routes (graph key 138; MainNavRoutes' TaskRoutesHost): the object that pairs MainNavRoutes with
 * its task screens (kind 1). No file reads a member of it.
 */
class SelectionHolder
