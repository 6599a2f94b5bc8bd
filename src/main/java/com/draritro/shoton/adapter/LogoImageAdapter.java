/*
 * Turns a list of GridViewItem entries into fixed-size image cells for a grid and loads each
 * cell's picture with Glide. Cell size and padding are converted from dp once, in the constructor.
 * getView reuses a recycled ImageView when the grid offers one and sets up only new views, then
 * loads the item's image into the view on every call. Item ids are the positions themselves.
 */
package com.draritro.shoton.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Square logo cells for the change-logo grid: a built-in drawable, or an image file when the
 * item's big icon is -1.
 */
public class LogoImageAdapter extends BaseAdapter {

    /**
     * 96 dp is 96 px at density 1 and 288 px at density 3. The 8 dp padding on each side leaves 80
     * dp for the image.
     */
    private static final int CELL_SIZE_DP = 96;
    private static final int CELL_PADDING_DP = 8;

    private Context context;
    private ArrayList<GridViewItem> gridItems;
    private int cellSize;
    private int cellPadding;

    public LogoImageAdapter(Context context, ArrayList<GridViewItem> gridItems) {
        this.context = context;
        this.gridItems = gridItems;
        this.cellSize = dpToPixels(CELL_SIZE_DP);
        this.cellPadding = dpToPixels(CELL_PADDING_DP);
    }

    @Override
    public int getCount() {
        return gridItems.size();
    }

    @Override
    public Object getItem(int position) {
        return gridItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // instanceof also rejects null, so the first call for a cell builds a new view. A reused
        // view keeps the size, padding and scale type it was given when built, so only its image
        // changes.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        }

        GridViewItem item = gridItems.get(position);
        if (item.getBigIcon() == -1) {
            // Loading through Glide on every bind also replaces any image a reused view still
            // shows from its previous position.
            Glide.with(context).load(item.getImagePath()).into(imageView);
        } else {
            Glide.with(context).load(item.getBigIcon()).into(imageView);
        }
        return imageView;
    }

    /**
     * The cast truncates toward zero: 8 dp at density 1.5 gives 12 px, and 1 dp at density 0.75
     * gives 0 px.
     */
    private int dpToPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
