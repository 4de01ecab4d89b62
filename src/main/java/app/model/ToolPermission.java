package app.model;

/**
 * Kinds of tool activity.
 */
public enum ToolPermission {
    /**
     * Kinds of tool activity; there are five constants.
     */
    WriteFiles,
    EditFiles,
    ReadFiles,
    ReadImages,
    RanTools
}
