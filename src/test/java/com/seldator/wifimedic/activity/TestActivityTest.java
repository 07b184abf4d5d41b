/*
 * Builds TestActivity and checks only its layout: a ListView under the standard list id and a
 * button labelled "Back". No clicks are made.
 */
package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: the test layout screen. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	@Test
	public void showsSelectTestTypeLayout() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertTrue(activity.findViewById(android.R.id.list) instanceof ListView);
		assertEquals("Back", ((Button) activity.findViewById(R.id.btnBack)).getText().toString());
	}
}
