package app.cytalio;

/**
 * Selected index starts at -1, meaning nothing is selected; state starts at 0.
 */
public final class CursorState {

  public final O0.j0_2 state;

  public int selectedIndex;

  public CursorState() {
    this.state = O0.b_2.y(0);
    this.selectedIndex = -1;
  }
}
