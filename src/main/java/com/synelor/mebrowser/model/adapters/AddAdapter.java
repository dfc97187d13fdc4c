/*
 * Binds groups and their address children into an expandable list, with a checkbox on each child
 * row whose state lives in a shared per-group boolean array. Group rows show a name and an arrow
 * image chosen by expansion state. Child rows show name, URL, checkbox and an icon decoded from
 * stored image bytes, or a default drawable if there is none. Tapping a checkbox flips the
 * in-memory flag and then writes the new checked state and a "byid" value to the "child" table.
 * The list and the database therefore stay in step without a reload, and the caller's maps are
 * read and written in place.
 */
package com.synelor.mebrowser.model.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.vc.R;
import com.vc.util.App;
import com.synelor.mebrowser.model.items.AddGroupItem;
import com.synelor.mebrowser.model.items.AddressChildItem;

import java.util.HashMap;
import java.util.List;

public class AddAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<AddGroupItem> groupItems;
    /**
     * Child lists keyed by group position; getChildrenCount, getChild and getChildView call
     * get(groupPosition) directly, so every position from 0 to getGroupCount()-1 needs an entry or
     * the lookup returns null.
     */
    private HashMap<Integer, List<AddressChildItem>> childItems;
    /**
     * One flag per child, with the same keys as childItems and each array as long as its matching
     * child list; ClickListener mutates these arrays, so the caller holding the map sees every
     * toggle.
     */
    private HashMap<Integer, boolean[]> checkess;
    private LayoutInflater mInflater;

    public AddAdapter(Context context, List<AddGroupItem> groupItems, HashMap<Integer, List<AddressChildItem>> childItems, HashMap<Integer, boolean[]> checkess) {
        this.context = context;
        this.groupItems = groupItems;
        this.childItems = childItems;
        this.checkess = checkess;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, and with stable ids reported as false the list does not use
        // them to track items across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate only when no recycled row is offered, caching the looked-up views in a
        // ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.mebrowser_add_group_item, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView
                    .findViewById(R.id.group_txt);
            holder.img = (ImageView) convertView.findViewById(R.id.group_jt_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The arrow is set on every bind because a recycled group row may come from a group in the
        // opposite expansion state.
        if (isExpanded) {
            holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.mebrowser_jt_xia));
        } else {
            holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.mebrowser_group_jt));
        }
        AddGroupItem item = groupItems.get(groupPosition);
        holder.text1.setText(item.getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.mebrowser_add_child_item, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView
                    .findViewById(R.id.child_name_txt);
            holder.text2 = (TextView) convertView.findViewById(R.id.child_url_txt);
            holder.img = (ImageView) convertView.findViewById(R.id.child_img);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.child_jt_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressChildItem item = childItems.get(groupPosition).get(childPosition);
        holder.text1.setText(item.getName());
        holder.text2.setText(item.getUrl());
        // Checked state is reapplied from the shared array each bind, since a recycled row still
        // shows the previous child's check.
        holder.checkbox.setChecked(checkess.get(groupPosition)[childPosition]);
        // A fresh listener captures this row's positions; keeping the one from the recycled row
        // would toggle the earlier child's flag instead.
        holder.checkbox.setOnClickListener(new ClickListener(groupPosition, childPosition));
        // Icon is fetched from the database on every bind, keyed by the child's id; a null result
        // falls through to the default drawable.
        Bitmap bitMap = getImg(item.getId());
        if (bitMap != null) {
            holder.img.setImageBitmap(bitMap);
        } else {
            holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tab_weave_selected));
        }
        return convertView;
    }

    class ClickListener implements android.view.View.OnClickListener {
        private int groupPosition;
        private int childPosition;

        public ClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {

            // The flag is flipped first and the branch reads the new value: unchecked to checked
            // writes checked=1 and byid as the current time in milliseconds, checked to unchecked
            // writes 0 for both. A failed update only prints a stack trace, so the in-memory flag
            // stays flipped.
            checkess.get(groupPosition)[childPosition] = !checkess.get(groupPosition)[childPosition];
            if (checkess.get(groupPosition)[childPosition]) {
                ContentValues mContentValues = new ContentValues();
                mContentValues.put("checked", 1);
                mContentValues.put("byid", System.currentTimeMillis());
                try {
                    App.mDBManager.udpate("child", new String[]{"id"}, new String[]{childItems.get(groupPosition).get(childPosition).getId()+""}, mContentValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ContentValues mContentValues = new ContentValues();
                mContentValues.put("checked", 0);
                mContentValues.put("byid", 0);
                try {
                    App.mDBManager.udpate("child", new String[]{"id"}, new String[]{childItems.get(groupPosition).get(childPosition).getId()+""}, mContentValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Reads the "icn" bytes from the "img" table where pid equals the given id; returns null when
     * the query throws, yields no bytes, or BitmapFactory cannot decode them.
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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report not selectable, so interaction on a child goes through its checkbox
        // listener.
        return false;
    }

    static class ViewHolder {
        TextView text1;
        TextView text2;
        ImageView img;
        CheckBox checkbox;
    }

}
