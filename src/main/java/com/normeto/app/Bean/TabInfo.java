package com.normeto.app.Bean;

/**
 * One tab of a TabIndicator; only the title is kept.
 */
public class TabInfo {

    /**
     * Set only in the constructor; there is no setter.
     */
    private String name;

    public TabInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
