/*
 * Inflates the home layout, fills its grid with presets loaded through ManageShotOn and passes the
 * tapped grid position to ImageHandlerActivity as an intent extra. The click listener is set
 * before fillGrid runs, and fillGrid is called only from onCreateView, so the grid is filled once
 * each time the view is created.
 */
package com.draritro.shoton;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.draritro.shoton.adapter.ManageShotOn;
import com.draritro.shoton.adapter.ShotOn;
import com.draritro.shoton.adapter.ShotOnAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Home screen: the saved presets, newest first. Tapping one opens ImageHandlerActivity with its
 * position in this reversed list as key_selected_index.
 */
public class HomeFragment extends Fragment {

    private GridView shotOnGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        shotOnGrid = (GridView) rootView.findViewById(R.id.gridShotOn);
        shotOnGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ImageHandlerActivity.class);
                // Only the position is passed, not the preset itself, so the receiving screen
                // looks the preset up in its own reversed list. Position 0 is the newest preset.
                intent.putExtra("key_selected_index", position);
                startActivity(intent);
            }
        });
        fillGrid();
        return rootView;
    }

    /**
     * Reverses the stored list the same way ImageHandlerActivity.loadShotOn does, so positions
     * agree.
     */
    private void fillGrid() {
        ArrayList<ShotOn> shotOnList = new ManageShotOn().getListOfShotOn(MyApplication.context);
        Collections.reverse(shotOnList);
        shotOnGrid.setAdapter(new ShotOnAdapter(getActivity(), shotOnList, false));
    }
}
