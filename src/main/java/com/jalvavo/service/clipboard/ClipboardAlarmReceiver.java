/*
 * A repeating broadcast alarm reads the clipboard's first item on each tick. It opens MainActivity
 * when that text holds a matching link that differs from the last one it acted on.
 */
package com.jalvavo.service.clipboard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalvavo.MainActivity;
import com.jalvavo.util.AppStorageUtil;

// Repeating alarm that watches the clipboard and opens MainActivity for a new Facebook link.
public class ClipboardAlarmReceiver extends BroadcastReceiver {
	/**
	 * Preference key holding the last link acted on, so the same clip does not reopen the activity
	 * every tick.
	 */
	private static final String LAST_LINK_KEY = "LAST_CLIP_LINK";
	/**
	 * Ten seconds in milliseconds, used both as the first delay and as the repeat period.
	 */
	private static final long INTERVAL = 10 * 1000;

	/**
	 * The same request code and target yield a matching PendingIntent on every call. That is what
	 * lets cancel remove the alarm schedule set, and a repeated schedule replace it.
	 */
	private static PendingIntent alarmIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0,
				new Intent(context, ClipboardAlarmReceiver.class), 0);
	}

	public static void schedule(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC fires on wall-clock time without waking the device.
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + INTERVAL, INTERVAL,
				alarmIntent(context));
	}

	public static void cancel(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarmIntent(context));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		// Empty clips and non-text items are skipped.
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
			return;
		}
		String link = clip.getItemAt(0).getText().toString();
		SharedPreferences prefs = AppStorageUtil.getPrefs(context);
		if (!(link.contains("facebook.com") || link.contains("fb.watch"))
				|| link.equals(prefs.getString(LAST_LINK_KEY, null))) {
			return;
		}
		// The link is committed before the activity starts, so the next tick already sees it as
		// handled.
		prefs.edit().putString(LAST_LINK_KEY, link).commit();
		context.startActivity(new Intent(context, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
