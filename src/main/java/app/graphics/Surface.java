package app.graphics;

/**
 * Something drawn on; DrawingSurface narrows it to a Canvas-backed painter.
 */
public interface Surface {}
