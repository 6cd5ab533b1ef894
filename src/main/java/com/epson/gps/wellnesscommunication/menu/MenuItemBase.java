package com.epson.gps.wellnesscommunication.menu;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

/**
 * Abstract base for menu entries holding a page range and a level, which stays MenuLevel.UNKNOWN
 * until set or parsed.
 */
public abstract class MenuItemBase extends BaseDevice<MenuItemBase> {

    public int startPage = 0;

    public int endPage = 0;

    public int level = MenuLevel.UNKNOWN;

    public MenuItemBase() {
        super(21248);
    }

}
