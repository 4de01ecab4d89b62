package app.graphics;

public interface DrawingSurface extends Surface {}
