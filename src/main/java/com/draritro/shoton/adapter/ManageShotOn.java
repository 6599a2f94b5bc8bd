/*
 * Keeps a list of ShotOn objects in the shared MyApplication.preferences as one Gson JSON array
 * under the key in FAVORITES. Each add, remove or update is a read-modify-write: getListOfShotOn
 * decodes the whole list, the caller changes it, and saveShotOns encodes and commits the whole
 * list again.
 */
package com.draritro.shoton.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.draritro.shoton.MyApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ManageShotOn {
    public static final String FAVORITES="Product_Favorite";

    public void addShotOn(Context context, ShotOn shotOn) {
        List<ShotOn> shotOns = getListOfShotOn(context);
        if (shotOns == null) {
            shotOns = new ArrayList<ShotOn>();
        }

        shotOns.add(shotOn);
        saveShotOns(context, shotOns);
    }

    public void removeShotOn(Context context, ShotOn shotOn) {
        // Removal matches by ShotOn.equals, which compares only id, so any object with the same id
        // removes the first stored entry with that id; when nothing is stored, nothing is written.
        ArrayList<ShotOn> shotOns = getListOfShotOn(context);
        if (shotOns != null) {
            shotOns.remove(shotOn);
            saveShotOns(context, shotOns);
        }
    }

    public void updateShotOn(Context context, ShotOn shotOn,int index) {
        List<ShotOn> shotOns = getListOfShotOn(context);
        if (shotOns == null) {
            shotOns = new ArrayList<ShotOn>();
        }
        // index counts from the end of the stored list
        shotOns.set(shotOns.size()-(index+1),shotOn);
        saveShotOns(context, shotOns);
    }

    public void saveShotOns(Context context, List<ShotOn> shotOns) {
        SharedPreferences.Editor editor;
        editor = MyApplication.preferences.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(shotOns);

        editor.putString(FAVORITES, jsonFavorites);

        // commit writes synchronously and returns only after the new JSON is stored.
        editor.commit();
    }

    public ArrayList<ShotOn> getListOfShotOn(Context context) {
        SharedPreferences settings;
        List<ShotOn> favorites;

        settings = MyApplication.preferences;

        // Returns null when nothing was ever saved, so callers must check for null.
        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            ShotOn[] favoriteItems = gson.fromJson(jsonFavorites,ShotOn[].class);

            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList that add
            // and remove can change.
            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<ShotOn>(favorites);
        } else
            return null;

        return (ArrayList<ShotOn>) favorites;
    }
}
