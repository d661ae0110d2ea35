/*
 * Holds public references to one invitation item's widgets: two texts, a photo, a select button
 * and two image buttons. It has no behavior of its own.
 */
package com.telbevio.aclient.holder;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class HolderInvitation {
	public TextView tvName; //cl_activity_invitation_item_name
	public TextView tvPhone; //cl_activity_invitation_item_phone
	public ImageView ivPhoto; //cl_activity_invitation_item_photo
	public Button btSelect;   //cl_activity_invitation_item_select
	public ImageButton ibshotmsg;
	public ImageButton ibmarkcall;
}
