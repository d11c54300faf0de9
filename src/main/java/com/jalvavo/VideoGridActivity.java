/*
 * Lets the user into the downloaded-video grid during a three-day trial counted from the first
 * launch, then only after a "direct_monthly" subscription is confirmed. The billing path runs as a
 * callback chain: setupBilling, then queryInventory, then startPurchase if the user is not
 * subscribed, ending in showVideoGrid; most failure steps finish the activity. showVideoGrid
 * schedules or cancels the clipboard alarm from the saved toggle and lists all stored videos. The
 * options menu flips and saves that toggle.
 */
package com.jalvavo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.a.e;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jalvavo.billing.util.IabHelper;
import com.jalvavo.billing.util.IabHelper.IabAsyncInProgressException;
import com.jalvavo.billing.util.IabResult;
import com.jalvavo.billing.util.Inventory;
import com.jalvavo.billing.util.Purchase;
import com.jalvavo.db.VideoDatabase;
import com.jalvavo.db.VideoItem;
import com.jalvavo.service.clipboard.ClipboardAlarmReceiver;
import com.jalvavo.util.AppStorageUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoGridActivity extends e {
	private IabHelper billingHelper;
	/**
	 * Mirrors the saved TOGGLE_KEY preference, which defaults to true when absent.
	 */
	private boolean toggleOn = true;
	private final String toggleKey = "TOGGLE_KEY";
	private final String appTag = "FB_DIRECT";
	private void logStatus(String status){
	}
	private String publicKey = "BASE64_PUBLIC_KEY_PLACEHOLDER";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vidgrid);
		SharedPreferences settings = AppStorageUtil.getPrefs(this);
		toggleOn = settings.getBoolean(toggleKey, true);
		boolean trail_one_finish = settings.getBoolean("trail_one_finish",
				false);
		// The shown code only ever writes true to this flag, so once the trial ends every later
		// launch goes straight to billing.
		if (trail_one_finish) {
			Analytics.sendEvent("VideoGridActivity", "Trail One Finish","setupIab()");
			logStatus("Trail One Finish");
			setupBilling();
		} else {

			logStatus("Trail One Running");
			Analytics.sendEvent("VideoGridActivity", "Trail One Running","startDirect()");
			// A stored 0 means no first launch has been recorded yet.
			long first_launch_time = settings.getLong("first_launch_time", 0);
			if (first_launch_time == 0) {
				Analytics.sendEvent("VideoGridActivity", "First Launch Time","set");
				logStatus("First Launch Time");
				first_launch_time = System.currentTimeMillis();
				settings.edit()
						.putLong("first_launch_time", first_launch_time)
						.commit();
			}

			// trial period of three days since the first launch
			if (System.currentTimeMillis() - first_launch_time > 1000 * 60 * 60 * 24 * 3) {
				// The limit is 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms, which still fits in an
				// int.
				Analytics.sendEvent("VideoGridActivity", "First Launch Time +3days","setupIab()");
				logStatus("+3days from first time");
				// Saving the flag lets later launches skip the time check.
				settings.edit().putBoolean("trail_one_finish", true).commit();
			
				setupBilling();
			} else {
				logStatus("<3days from first time");
				Analytics.sendEvent("VideoGridActivity", "First Launch Time <3days","startDirect()");
				showVideoGrid();
			}
		}

	}

	private void setupBilling() {
		billingHelper = new IabHelper(this, publicKey);

		billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d(appTag,
							"Problem setting up In-app Billing: " + result);
					Analytics.sendEvent("IAB", "setupIab","Failed");

					// A failed setup closes the activity without showing the grid.
					exitActivity();
					return;
				}
				Analytics.sendEvent("IAB", "setupIab","Success");
				queryInventory();
			}
		});
	}

	private void queryInventory() {

		List<String> skus = new ArrayList<>();
		skus.add("direct_monthly");

		try {
			// The true argument also requests item details; only ownership of "direct_monthly" is
			// checked.
			billingHelper.queryInventoryAsync(true, skus, new IabHelper.QueryInventoryFinishedListener() {

				@Override
				public void onQueryInventoryFinished(IabResult result,
						Inventory inv) {
					if (result.isFailure()) {
						Analytics.sendEvent("IAB", "queryInventory","Failed");
						exitActivity();
						return;
					}
					boolean isSubscribed = inv.hasPurchase("direct_monthly");
					Log.i(appTag, String.valueOf(isSubscribed));
					// A missing purchase sends the user straight into the purchase flow.
					if (!isSubscribed) {
						Analytics.sendEvent("IAB", "queryInventory - Success","Not Subscribed");
						startPurchase();
					} else{
						Analytics.sendEvent("IAB", "queryInventory - Success","Subscribed");
						showVideoGrid();
					}
				}
			});
		} catch (IabAsyncInProgressException e) {
			// If another billing operation is already running, this only logs, and the activity
			// stays open with an empty grid.
			Log.d(appTag, e.getMessage());
			e.printStackTrace();
		}

	}

	private void startPurchase() {
		IabHelper.OnIabPurchaseFinishedListener onLaunchFinish = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result,
					Purchase info) {
				if (result.isFailure()) {
					Log.d(appTag, "Error purchasing: " + result);
					Analytics.sendEvent("IAB", "purchase","Failed");
					exitActivity();
					return;
				} else if (info.getSku().equals("direct_monthly")) {
					Analytics.sendEvent("IAB", "purchase","Success");
					showVideoGrid();
				}
			}
		};

		try {
			if (!billingHelper.subscriptionsSupported()) {
				showError("Subscriptions not supported on your device yet. Sorry!");
				Analytics.sendEvent("IAB", "subscriptions Not Supported","");
				
				exitActivity();

			} else {
				
				Analytics.sendEvent("IAB", "purchase","Launched");
				
				// Request code 10001 is matched later when onActivityResult passes the result to
				// the helper.
				billingHelper.launchSubscriptionPurchaseFlow(this, "direct_monthly", 10001,
						onLaunchFinish, "DEVELOPER_PAYLOAD_PLACEHOLDER");
			}
		} catch (IabAsyncInProgressException e) {
			Log.d(appTag, e.getMessage());
			e.printStackTrace();
			exitActivity();
		}

	}

	private void exitActivity() {
		finish();
	}

	void showError(String msg) {
		Log.e(appTag, "**** TrivialDrive Error: " + msg);
		showAlert("Error: " + msg);
	}

	void showAlert(String msg) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(msg);
		bld.setNeutralButton("OK", null);
		Log.d(appTag, "Showing alert dialog: " + msg);
		bld.create().show();
	}

	public void showVideoGrid() {
		if (toggleOn) {
			ClipboardAlarmReceiver.schedule(this);
		} else {
			ClipboardAlarmReceiver.cancel(this);
		}
		GridView gridview = (GridView) findViewById(R.id.vid_grid);

		// The click listener indexes this same list that the adapter was given, so a position maps
		// to its VideoItem.
		List<VideoItem> videos = VideoDatabase.getInstance(this).getAllVideos();
		gridview.setAdapter(new VideoAdapter(this, videos));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				VideoItem video = videos.get(position);

				Intent irun = new Intent(Intent.ACTION_VIEW, Uri.parse(video
						.getPath()));

				// Setting the MIME type lets a video player be chosen for the stored file path.
				irun.setDataAndType(Uri.parse(video.getPath()), "video/mp4");
				startActivity(irun);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(appTag, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// On the trial path billingHelper is never created, so activity results are ignored.
		if (billingHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(appTag, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    Analytics.reportScreen("VideoGridActivity");
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (billingHelper != null)
			try {
				// Releases the billing helper; the field is set to null afterwards whether or not
				// dispose threw.
				billingHelper.dispose();
			} catch (IabAsyncInProgressException e) {
				Log.d(appTag, e.getMessage());
				e.printStackTrace();
			}
		billingHelper = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main_menu, menu);

		// The toggle is expected to be the first item of main_menu; its icon and title reflect the
		// current toggle state.
		MenuItem toggle = menu.getItem(0);
		if (toggleOn) {
			toggle.setIcon(R.drawable.toggle_on);
			toggle.setTitle(getResources().getString(R.string.deactivate));
		} else {
			toggle.setIcon(R.drawable.toggle_off);
			toggle.setTitle(getResources().getString(R.string.activate));
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean status = true;
		int id = item.getItemId();
		if (id == R.id.activate) {
			SharedPreferences prefs = AppStorageUtil.getPrefs(this);

			// The preference is read again so the flip starts from the saved value rather than the
			// field.
			toggleOn = prefs.getBoolean(toggleKey, true);
			if (toggleOn) {
				ClipboardAlarmReceiver.cancel(this);
				item.setIcon(R.drawable.toggle_off);
				item.setTitle(this.getResources().getString(R.string.activate));
				prefs.edit().putBoolean(toggleKey, false).commit();
				toggleOn = false;
				Toast.makeText(this, "Direct app deactivated.",Toast.LENGTH_SHORT).show();
			} else {
				ClipboardAlarmReceiver.schedule(this);
				item.setIcon(R.drawable.toggle_on);
				item.setTitle(this.getResources().getString(R.string.deactivate));
				prefs.edit().putBoolean(toggleKey, true).commit();
				toggleOn = true;
				Toast.makeText(
						this,
						"Direct app activated. You can download videos from your facebook app.",
						Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.help) {
			startActivity(new Intent(this, HelpActivity.class));
		} else if (id == R.id.settings) {
			Toast.makeText(this, "Settings will be added soon",
					Toast.LENGTH_SHORT).show();
		} else if (id == R.id.about) {
			startActivity(new Intent(this, AboutActivity.class));
		} else {
			status = super.onOptionsItemSelected(item);
		}

		return status;
	}
	
	
	
	
}
