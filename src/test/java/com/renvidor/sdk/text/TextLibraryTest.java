/*
 * Checks country lookup by two-letter code, where the code's case does not matter, and that AppLog
 * writes errors and info but drops debug.
 */
package com.renvidor.sdk.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TextLibraryTest {
	@Test
	public void countryLookup() throws Exception {
		// Element 1 of the returned array is the country name.
		assertEquals("United States", CountryList.getCountryByCode("uS")[1]);
		assertEquals("Zambia", CountryList.getCountryByCode("zm")[1]);
		try {
			CountryList.getCountryByCode("QQ");
			fail();
		} catch (CountryNotFoundException e) {
			assertEquals("QQ does not exist in the list of countries.", e.getMessage());
		}
	}

	@Test
	public void logGate() {
		AppLog.error("T", "e");
		AppLog.info("T", "i");
		AppLog.debug("T", "d");
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("T")) out.add(l.type + l.msg);
		// 6 and 4 are the Log.ERROR and Log.INFO priority values.
		assertEquals(List.of("6e", "4i"), out);
	}
}
