/*
 * Holds the TextView of one recycled list row, kept in its tag.
 */
package com.vc.syncCourse.adapter;

import android.widget.TextView;

public class ItemHolder{
    TextView txtItem;
}
