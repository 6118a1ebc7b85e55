/*
 * Holds one drawer row's title and icon resource id, set once in the constructor and only read
 * afterwards.
 */
package com.safaryabi.z.safaryabi;

/**
 * One row of the right-hand drawer: its title and its icon resource.
 */
public class DrawerItem {

    private String title;
    private int iconResource;

    public DrawerItem(String title, int iconResource) {
        this.title = title;
        this.iconResource = iconResource;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResource() {
        return iconResource;
    }
}
