package com.telbevio.aclient.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
@SuppressLint("SimpleDateFormat")
public class DateTools {

	public static Date getDateObj() {
		return new Date();
	}

	public static String getFormatDateTime(Date pDate, String pFormat) {
		return new SimpleDateFormat(pFormat).format(pDate);
	}

	/**
	 * 文本无法按格式解析时返回 null
	 */
	public static Date getDate(String pDateString, String pFormat) {
		try {
			return new SimpleDateFormat(pFormat).parse(pDateString);
		} catch (ParseException e) {
			return null;
		}
	}
}
