/*
 * Checked exception signalling a code with no row in the country table.
 */
package com.renvidor.sdk.text;

public class CountryNotFoundException extends Exception
{
	public CountryNotFoundException(String message)
	{
		super(message);
	}
}
