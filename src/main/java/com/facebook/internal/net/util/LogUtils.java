/*
 * Static Android logging helper in which every method returns early when the isLog flag is false.
 * The flag starts true and is changed with setLog. Overloads without a level go through buildMsg,
 * which adds the thread id, the tag and the calling method, and always log under OpenSDK at info
 * or error level. Overloads that take a Log level constant pass the tag and message unchanged to
 * the matching Log call.
 */
package com.facebook.internal.net.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
	private static final String LOG_TAG = "OpenSDK";

	// 日志格式
	// [Thread ID][TAG][METHOD]:MESSAGE
	@SuppressLint("DefaultLocale")
	private static String buildMsg(String tag, String msg) {
		// Walks a fresh stack trace past every LogUtils frame to find the first outside caller. It
		// keeps only the part of the class name after the last dot and then after the last dollar,
		// so a.b.Outer$Inner.load gives Inner.load, or .load when tag equals Inner.
		String methodName = "<unknown>";
		Throwable t = new Throwable();
		StackTraceElement[] els = t.fillInStackTrace().getStackTrace();
		for (int i = 1; i < els.length; i++) {
			if (els[i].getClassName().equals(LogUtils.class.getName())) {
				continue;
			} else {
				String callerClassName = els[i].getClassName();
				callerClassName = callerClassName.substring(callerClassName
						.lastIndexOf('.') + 1);
				callerClassName = callerClassName.substring(callerClassName
						.lastIndexOf('$') + 1);
				if (!TextUtils.isEmpty(tag) && tag.equals(callerClassName)) { // 当tag为类名时，则显示为.method,否则为class.method
					methodName = String
							.format(".%s", els[i].getMethodName());
				} else {
					methodName = String.format("%s.%s", callerClassName, els[i]
							.getMethodName());
				}
				break;
			}
		}
		if (tag == null) {
			tag = "";
		}
		if (msg == null) {
			msg = "";
		}
		// A null tag or message becomes empty; for example thread 12, tag Net, caller Foo.run and
		// message hi give [12][Net][Foo.run]:hi.
		return String.format("[%d][%s][%s]:%s", Thread.currentThread().getId(),
				tag, methodName, msg);
	}

	private LogUtils() {
		super();
	}

	private static boolean isLog = true;

	public static void d(String msg){
		if (!isLog) {
			return;
		}
		// d and e pass OpenSDK as the tag, so the method part shows as Class.method unless the
		// calling class is itself named OpenSDK.
		LogUtils.out(LOG_TAG, msg);
	}

	public static void e(String msg){
		if (!isLog) {
			return;
		}
		LogUtils.error(LOG_TAG, msg);
	}

	public static void error() {
		error(null, null, null);
	}

	public static void error(String msg) {
		error(null, msg, null);
	}

	public static void error(String tag, String msg) {
		error(tag, msg, null);
	}

	public static void error(String tag, String msg, Throwable tr) {
		if (!isLog) {
			return;
		}
		Log.e(LOG_TAG, buildMsg(tag, msg), tr);
	}

	public static void error(String tag, Throwable tr) {
		error(tag, null, tr);
	}

	public static void error(Throwable tr) {
		error(null, null, tr);
	}

	public static void out() {
		out(null, null, null);
	}

	public static void out(String msg) {
		out(null, msg, null);
	}

	public static void out(String msg, int logType) {
		out(LOG_TAG, msg, null, logType);
	}

	public static void out(String tag, String msg) {
		out(tag, msg, null);
	}

	public static void out(String tag, String msg, int logType) {
		out(tag, msg, null, logType);
	}

	public static void out(String tag, String msg, Throwable tr) {
		if (!isLog) {
			return;
		}
		Log.i(LOG_TAG, buildMsg(tag, msg), tr);
	}

	public static void out(String tag, String msg, Throwable tr, int logType) {
		if (!isLog) {
			return;
		}
		// Any level other than warn, debug, assert, verbose or error, including Log.INFO, logs at
		// info.
		switch (logType) {
			case Log.WARN:
				Log.w(tag, msg, tr);
				break;
			case Log.DEBUG:
				Log.d(tag, msg, tr);
				break;
			case Log.ASSERT:
				Log.wtf(tag, msg, tr);
				break;
			case Log.VERBOSE:
				Log.v(tag, msg, tr);
				break;
			case Log.ERROR:
				Log.e(tag, msg, tr);
				break;
			default:
				Log.i(tag, msg, tr);
				break;
		}
	}

	public static void out(String msg, Throwable tr) {
		// Puts msg into the tag slot with a null message, so buildMsg prints it inside brackets
		// and leaves the text after the colon empty.
		out(msg, null, tr);
	}

	public static void out(String msg, Throwable tr, int logType) {
		out(LOG_TAG, msg, tr, logType);
	}

	public static void out(Throwable tr) {
		out(null, null, tr);
	}

	public static void setLog(boolean isLog) {
		LogUtils.isLog = isLog;
	}
}
