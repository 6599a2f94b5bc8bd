/*
 * Pairs a name with an icon resource id, starting as the launcher icon, and sorts by name. getName
 * turns a null name into an empty string, so compareTo and toString never see null; compareTo
 * casts its argument to WaterMarkInfo.
 */
package com.draritro.shoton.adapter;

import com.draritro.shoton.R;

public class WaterMarkInfo implements Comparable<Object> {
    private String name = "";
    private int icon = R.mipmap.ic_launcher;

    @Override
    public int compareTo(Object o) {
        WaterMarkInfo other = (WaterMarkInfo) o;
        return this.getName().compareTo(other.getName());
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return (this.name != null) ? name : "";
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.getName();
    }

}
