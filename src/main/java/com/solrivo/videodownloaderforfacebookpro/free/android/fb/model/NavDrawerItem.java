/*
 * Immutable pair of a drawer entry's title and icon value, set once in the constructor and read
 * back through getters.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.model;

/**
 * One entry of the navigation drawer.
 */
public class NavDrawerItem
{
	private String	title;
	private int		icon;

	public NavDrawerItem(String title, int icon)
	{
		this.title = title;
		this.icon = icon;
	}

	public String getTitle()
	{
		return title;
	}

	public int getIcon()
	{
		return icon;
	}
}
