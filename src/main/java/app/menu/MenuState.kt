package app.menu

/**
 * The state of the menu a schedule kind is picked from (written for `app.ui3.ScheduleUpdateAction`, whose pick
 * constructor takes it; no file holds the class and no caller reads a member of it). Guess: the open flag.
 */
class MenuState(var expanded: Boolean = false)
