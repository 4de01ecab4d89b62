package app.chat

/** One loaded page of a resource's children (VmChildrenWindow's pages): the built snapshot of it. */
typealias PageEntry3 = VmChildrenPageSnapshot
