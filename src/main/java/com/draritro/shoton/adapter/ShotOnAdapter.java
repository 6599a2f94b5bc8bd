/*
 * Supplies one cell per ShotOn, showing its name and logo, plus a delete control when not in
 * multi-image mode. getView inflates a layout only for a new view and keeps its child views in a
 * ViewHolder tag for reuse. A delete click removes the entry both from stored preferences through
 * ManageShotOn and from the list passed to the constructor, which is the caller's own list object,
 * then shifts the stored default index and calls notifyDataSetChanged so the cells are rebound.
 */
package com.draritro.shoton.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritro.shoton.MyApplication;
import com.draritro.shoton.R;
import com.draritro.shoton.StorageUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ShotOnAdapter extends BaseAdapter {

    private Context context;

    /**
     * When true, cells use the white-background layout and the delete control is hidden, so no
     * delete can start from them.
     */
    private boolean isMultiImages = false;
    private ArrayList<ShotOn> gridViewItems;

    
    public ShotOnAdapter(Context c, ArrayList<ShotOn> gridViewItems,boolean isMultiImages) {
        this.context = c;
        this.gridViewItems = gridViewItems;
        this.isMultiImages = isMultiImages;
    }
    
    @Override
    public int getCount() {
        return this.gridViewItems.size();
    }

    @Override
    public Object getItem(int position) {
        return gridViewItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when an earlier item is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ShotOn shotOn;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(isMultiImages ? R.layout.shoton_item_white_back :R.layout.shoton_item, null);
            holder = new ViewHolder();
            holder.viewDeleteShotOn = (LinearLayout) convertView.findViewById(R.id.viewDeleteShotOn);
            holder.imgShotOnLogo = (ImageView) convertView.findViewById(R.id.imgShotOnLogo);
            holder.txtShotOnName = (TextView) convertView.findViewById(R.id.txtShotOnName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(isMultiImages){
            holder.viewDeleteShotOn.setVisibility(View.GONE);
        }else{
            holder.viewDeleteShotOn.setVisibility(View.VISIBLE);
        }
        
        shotOn = gridViewItems.get(position);

        holder.txtShotOnName.setText(shotOn.getKEY_SHOTON_NAME());
        // A new listener is attached on every bind so the click uses this bind's position and
        // item, not those of the view's previous row.
        holder.viewDeleteShotOn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(gridViewItems.get(position).getId() == 1){
                    Toast.makeText(MyApplication.context, MyApplication.context.getString(R.string.txt_shotondeletewarning), Toast.LENGTH_LONG).show();
                }else{
                    // Storage removal matches by id while the in-memory list is cut at the bound
                    // position, so both must refer to the same entry.
                    new ManageShotOn().removeShotOn(MyApplication.context, shotOn);
                    gridViewItems.remove(position);
                    // Deleting the item at the default index resets the default to 0, the first
                    // item; deleting one before it moves the index down with its item.
                    int defaultIndex = MyApplication.preferences.getInt("key_default_shoton_index",0);
                    // For example, with the default at 3, deleting position 1 stores 2, while
                    // deleting position 5 leaves 3.
                    if(defaultIndex == position){
                        MyApplication.preferences.edit().putInt("key_default_shoton_index",0).commit();
                    }else if(defaultIndex > position){
                        MyApplication.preferences.edit().putInt("key_default_shoton_index",defaultIndex - 1).commit();
                    }
                    notifyDataSetChanged();
                }
            }
        });
        // -1 selects a custom image file; any other index is a built-in icon from
        // MyApplication.getBigIconAt.
        if(shotOn.getKEY_LOGO_INDEX() != -1) {
            Glide.with(context).load(MyApplication.getBigIconAt(gridViewItems.get(position).getKEY_LOGO_INDEX())).into(holder.imgShotOnLogo);
        }else{
            // When StorageUtils.isFileReady rejects the saved path, the built-in icon at index 0
            // is shown instead.
            if(!StorageUtils.isFileReady(shotOn.getKEY_LOGO_IMAGE_PATH())) {
                Glide.with(context).load(MyApplication.getBigIconAt(0)).into(holder.imgShotOnLogo);
            }else{
                Glide.with(context).load(shotOn.getKEY_LOGO_IMAGE_PATH()).into(holder.imgShotOnLogo);

            }
        }
        return convertView;
    }

    /**
     * Caches the child views looked up once per inflated cell so rebinding skips findViewById.
     */
    static class ViewHolder {
        private LinearLayout viewDeleteShotOn;
        private ImageView imgShotOnLogo;
        private TextView txtShotOnName;
    }
}
