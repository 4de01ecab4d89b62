package app.chat;

/**
 * Holds one screen's state entry lists and counter; the counter starts at zero.
 */
public final class ScreenStates {
   public final Y0.v_2 firstEntries = new Y0.v_2();
   public final Y0.v_2 secondEntries = new Y0.v_2();
   public final Y0.v_2 thirdEntries = new Y0.v_2();
   public final Y0.v_2 fourthEntries = new Y0.v_2();
   public final O0.g0_2 counter = new O0.g0_2(0);
   public final O0.j0_2 listState;

   public ScreenStates() {
      // The list state is created in the constructor, once per instance.
      this.listState = O0.b_2.y(Wb.B_2.a);
   }
}
