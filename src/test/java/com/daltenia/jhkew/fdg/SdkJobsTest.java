package com.daltenia.jhkew.fdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvario.SdkStandInServer;
import com.pelvario.common.utility.TJCConfig;
import com.velrelor.view.FlexLoaderView;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The SDK's and the ad view's joins through the running game, each replaying its script under
 * scripts/ as the start command does (the store's is StoreJobTest, the high scores' is
 * TapjoyHighScoresTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkJobsTest
{
	/**
	 * Lets the main looper run until the condition holds (work on other threads posts to it).
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void optionsMenuChoicesActOnTheNextFrame() throws Exception
	{
		// the game's state and the softkey in slot 3 at each shot: map, Main Menu, map, Play, Menu
		// (the pause menu), Go to the shop, Get Booster Pack (its purchase asks to connect)
		assertEquals(Arrays.asList("37/32", "38/-1", "37/32", "29/9", "39/-1", "29/48", "29/11"),
				ScriptPlayer.replay("scripts/sdk-options-menu.txt", () -> Game.getMCurrentState() + "/" + Toolkit.getSoftKey(3)));
	}

	@Test
	public void goldButtonsAndMenusOpenTheOffersWall() throws Exception
	{
		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			List<String> urls = player.playFile("scripts/sdk-offers.txt", "open",
					() -> Shadows.shadowOf((WebView)player.getOpened().findViewById(R.id.offersWebView)).getLastLoadedUrl());
			TJCConfig config = TJCConfig.getTJCConfigInstance(player.getActivity());
			assertEquals(Collections.nCopies(4, "http://127.0.0.1:18080/ShowOffers?" + config.getParameters() + "&publisher_user_id=" + config.getPublisherUserId()), urls);
		}
	}

	@Test
	public void eachLaunchConnectsAndTheUsersPointsComeBack() throws Exception
	{
		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			SharedPreferences account = player.getActivity().getSharedPreferences("TJCPrefsFile", 0);
			await(() -> account.contains("currencyName"));
			assertEquals(0, account.getInt("tapPoints", -1));
			// the user completes an offer of the wall (its page's link), then starts the app again
			TJCConfig config = TJCConfig.getTJCConfigInstance(player.getActivity());
			new URL(config.getTapjoyWebServiceURL() + "/CompleteOffer?publisher_user_id=" + config.getPublisherUserId()).openStream().close();
			player.playFile("scripts/sdk-connect.txt");
			await(() -> account.getInt("tapPoints", -1) > 0);
			assertEquals(SdkStandInServer.OFFER_POINTS, account.getInt("tapPoints", -1));
		}
	}

	@Test
	public void adBannerShowsTheAdAboveTheGame() throws Exception
	{
		try (ScriptPlayer player = ScriptPlayer.launch())
		{
			player.playFile("scripts/sdk-ad-banner.txt");
			ViewGroup layout = (ViewGroup)((ViewGroup)player.getActivity().findViewById(android.R.id.content)).getChildAt(0);
			FlexLoaderView banner = (FlexLoaderView)layout.getChildAt(0);
			await(() -> banner.getChildCount() > 0);
			assertEquals("Ad", ((TextView)banner.getChildAt(0)).getText().toString());
			assertTrue(banner.getChildAt(0).isShown());
			assertTrue(banner.getBottom() > 0 && banner.getBottom() <= layout.getChildAt(1).getTop());
		}
	}
}
