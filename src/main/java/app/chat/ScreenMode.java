/*
 * Three screen modes, declared in ordinal order: Conversation, PlanPreview, PlanDetail.
 */
package app.chat;

public enum ScreenMode {
    Conversation,
    PlanPreview,
    PlanDetail;

    ScreenMode() {
    }
}
