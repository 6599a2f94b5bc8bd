/*
 * Holds one saved watermark setup: a name, an id, title and subtitle text, logo choice and image
 * path, font indexes, sizes, colours and x/y positions, each with an initial value. ManageShotOn
 * stores lists of these through Gson, which writes and reads the private fields under their field
 * names, so renaming a field loses that value from data already stored. Identity is by id alone:
 * equals and hashCode look at nothing else, which lets removal from the stored list and from the
 * adapter's list find an entry after it has been decoded again.
 */
package com.draritro.shoton.adapter;

import android.graphics.Color;

@SuppressWarnings("unused")
public class ShotOn {
    /**
     * The only field used by equals and hashCode; ShotOnAdapter refuses to delete the entry whose
     * id is 1.
     */
    private int id;
    private String KEY_SHOTON_NAME = "";
    /**
     * Title and subtitle start with these texts on a newly constructed object; the title keeps its
     * trailing space.
     */
    private String KEY_TEXT_TITLE = "Shot On ";
    private String KEY_TEXT_SUBTITLE = "By Your Name";
    /**
     * A value of -1 makes ShotOnAdapter show the image at KEY_LOGO_IMAGE_PATH instead of a
     * built-in icon looked up by this index.
     */
    private int KEY_LOGO_INDEX = 0;
    private int KEY_TITLE_FONT_INDEX = 0;
    private int KEY_SUBTITLE_FONT_INDEX = 0;
    private int KEY_PLACE_POSITION = 0;
    private int KEY_PLACE_POSITION_VERTICAL = 2;
    /**
     * The x/y pairs for the place, header and subheader all start at 50.
     */
    private int KEY_PLACE_POSITION_X = 50;
    private int KEY_PLACE_POSITION_Y = 50;
    private int KEY_HEADER_POSITION_X = 50;
    private int KEY_HEADER_POSITION_Y = 50;
    private int KEY_SUBHEADER_POSITION_X = 50;
    private int KEY_SUBHEADER_POSITION_Y = 50;
    private int KEY_SIZE_LOGO = 5;
    private int KEY_SIZE_TITLE = 30;
    private int KEY_SIZE_SUBTITLE = 20;
    /**
     * Colours are packed ARGB ints as used by android.graphics.Color, starting as Color.WHITE.
     */
    private int KEY_COLOR_LOGO = Color.WHITE;
    private int KEY_COLOR_TITLE = Color.WHITE;
    private int KEY_COLOR_SUB_TITLE = Color.WHITE;
    private boolean KEY_COLOR_LOGO_IS_APPLY = false;
    private String KEY_LOGO_IMAGE_PATH = "";

    /**
     * Only name and id are set here; every other field keeps its initial value. When Gson rebuilds
     * an object it does not call this constructor, so fields absent from the stored JSON come back
     * as 0, false or null rather than these initial values.
     */
    public ShotOn(String KEY_SHOTON_NAME, int id) {
        setKEY_SHOTON_NAME(KEY_SHOTON_NAME);
        setId(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ShotOn other = (ShotOn) obj;
        // Objects that differ in every other field are still equal when their ids match.
        if (id != other.id)
            return false;
        return true;
    }

    public int getId() {
        return id;
    }

    public int getKEY_COLOR_LOGO() {
        return KEY_COLOR_LOGO;
    }

    public int getKEY_COLOR_SUB_TITLE() {
        return KEY_COLOR_SUB_TITLE;
    }

    public int getKEY_COLOR_TITLE() {
        return KEY_COLOR_TITLE;
    }

    public int getKEY_HEADER_POSITION_X() {
        return KEY_HEADER_POSITION_X;
    }

    public int getKEY_HEADER_POSITION_Y() {
        return KEY_HEADER_POSITION_Y;
    }

    public String getKEY_LOGO_IMAGE_PATH() {
        return KEY_LOGO_IMAGE_PATH;
    }

    public int getKEY_LOGO_INDEX() {
        return KEY_LOGO_INDEX;
    }

    public int getKEY_PLACE_POSITION() {
        return KEY_PLACE_POSITION;
    }

    public int getKEY_PLACE_POSITION_VERTICAL() {
        return KEY_PLACE_POSITION_VERTICAL;
    }

    public int getKEY_PLACE_POSITION_X() {
        return KEY_PLACE_POSITION_X;
    }

    public int getKEY_PLACE_POSITION_Y() {
        return KEY_PLACE_POSITION_Y;
    }

    public String getKEY_SHOTON_NAME() {
        return KEY_SHOTON_NAME;
    }

    public int getKEY_SIZE_LOGO() {
        return KEY_SIZE_LOGO;
    }

    public int getKEY_SIZE_SUBTITLE() {
        return KEY_SIZE_SUBTITLE;
    }

    public int getKEY_SIZE_TITLE() {
        return KEY_SIZE_TITLE;
    }

    public int getKEY_SUBHEADER_POSITION_X() {
        return KEY_SUBHEADER_POSITION_X;
    }

    public int getKEY_SUBHEADER_POSITION_Y() {
        return KEY_SUBHEADER_POSITION_Y;
    }

    public int getKEY_SUBTITLE_FONT_INDEX() {
        return KEY_SUBTITLE_FONT_INDEX;
    }

    public String getKEY_TEXT_SUBTITLE() {
        return KEY_TEXT_SUBTITLE;
    }

    public String getKEY_TEXT_TITLE() {
        return KEY_TEXT_TITLE;
    }

    public int getKEY_TITLE_FONT_INDEX() {
        return KEY_TITLE_FONT_INDEX;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With the prime 31 this gives 31 + id, e.g. 32 for id 1, consistent with equals since
        // both use id alone.
        result = prime * result + id;
        return result;
    }

    public boolean isKEY_COLOR_LOGO_IS_APPLY() {
        return KEY_COLOR_LOGO_IS_APPLY;
    }

    /**
     * Changing the id changes equals and hashCode, so an object held in a HashSet or as a HashMap
     * key stays filed under its old hash.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setKEY_COLOR_LOGO(int kEY_COLOR_LOGO) {
        KEY_COLOR_LOGO = kEY_COLOR_LOGO;
    }

    public void setKEY_COLOR_LOGO_IS_APPLY(boolean kEY_COLOR_LOGO_IS_APPLY) {
        KEY_COLOR_LOGO_IS_APPLY = kEY_COLOR_LOGO_IS_APPLY;
    }

    public void setKEY_COLOR_SUB_TITLE(int kEY_COLOR_SUB_TITLE) {
        KEY_COLOR_SUB_TITLE = kEY_COLOR_SUB_TITLE;
    }

    public void setKEY_COLOR_TITLE(int kEY_COLOR_TITLE) {
        KEY_COLOR_TITLE = kEY_COLOR_TITLE;
    }

    public void setKEY_HEADER_POSITION_X(int kEY_HEADER_POSITION_X) {
        KEY_HEADER_POSITION_X = kEY_HEADER_POSITION_X;
    }

    public void setKEY_HEADER_POSITION_Y(int kEY_HEADER_POSITION_Y) {
        KEY_HEADER_POSITION_Y = kEY_HEADER_POSITION_Y;
    }

    public void setKEY_LOGO_IMAGE_PATH(String kEY_LOGO_IMAGE_PATH) {
        KEY_LOGO_IMAGE_PATH = kEY_LOGO_IMAGE_PATH;
    }

    public void setKEY_LOGO_INDEX(int kEY_LOGO_INDEX) {
        KEY_LOGO_INDEX = kEY_LOGO_INDEX;
    }

    public void setKEY_PLACE_POSITION(int kEY_PLACE_POSITION) {
        KEY_PLACE_POSITION = kEY_PLACE_POSITION;
    }

    public void setKEY_PLACE_POSITION_VERTICAL(int kEY_PLACE_POSITION_VERTICAL) {
        KEY_PLACE_POSITION_VERTICAL = kEY_PLACE_POSITION_VERTICAL;
    }

    public void setKEY_PLACE_POSITION_X(int kEY_PLACE_POSITION_X) {
        KEY_PLACE_POSITION_X = kEY_PLACE_POSITION_X;
    }

    public void setKEY_PLACE_POSITION_Y(int kEY_PLACE_POSITION_Y) {
        KEY_PLACE_POSITION_Y = kEY_PLACE_POSITION_Y;
    }

    public void setKEY_SHOTON_NAME(String KEY_SHOTON_NAME) {
        this.KEY_SHOTON_NAME = KEY_SHOTON_NAME;
    }

    public void setKEY_SIZE_LOGO(int kEY_SIZE_LOGO) {
        KEY_SIZE_LOGO = kEY_SIZE_LOGO;
    }

    public void setKEY_SIZE_SUBTITLE(int kEY_SIZE_SUBTITLE) {
        KEY_SIZE_SUBTITLE = kEY_SIZE_SUBTITLE;
    }

    public void setKEY_SIZE_TITLE(int kEY_SIZE_TITLE) {
        KEY_SIZE_TITLE = kEY_SIZE_TITLE;
    }

    public void setKEY_SUBHEADER_POSITION_X(int kEY_SUBHEADER_POSITION_X) {
        KEY_SUBHEADER_POSITION_X = kEY_SUBHEADER_POSITION_X;
    }

    public void setKEY_SUBHEADER_POSITION_Y(int kEY_SUBHEADER_POSITION_Y) {
        KEY_SUBHEADER_POSITION_Y = kEY_SUBHEADER_POSITION_Y;
    }

    public void setKEY_SUBTITLE_FONT_INDEX(int kEY_SUBTITLE_FONT_INDEX) {
        KEY_SUBTITLE_FONT_INDEX = kEY_SUBTITLE_FONT_INDEX;
    }

    public void setKEY_TEXT_SUBTITLE(String kEY_TEXT_SUBTITLE) {
        KEY_TEXT_SUBTITLE = kEY_TEXT_SUBTITLE;
    }

    public void setKEY_TEXT_TITLE(String kEY_TEXT_TITLE) {
        KEY_TEXT_TITLE = kEY_TEXT_TITLE;
    }

    public void setKEY_TITLE_FONT_INDEX(int kEY_TITLE_FONT_INDEX) {
        KEY_TITLE_FONT_INDEX = kEY_TITLE_FONT_INDEX;
    }

    /**
     * Only id, name, title and subtitle appear; sizes, colours and positions are left out.
     */
    @Override
    public String toString() {
        return "ShotOn [id=" + id + ", name=" + KEY_SHOTON_NAME + ", Title="
                + KEY_TEXT_TITLE + ", SubTitle=" + KEY_TEXT_SUBTITLE + "]";
    }

}
