/*
 * Stand-in for yavski's FabSpeedDial (io.github.yavski:fab-speed-dial, not served by any registry here).
 * What it replaces: a floating action button that opens the menu given by the layout attribute app:fabMenu as a
 * column of mini buttons. Same flow as the library: a tap on the button inflates the menu, asks
 * MenuListener.onPrepareMenu (false keeps it closed), shows the visible items; a tap on an item closes the menu and
 * calls onMenuItemSelected. Only the members the app calls, plus open/close.
 */
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.support.design.internal.NavigationMenu;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.view.SupportMenuInflater;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FabSpeedDial extends LinearLayout {

    public interface MenuListener {
        boolean onPrepareMenu(NavigationMenu navigationMenu);

        boolean onMenuItemSelected(MenuItem menuItem);

        void onMenuClosed();
    }

    private int menuRes;
    private MenuListener menuListener;
    private final LinearLayout itemsLayout;
    private boolean open;

    public FabSpeedDial(Context context) {
        this(context, null);
    }

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("fabMenu".equals(attrs.getAttributeName(i))) {
                    menuRes = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout);
        FloatingActionButton fab = new FloatingActionButton(context);
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    closeMenu();
                } else {
                    openMenu();
                }
            }
        });
        addView(fab);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public boolean isMenuOpen() {
        return open;
    }

    public void openMenu() {
        NavigationMenu menu = new NavigationMenu(getContext());
        if (menuRes != 0) {
            new SupportMenuInflater(getContext()).inflate(menuRes, menu);
        }
        if (menuListener != null && !menuListener.onPrepareMenu(menu)) {
            return;
        }
        itemsLayout.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            Button b = new Button(getContext());
            b.setId(item.getItemId());
            b.setText(item.getTitle());
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    if (menuListener != null) {
                        menuListener.onMenuItemSelected(item);
                    }
                }
            });
            itemsLayout.addView(b);
        }
        open = true;
    }

    public void closeMenu() {
        itemsLayout.removeAllViews();
        if (open && menuListener != null) {
            menuListener.onMenuClosed();
        }
        open = false;
    }
}
