package app.display

/** An item a preview pane shows (app.ui3.PreviewPane); its title is what the pane announces. */
interface PreviewItem {
    val title: String
}
