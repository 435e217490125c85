/*
 * Converts between the current clock, Unix timestamps in seconds or milliseconds, their
 * decimal-string forms and readable text. Every method is static and keeps no state. The methods
 * that take a string read it as whole seconds, and the formatters call getUTCMillis(String) to get
 * milliseconds for java.util.Date.
 */
package com.tallanor.client.model.machinecontrol;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeModel {
	/** 获取UNIX时间戳 返回毫秒 */
	public static long getUTCMillis() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getTimeInMillis();
	}
	/** 获取UNIX时间戳 返回秒 */
	public static int getUTC() {

		// Integer division drops the milliseconds, so 1700000000999 ms gives 1700000000.
		return (int) (getUTCMillis() / 1000);
	}
	/** 获取UNIX时间戳 返回毫秒的字符串形式 */
	public static String getUTCMillis2String()
	{
		return String.valueOf(getUTCMillis());
	}
	/** 获取UNIX时间戳 返回秒的字符串形式 */
	public static String getUTC2String()
	{
		return String.valueOf(getUTC());
	}
	/** 把UNIX时间戳 转为毫秒 */
	public static long getUTCMillis(String utc_time) {
		// The input is seconds, so "60" gives 60000. Text that is not a number throws
		// NumberFormatException.
		return Long.parseLong(utc_time) * 1000;
	}
	/** 把UNIX时间戳 转为秒 */
	public static int getUTC(String utc_time) {
		return Integer.parseInt(utc_time);
	}
	/** 把UNIX时间戳 转为“yyyy-MM-dd HH:mm:ss”格式 */
	public static String formatYMDhms(String utc_time)
	{
		long time = getUTCMillis(utc_time);//获取时间戳
		//设置格式
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//把UTC时间转换为需要的格式
		Date d1=new Date(time);
		return format.format(d1);
	}
	/** 把UNIX时间戳 转为“yyyy-MM-dd HH:mm:ss”格式 */
	public static String formatYMDhms(int utc_time)
	{
		long time = getUTCMillis(String.valueOf(utc_time));//获取时间戳
		//设置格式
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//把UTC时间转换为需要的格式
		Date d1=new Date(time);
		return format.format(d1);
	}
	/** 把 0 天 00 时 00 分 00 秒 格式返回 */
	public static String formatDhms(int timeDiff)
	{
		// Splits a count of seconds into days, hours, minutes and seconds. For example, 90061
		// gives 1天1时1分1秒.
		long df = timeDiff;  
		long days = df / 86400;  
		long hours = (df - 86400*days) / 3600;  
		long minutes = (df - 86400*days - 3600*hours) / 60;  
		long sencond = df % 60;

		return days + "天" + hours + "时" + minutes + "分" + sencond + "秒";  

	}

}
