package com.normeto.app.view.pickerview.lib;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    /**
     * Gets number of items
     * 
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     * 
     * @param index
     *            the item index
     * @return the wheel item text
     */
    String getItem(int index);

    /**
     * Gets maximum item length.
     * 
     * @return the maximum item length
     */
    int getMaximumLength();
}
