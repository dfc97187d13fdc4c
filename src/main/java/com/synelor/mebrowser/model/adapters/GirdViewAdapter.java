/*
 * Fills a grid with address items, each cell showing a name and an icon. An item whose name is
 * null or empty is drawn as an add cell with a fixed label and drawable, and no image lookup is
 * made. Any other item shows its name and an icon decoded from image bytes stored under its id,
 * falling back to a default drawable. Positions serve as item ids.
 */
package com.synelor.mebrowser.model.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vc.R;
import com.vc.util.App;
import com.synelor.mebrowser.model.items.AddressChildItem;

import java.util.List;

public class GirdViewAdapter extends BaseAdapter {

    private List<AddressChildItem> items;
    private LayoutInflater mInflater;
    private Context context;

    public GirdViewAdapter(Context context, List<AddressChildItem> items) {
        this.items = items;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate only for a new cell and cache its two views in a ViewHolder tag, so recycled
        // cells reuse them.
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.mebrowser_girdview_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.g_item_img);
            holder.text1 = (TextView) convertView.findViewById(R.id.g_item_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressChildItem item = items.get(position);
        // Both branches set text and image, so a recycled cell never keeps the previous item's
        // label or icon.
        if (TextUtils.isEmpty(item.getName())) {
            holder.text1.setText("添加");
            holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.mebrowser_grid_jia));
        }else{
            holder.text1.setText(item.getName());
            // Loaded per bind from the database; a null bitmap, from no stored bytes or a failed
            // query or decode, selects the default drawable.
            Bitmap bitMap = getImg(item.getId());
            if (bitMap != null) {
                holder.img.setImageBitmap(bitMap);
            } else {
                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tab_weave_selected));
            }

        }

        return convertView;
    }

    /**
     * Queries the "icn" column of "img" by pid and decodes the bytes; returns null when the query
     * throws or yields nothing.
     */
    private Bitmap getImg(int pid) {
        byte[] in;
        in = null;
        Bitmap bitmap = null;
        try {
            in = App.mDBManager.findImgById("img", "pid", pid, "icn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (in != null) {
            bitmap = BitmapFactory.decodeByteArray(in, 0, in.length);

        }
        return bitmap;
    }

    static class ViewHolder {
        ImageView img;
        TextView text1;
    }
}
