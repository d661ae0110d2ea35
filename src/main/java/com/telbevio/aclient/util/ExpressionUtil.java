package com.telbevio.aclient.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

/**
 * 消息文本转换为可显示的富文本
 */
public class ExpressionUtil {

	public static SpannableStringBuilder parse(Context pContext, TextView pTextView, String pMessage) {
		return new SpannableStringBuilder(pMessage);
	}
}
