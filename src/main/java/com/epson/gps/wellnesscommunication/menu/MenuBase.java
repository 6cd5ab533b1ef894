package com.epson.gps.wellnesscommunication.menu;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

import java.util.ArrayList;

public abstract class MenuBase extends BaseDevice<MenuBase> {
    /**
     * Starts empty rather than null. MenuList.parse replaces it wholesale.
     */
    public ArrayList<MenuItemBase> items;

    public MenuBase() {
        super(21248);
        this.items = new ArrayList<>();
    }

}
