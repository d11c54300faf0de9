/*
 * Holds one video's fields as a mutable bean and moves them between components as a Parcelable.
 * writeToParcel and the private Parcel constructor must write and read the same eight values in
 * the same order, so adding a field means changing both. Identity follows the name alone, so two
 * copies of one video compare equal after a parcel round trip.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video: its name (also the file and row key), address, download status ("True", "Later" or
 * "false"), saved flag and thumbnail. The bitmap is not parcelled.
 */
public class VedioItem implements Parcelable
{
	private String	name;
	private String	title;
	private String	url;
	/**
	 * Defaults to "false", so a fresh item counts as not downloaded until a status is set.
	 */
	private String	downloadStatus	= "false";
	private boolean	saved;
	private long	favoriteTime;
	private String	thumbnail;
	private String	thumbnailName;
	private Bitmap	thumbnailBitmap;

	public VedioItem()
	{
	}

	private VedioItem(Parcel in)
	{
		name = in.readString();
		title = in.readString();
		url = in.readString();
		downloadStatus = in.readString();
		// The flag travels as an int, 1 for saved and 0 otherwise, matching writeToParcel.
		saved = in.readInt() == 1;
		favoriteTime = in.readLong();
		thumbnail = in.readString();
		thumbnailName = in.readString();
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getDownloadStatus()
	{
		return downloadStatus;
	}

	public void setDownloadStatus(String downloadStatus)
	{
		this.downloadStatus = downloadStatus;
	}

	public boolean isSaved()
	{
		return saved;
	}

	public void setSaved(boolean saved)
	{
		this.saved = saved;
	}

	public long getFavoriteTime()
	{
		return favoriteTime;
	}

	public void setFavoriteTime(long favoriteTime)
	{
		this.favoriteTime = favoriteTime;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public String getThumbnailName()
	{
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName)
	{
		this.thumbnailName = thumbnailName;
	}

	public Bitmap getThumbnailBitmap()
	{
		return thumbnailBitmap;
	}

	public void setThumbnailBitmap(Bitmap thumbnailBitmap)
	{
		this.thumbnailBitmap = thumbnailBitmap;
	}

	/**
	 * Same video when the name matches: the player removes its own parcelled copy from the list.
	 */
	@Override
	public boolean equals(Object o)
	{
		// A null name is never equal to another item, only to itself through the identity check.
		// && binds tighter than ||, so the instanceof and null checks both guard the cast.
		return this == o || o instanceof VedioItem && name != null && name.equals(((VedioItem) o).name);
	}

	@Override
	public int hashCode()
	{
		// Matches equals: items with the same name share a hash, and a null name hashes to 0.
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(downloadStatus);
		dest.writeInt(saved ? 1 : 0);
		dest.writeLong(favoriteTime);
		dest.writeString(thumbnail);
		dest.writeString(thumbnailName);
	}

	public static final Parcelable.Creator<VedioItem>	CREATOR	= new Parcelable.Creator<VedioItem>()
	{
		public VedioItem createFromParcel(Parcel in)
		{
			return new VedioItem(in);
		}

		public VedioItem[] newArray(int size)
		{
			return new VedioItem[size];
		}
	};
}
