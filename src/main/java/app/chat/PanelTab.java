package app.chat;

public enum PanelTab {

   TODO,
   AGENTS,
   EXPERTS;

   private PanelTab() {
   }
}
