/*
 * Holds one level's id, name, int icon and min/max bounds as strings.
 */
package com.normeto.app.Bean;

public class LevelDesc {
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public String iconUrl;
    public String id;
    public int icon;
    public String name;
    public String min;
    public String max;

    public LevelDesc(String id, String name, int icon, String min, String max) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.min = min;
        this.max = max;
    }
}
