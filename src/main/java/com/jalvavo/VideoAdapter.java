/*
 * Backs a grid of stored videos, where each cell shows a thumbnail and duration and has a menu
 * that can share or delete the clip. The adapter works directly on the list passed to its
 * constructor, so a delete removes the entry from that same list as well as from storage. Sharing
 * turns a file path into a MediaStore content URI through getVideoUri.
 */
package com.jalvavo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jalvavo.db.VideoDatabase;
import com.jalvavo.db.VideoItem;
import com.jalvavo.util.AppStorageUtil;

import java.io.File;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private Context context;
    private List<VideoItem> videos;

    public VideoAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Looks up the MediaStore row whose _data column equals path. If there is no row and the file
     * exists, it inserts a new row. It returns null when there is no row and no file. For example,
     * a row with _id 42 yields EXTERNAL_CONTENT_URI with "42" appended.
     */
    public static Uri getVideoUri(Context context, String path) {
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            File file = new File(path);
            if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", path);
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } else {
            uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + cursor.getInt(cursor.getColumnIndex("_id")));
        }
        // The cursor is closed on both branches, and the null check also covers a query that
        // returned no cursor.
        if (cursor != null) cursor.close();
        return uri;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return videos.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;
        ViewHolder holder;
        if (view == null) {
            // The context must be a VideoGridActivity, because any other context makes this cast
            // throw ClassCastException.
            LayoutInflater li = ((VideoGridActivity) context).getLayoutInflater();
            v = li.inflate(R.layout.vid_grid_item, null);
            // A new cell stores its holder in the view tag, so a recycled cell skips the
            // findViewById lookups.
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }
        final VideoItem item = videos.get(i);
        // Each bind sets the thumbnail and duration again, because a recycled view still shows the
        // previous item.
        holder.thumb.setImageBitmap(AppStorageUtil.getVideoThumbnail(item.getFilePath()));
        holder.duration.setText(item.getDuration());
        // The click listener is replaced on every bind so that it captures the item now at
        // position i and not a stale one.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu popup = new PopupMenu(context, v);
                popup.inflate(R.menu.popup_menu);
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int id = menuItem.getItemId();
                        if (id == R.id.share) {
                            ContentValues values = new ContentValues(4);
                            values.put("date_added", System.currentTimeMillis() / 1000);
                            values.put("mime_type", "video/*");
                            values.put("_data", item.getFilePath());
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                            share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share));
                            share.setType("video/*");
                            // The stream extra is null when getVideoUri finds no row and no file.
                            share.putExtra(Intent.EXTRA_STREAM, getVideoUri(context, item.getFilePath()));
                            context.startActivity(Intent.createChooser(share, "Share Via:"));
                            return true;
                        } else if (id == R.id.delete) {
                            // The file is deleted first, then its MediaStore entry, the list entry
                            // and the database row, and notifyDataSetChanged comes last so the
                            // grid is redrawn from the shortened list.
                            File file = new File(item.getFilePath());
                            file.delete();
                            AppStorageUtil.removeFromMediaStore(context.getContentResolver(), file);
                            videos.remove(item);
                            VideoDatabase.getInstance(context).deleteVideo(item);
                            notifyDataSetChanged();
                            return true;
                        } else if (id == R.id.rename) {
                            return true;
                        } else if (id == R.id.show_name) {
                            return true;
                        }
                        // Returning false leaves menu ids this code does not recognise unhandled.
                        return false;
                    }
                });
            }
        });
        return v;
    }

    /**
     * Holds the three child views of one inflated cell.
     */
    class ViewHolder {
         ImageView thumb;
         TextView duration;
         ImageView menu;

        ViewHolder(View view) {
            thumb = (ImageView) view.findViewById(R.id.thumb);
            duration = (TextView) view.findViewById(R.id.vid_duration);
            menu = (ImageView) view.findViewById(R.id.menu);
        }
    }
}
