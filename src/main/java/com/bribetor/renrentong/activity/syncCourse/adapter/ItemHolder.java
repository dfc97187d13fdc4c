/*
 * Holds the single text view reused by the course, grade and version list rows.
 */
package com.bribetor.renrentong.activity.syncCourse.adapter;

import android.widget.TextView;

public class ItemHolder {
	TextView txtItem;
}
