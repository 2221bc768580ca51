/*
 * Stand-in for yavski's FabSpeedDial SimpleMenuListenerAdapter (io.github.yavski:fab-speed-dial, not served here):
 * a MenuListener whose methods do nothing; onPrepareMenu lets the menu open.
 */
package io.github.yavski.fabspeeddial;

import android.support.design.internal.NavigationMenu;
import android.view.MenuItem;

public class SimpleMenuListenerAdapter implements FabSpeedDial.MenuListener {
    @Override
    public boolean onPrepareMenu(NavigationMenu navigationMenu) {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onMenuClosed() {
    }
}
