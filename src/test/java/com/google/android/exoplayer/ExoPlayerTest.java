/*
 * Robolectric tests that record every listener callback as text and compare the whole record after
 * draining the main looper.
 */
package com.google.android.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerTest {
	/**
	 * Entries look like "true,4" for state changes, the exception message for errors, or
	 * "committed".
	 */
	private final List<String> heard = new ArrayList<>();
	private d player;

	@Before
	public void setUp() {
		player = d.b.a(2, 1000, 5000);
		player.a(new d.c() {
			public void onPlayerStateChanged(boolean play, int state) { heard.add(play + "," + state); }
			public void onPlayerError(ExoPlaybackException x) { heard.add(x.getMessage()); }
			public void onPlayWhenReadyCommitted() { heard.add("committed"); }
		});
	}

	/**
	 * The record is not cleared between calls, so each expected list repeats what earlier calls
	 * already matched.
	 */
	private void idle(String... expected) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(expected), heard);
	}

	@Test
	public void prepareAndStart() {
		player.a(new p(), new p());
		idle("false,2", "false,3", "false,4");
		player.a(true);
		player.a(true);
		player.a(false);
		idle("false,2", "false,3", "false,4", "true,4", "false,4", "committed");
		assertEquals(4, player.a());
	}

	@Test
	public void errorThenRelease() {
		player.a((type, msg) -> { throw new ExoPlaybackException("bad " + type + msg); }, 7, "x");
		idle("bad 7x");
		player.a(new p(), new p());
		player.a(true);
		// Cleared here so the final idle() asserts that release adds no callbacks.
		heard.clear();
		player.d();
		idle();
	}
}
