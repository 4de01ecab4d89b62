package app.model;

/**
 * Kinds of work item.
 */
public enum WorkItemType {
    TODO,
    TASK
}
