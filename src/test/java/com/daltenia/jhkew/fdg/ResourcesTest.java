package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void committedIdsResolve() {
		assertEquals(0x7f030005, RuntimeEnvironment.getApplication().getResources()
				.getIdentifier("tapjoy_offers_web_view", "layout", "com.daltenia.jhkew.fdg"));
	}
}
