package app.ui.window

/** Supplies the size an image request is decoded at: FixedSizeProvider gives a set size, WindowSizeProvider the display's. */
interface SizeProvider {
    suspend fun provideSize(): Size2
}
