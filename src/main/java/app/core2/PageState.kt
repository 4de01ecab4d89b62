package app.core2

/** A page of a list as TaskListScreen's pane draws it (written: the items and whether more are loading). */
class PageState(val items: List<Any?> = emptyList(), val loading: Boolean = false)
