package com.telbevio.aclient.customView;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioGroup;

import com.telbevio.aclient.R;

/**
 * 短信模板选择框：picRadio1～picRadio5 为五个模板，picRadio6 恢复默认。选中后调用监听并关闭。
 */
public class PicMessageDialog extends Dialog {

	public PicMessageDialog(Context pContext, String pTitle, final RadioGroup.OnCheckedChangeListener pListener) {
		super(pContext);
		setTitle(pTitle);
		setContentView(R.layout.dialog_pic_message);
		RadioGroup _RadioGroup = (RadioGroup) findViewById(R.id.rgpicmessage);
		_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup pGroup, int pCheckedId) {
				dismiss();
				pListener.onCheckedChanged(pGroup, pCheckedId);
			}
		});
	}
}
