/*
 * Plays one video item, either streamed from its URL or read from a local file, on a screen with
 * buttons to download, stop, favorite and share it. The static openVideo chooses the path and
 * checks the network; startPlayer then puts the path, item and source code into the intent and
 * keeps the calling list adapter and row in static fields, so later callbacks can update that row.
 * The public methods showProgress, updateProgress, onDownloadFinished, updateFavorite and
 * onSavedForLater change the buttons and progress views, and most of them also change the shared
 * adapter. A MoPub banner and interstitial are used unless the stored purchase flag is set.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ac;
import android.support.v7.a.o;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.analytics.h;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.adapters.VideoListAdapter;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks.DownloadTask;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks.FavoriteToggleTask;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks.ThumbnailTask;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks.MarkLaterTask;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Constants;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;

import java.io.File;
import java.net.URLDecoder;
import java.util.Hashtable;

/**
 * Acts as its own interstitial listener, so ad callbacks can end or keep this screen.
 */
public class VideoPlayerActivity extends Activity implements MoPubInterstitial.InterstitialAdListener {

    private VideoView videoView;
    private ProgressBar progressBar;
    private ImageView downloadButton;
    private ImageView stopButton;
    private ImageView favoriteButton;
    private ImageView shareButton;
    private TextView progressText;
    private MoPubView adView;
    private MoPubInterstitial interstitial;
    /**
     * Wall-clock millis of activity creation or of the last interstitial load request; it gates
     * the three-minute interval.
     */
    private long lastInterstitialTime;
    private long currentTime;
    private VedioItem item;
    private DownloadTask downloadTask;
    /**
     * Source code from the "fromWhere" extra, or -1 when absent; it picks the button layout and is
     * handed to the download and mark-later tasks.
     */
    private int fromWhere;
    private boolean itemPurchased;
    private Uri videoUri;
    /**
     * Frame captured after the first layout; it stays null if extraction fails, and the
     * thumbnail-saving steps test for that.
     */
    protected Bitmap thumbnail;
    /**
     * Static, so every instance shares the adapter and row set by the most recent startPlayer
     * call; a position of -1 means there is no row to update.
     */
    public static VideoListAdapter adapter = null;
    public static int adapterPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_video_player);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.mytitle);
        videoView = (VideoView) findViewById(R.id.videoView1);
        progressBar = (ProgressBar) findViewById(R.id.downloadProgress);
        // Both the bundle and its parcelable item must be present, because item is read right
        // away.
        Bundle b = getIntent().getBundleExtra("bundle");
        this.item = b.getParcelable("item");
        downloadButton = (ImageView) findViewById(R.id.downloadBtn);
        favoriteButton = (ImageView) findViewById(R.id.addToFavorite);
        if (item.isSaved()) {
            favoriteButton.setImageResource(R.drawable.fav_on_btn);
        }
        stopButton = (ImageView) findViewById(R.id.stopBtn);
        shareButton = (ImageView) findViewById(R.id.shareBtn);
        progressText = (TextView) findViewById(R.id.textProgress);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo();
            }
        });
        // A saved source shows download and favorite but hides share. A download status of "later"
        // or "false" means the item is not on disk, so download replaces share. Any other status
        // counts as downloaded and shows share.
        fromWhere = getIntent().getIntExtra("fromWhere", -1);
        if (fromWhere == Constants.FROM_SAVED) {
            // Clears the static row reference so callbacks from this screen do not touch a list
            // row left over from an earlier launch.
            adapter = null;
            adapterPosition = -1;
            downloadButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else if (item.getDownloadStatus().equalsIgnoreCase("later")) {
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else if (item.getDownloadStatus().equalsIgnoreCase("false")) {
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        }


        try {
            MediaController controller = new MediaController(this);
            // The url extra is URL-decoded before parsing. Any failure here, such as a missing
            // extra, skips the rest of the try block, so the player is not set up.
            videoUri = Uri.parse(URLDecoder.decode(this.getIntent()
                    .getStringExtra("url"), "ASCII"));
            videoView.setVideoURI(videoUri);
            videoView.setMediaController(controller);
            videoView.start();
            // Resumes from the millisecond position stored in onSaveInstanceState, or from the
            // start on a first launch.
            if (savedInstanceState != null)
                playFromPosition(savedInstanceState.getInt("VideoPos"));
            else
                playFromPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starting the clock at creation means no interstitial can load during the first three
        // minutes on this screen.
        lastInterstitialTime = System.currentTimeMillis();
        itemPurchased = getSharedPreferences("fbVideoDownloader",
                MODE_PRIVATE).getBoolean("itemPurchased", false);
        adView = (MoPubView) findViewById(R.id.adview);
        if (itemPurchased)
            adView.setVisibility(View.GONE);
        else {
            adView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
            adView.loadAd();
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs before the dialog; when an interstitial loads and is then dismissed, the
                // listener finishes this activity.
                showInterstitialAd();
                showSaveDialog(true);
            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FavoriteToggleTask saveItem = new FavoriteToggleTask(VideoPlayerActivity.this, item);
                saveItem.execute();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stop button only acts while a download task is held; cancelDownload clears
                // the field afterwards.
                if (downloadTask != null) {
                    cancelDownload();
                }
            }
        });
        videoView.setDrawingCacheEnabled(true);
        videoView.buildDrawingCache(true);
        // Grab a preview frame once the player has been laid out
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the frame is extracted once, on
                        // the first layout pass, and not on every relayout.
                        videoView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // MediaMetadataRetriever takes the time in microseconds, so this asks for
                        // the frame nearest 100 µs, which is essentially the first frame.
                        thumbnail = extractFrame(videoUri.toString(), 100);
                        item.setThumbnailBitmap(thumbnail);
                    }
                });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoView != null) {
            // The position is in milliseconds and is read back as "VideoPos" in onCreate.
            int pos = videoView.getCurrentPosition();
            outState.putInt("VideoPos", pos);
        }
    }

    private void playFromPosition(int position) {
        videoView.seekTo(position);
        videoView.start();
    }

    private static void startPlayer(Context context, VedioItem item,
                                    VideoListAdapter listAdapter, int from, int position, String path) {
        // The statics are assigned before startActivity, so the new instance can read them.
        // Because they are static, a second launch overwrites the first.
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("url", path);
        Bundle b = new Bundle();
        b.putParcelable("item", item);
        intent.putExtra("bundle", b);
        intent.putExtra("fromWhere", from);
        adapter = listAdapter;
        adapterPosition = position;
        context.startActivity(intent);
    }

    /**
     * Example: an item named "clip" with a null path gets FOLDER_PATH + "clip.mp4"; if it came
     * from the list and its status is not "true", its URL is used instead. A path starting with
     * "http" opens only when the network is up, and otherwise shows the no-connection dialog; a
     * local path opens without checking the file.
     */
    public static void openVideo(Context context, VedioItem item, String path,
                                 VideoListAdapter adapter, int from, int position) {
        if (path == null) {
            path = Constants.FOLDER_PATH + item.getName() + ".mp4";
        }
        // Items from the list that are not downloaded yet are streamed from their URL
        if (from == Constants.FROM_LIST) {
            if (!item.getDownloadStatus().equalsIgnoreCase("true"))
                path = item.getUrl();
        }
        if (path.startsWith("http")) {
            if (MainActivity.isNetworkAvailable())
                startPlayer(context, item, adapter, from, position, path);
            else {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(R.string.noconnection);
                alert.setIcon(R.drawable.no_wifi_btn);
                alert.setPositiveButton(R.string.ok, null);
                alert.show();
            }
        } else {
            startPlayer(context, item, adapter, from, position, path);
        }
    }

    @Override
    protected void onDestroy() {

        if (adView != null)
            adView.destroy();
        if (interstitial != null)
            interstitial.destroy();
        super.onDestroy();

    }

    /**
     * Notification id 0 is fixed, so each finished download replaces the previous notice.
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent, and tapping the notice opens
     * FOLDER_PATH as a folder.
     */
    public static void showDownloadFinishedNotification(Context context,
                                                        String filePath) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nManager = (NotificationManager) context
                .getSystemService(ns);
        CharSequence appName = context.getString(R.string.app_name);
        int icon = R.drawable.icon;
        CharSequence contentTitle = context.getString(R.string.downloadFinishedTitle);
        long when = System.currentTimeMillis();
        Uri uri = Uri.parse(Constants.FOLDER_PATH);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "resource/folder");
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

        ac.d n = new o.a(context).a(icon).a(appName)
                .b(contentTitle).a(when);

        n.a(pendingIntent);
        Notification notify = n.a();
        // Auto-cancel removes the notice once it is tapped; the default sound is added to whatever
        // defaults the built notification already has.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        notify.defaults |= Notification.DEFAULT_SOUND;
        nManager.notify(0, notify);
    }

    /**
     * Looks for a MediaStore video row whose DATA column equals the path and returns its content
     * URI. If there is no row but the file exists, it inserts a new row and returns that URI.
     * Otherwise it returns null. The cursor is closed on both branches.
     */
    public static Uri getMediaUri(Context context, String filePath) {
        String filePathColumn = MediaStore.Video.Media.DATA;
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                filePathColumn + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) cursor.close();
            File imageFile = new File(filePath);
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * cancel(true) may interrupt the task's thread; setRunning(false) also marks it stopped. The
     * progress views are hidden even when no task exists, and nulling the field makes the stop and
     * back handlers see no download.
     */
    private void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask.setRunning(false);
            Toast.makeText(VideoPlayerActivity.this,
                    R.string.downloadCancled, Toast.LENGTH_LONG).show();
        }
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        downloadTask = null;
    }

    private void shareVideo() {
        ContentValues content = new ContentValues(4);
        content.put(MediaStore.Video.VideoColumns.DATE_ADDED,
                System.currentTimeMillis() / 1000);
        content.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        content.put(MediaStore.Video.Media.DATA, videoUri.toString());
        // A streamed item is shared from its expected downloaded file under FOLDER_PATH, because a
        // remote URL cannot be resolved to a MediaStore entry.
        String videoPath = videoUri.toString();
        if (videoPath.startsWith("http"))
            videoPath = Constants.FOLDER_PATH + item.getName()
                    + ".mp4";
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, R.string.app_name);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, getMediaUri(VideoPlayerActivity.this,
                videoPath));
        startActivity(Intent.createChooser(share, "Share Via:"));

    }

    // Loads an interstitial at most once every three minutes
    private void showInterstitialAd() {
        // Example: the screen opens at t=0 and the button is tapped at t=120000, so nothing loads;
        // a tap at t=200000 loads an ad and moves the next allowed time to 380000. The timer
        // resets when the load is requested, not when the ad is shown.
        currentTime = System.currentTimeMillis();
        if (currentTime >= lastInterstitialTime
                + 180000L && !itemPurchased) {
            interstitial = new MoPubInterstitial(VideoPlayerActivity.this,
                    "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
            interstitial.setInterstitialAdListener(VideoPlayerActivity.this);
            interstitial.load();
            lastInterstitialTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns null when the source cannot be opened or decoded. The empty Hashtable is the
     * request-header map for a network source. Errors from release are ignored so the result is
     * still returned.
     */
    public Bitmap extractFrame(String videoPath, long frameTime) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath, new Hashtable());
            bitmap = retriever.getFrameAtTime(frameTime);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
        return bitmap;
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);

    }

    /**
     * Sets the maximum to total and adds current to the bar's progress, then shows the bar's total
     * as a percentage. Example: total 200 and a bar at 50 give 0.25, so every "%" in the string
     * becomes "25 % ". With total 0 the bar reads 0, 0/0f is NaN and the cast gives 0.
     */
    public void updateProgress(int total, int current) {
        progressBar.setMax(total);
        progressBar.incrementProgressBy(current);
        float perc = (float) progressBar.getProgress() / total;
        String str = getString(R.string.loadingProgress).replace("%",
                (int) (perc * 100) + " % ");
        progressText.setText(str);
    }

    /**
     * The not-downloaded toast appears alongside the icon change; it does not stop the icon
     * update.
     */
    public void updateFavorite(Boolean isFavorite, Boolean isDownloaded) {
        if (!isDownloaded)  {
            Toast.makeText(this,getString(R.string.downloadFrist),Toast.LENGTH_LONG).show();
        }
        if (isFavorite){
            favoriteButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.fav_on_btn));}
        else
            favoriteButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.fav_off_btn));
        // Copies the favorite flag and time to the row the list opened. When that adapter shows
        // the main list, the item is removed from it before the list is refreshed.
        if (adapter != null && adapterPosition != -1) {
           adapter.getVideo(adapterPosition).setSaved(isFavorite);
            adapter.getVideo(adapterPosition).setFavoriteTime(item.getFavoriteTime());
            if (adapter.getFromWhere() == Constants.FROM_LIST)
                adapter.remove(item);
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * A title that is empty or over 50 characters shows a toast, and the step continues with the
     * item's current name. A valid title has its apostrophes stripped and becomes both the name
     * and the title. true starts a DownloadTask; false runs MarkLaterTask and, when the source is
     * saved, also writes the thumbnail.
     */
    protected void showSaveDialog(final boolean startDownload) {
        AlertDialog.Builder alert = new AlertDialog.Builder(VideoPlayerActivity.this);
        alert.setTitle(getResources().getString(R.string.saveAs));
        alert.setMessage(getResources().getString(R.string.saveAsMessage));
        final EditText editText = new EditText(this);
        editText.setText(item.getName());
        alert.setView(editText);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String title = editText.getText().toString();
                if (title == null || title.equals("") || title.length() > 50) {
                    Toast.makeText(VideoPlayerActivity.this,
                            R.string.saveAsMessageInvalid, Toast.LENGTH_LONG)
                            .show();
                } else {
                    title = title.replaceAll("'", "");
                    item.setName(title);
                    item.setTitle(title);
                }
                // The thumbnail file name always follows the item name, so a renamed item gets a
                // thumbnail under its new name.
                item.setThumbnailName(item.getName());
                if (startDownload) {
                    downloadTask = new DownloadTask(
                            VideoPlayerActivity.this, item, fromWhere);
                    downloadTask.execute();

                } else {
                    MarkLaterTask saveTask = new MarkLaterTask(
                            VideoPlayerActivity.this, item, fromWhere);
                    saveTask.execute();
                    if (fromWhere == Constants.FROM_SAVED && thumbnail != null
                            && item.getThumbnailName() != null) {
                        ThumbnailTask saveBitmap = new ThumbnailTask(
                                thumbnail, item.getThumbnailName());
                        saveBitmap.execute();
                    }

                }
            }
        });
        alert.show();
    }


    /**
     * Swaps download for share because the file is now local, drops the task reference and saves
     * the captured thumbnail. It then marks the list row downloaded when an adapter is held.
     */
    public void onDownloadFinished() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        favoriteButton.setVisibility(View.VISIBLE);
        downloadTask = null;
        if (thumbnail != null && item.getThumbnailName() != null) {
            ThumbnailTask saveBitmap = new ThumbnailTask(
                    thumbnail, item.getThumbnailName());
            saveBitmap.execute();
        }
        if (adapter != null) {
            adapter.markDownloaded(adapterPosition);
        }
    }

    public void onSavedForLater() {
        Toast.makeText(this, getString(R.string.savedForLaterDownload), Toast.LENGTH_LONG).show();
        favoriteButton.setVisibility(View.VISIBLE);

    }

    /**
     * Interstitials appear only after the download button is tapped; closing the ad ends the player
     * screen, while a failed load leaves it open.
     */
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        finish();
    }

    public void onInterstitialFailed(MoPubInterstitial interstitial,
                                     MoPubErrorCode errorCode) {
    }

    /**
     * It shows the interstitial held in the field, which is the most recently created one, and
     * only when that ad is ready and the purchase flag is still false.
     */
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        if (interstitial.isReady() && !itemPurchased) {
            this.interstitial.show();

        }
    }

    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only while a download is held and not cancelled. Stop cancels the
        // download and leaves. Continue leaves with the task still running and marks the list row
        // as downloading.
        if (downloadTask != null && !downloadTask.isCancelled()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.stopDownload);
            alert.setMessage(R.string.downloadINProgress);
            alert.setPositiveButton(R.string.stopDownload,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDownload();
                            VideoPlayerActivity.super.onBackPressed();
                        }
                    });
            alert.setNegativeButton(R.string.continuDownload,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (adapter != null)
                                adapter.markDownloading(adapterPosition);
                            VideoPlayerActivity.super.onBackPressed();
                        }
                    });
            alert.show();
        } else
            super.onBackPressed();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FBViedoDownApplication.tracker.a("VideoPlayerActivity");
        FBViedoDownApplication.tracker.a(new h.d().a());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
