package app.navigation;

import java.util.List;

public interface Navigator {

    /**
     * Returns a raw List, so callers must cast each element themselves.
     */
    public List getEntries();

    public void attach(e4.A_2 holder, app.navigation.NavigationEntry entry);
}
