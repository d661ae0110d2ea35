/*
 * Holds public references to one selectable item's photo, name, phone and checkbox. It has no
 * constructor logic, so callers must assign each field before reading it.
 */
package com.telbevio.aclient.holder;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class HolderSelect {
	public ImageView ivPhoto; //cl_acitivity_invitation_select_item_photo 头像图片
	public TextView tvName; //cl_acitivity_invitation_select_item_name 名字
	public TextView tvPhone;//cl_acitivity_invitation_select_item_phone 电话
	public CheckBox rbSelected; // cl_acitivity_invitation_select_item_selected 多选框
}
