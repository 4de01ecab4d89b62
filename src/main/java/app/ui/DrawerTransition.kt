package app.ui

/** An open navigation drawer: the drawer's id (first) and the reason it was opened (second). */
typealias DrawerTransition = StringPair
