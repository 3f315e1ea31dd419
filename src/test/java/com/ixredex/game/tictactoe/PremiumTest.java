/*
 * Exercises the Premium screen's two buttons, which request the products MyApp.InAppIds[0] and [1]
 * from AndroidShop. Each test resets state and clears AndroidShop's per-package cache through
 * reflection, so a new shop is built with the application registered as its listener. With no
 * billing service bound, nothing is sold. With a stub service, every request Bundle is recorded,
 * and the test follows how the screen joins and leaves the shop's listener list.
 */
package com.ixredex.game.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import com.android.vending.billing.IMarketBillingService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import de.ixredex.marketing.AndroidShop;
import de.ixredex.marketing.Shop;

/** The premium screen and its purchases through AndroidShop. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
	private MyApp app;

	@Before
	public void start() {
		TestState.reset();
		app = (MyApp) RuntimeEnvironment.getApplication();
	}

	/** Starts the shop as MyApp does; AndroidShop keeps one per package, also an earlier test's. */
	private Shop startShop() throws Exception {
		Field cache = AndroidShop.class.getDeclaredField("cache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		Shop shop = AndroidShop.from(app);
		shop.addShopListener(app);
		// Idling lets what the shop posted reach MyApp before a test reads MyApp's flags.
		shadowOf(Looper.getMainLooper()).idle();
		return shop;
	}

	private static ActivityController<Premium> openPremium() {
		return Robolectric.buildActivity(Premium.class, new Intent(RuntimeEnvironment.getApplication(), Premium.class)).setup();
	}

	private static Button button(Premium premium, int id) {
		return (Button) premium.findViewById(id);
	}

	@Test
	public void theUnpaidServiceSellsNothing() throws Exception {
		Shop shop = startShop();
		Premium premium = openPremium().get();
		button(premium, R.id.remove_ad).performClick();
		button(premium, R.id.six_fieldsize).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shop.sold(MyApp.InAppIds[0]));
		assertEquals(0, shop.sold(MyApp.InAppIds[1]));
		assertFalse(MyApp.InAppRemoveAdValue);
		assertFalse(MyApp.InAppSixValue);
		assertTrue(button(premium, R.id.remove_ad).isEnabled());
		assertTrue(button(premium, R.id.six_fieldsize).isEnabled());
	}

	@Test
	public void buttonsAskForTheirProductsAndFollowTheShopUntilDestroyed() throws Exception {
		final List<Bundle> requests = new ArrayList<Bundle>();
		// Binding to this component gives the shop the stub. Every request it sends is recorded
		// and answered with an empty Bundle.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), new IMarketBillingService.Stub() {
			public Bundle sendBillingRequest(Bundle request) {
				requests.add(request);
				return new Bundle();
			}
		});
		// MyApp takes the shop's counts when it joins.
		MyApp.InAppRemoveAdValue = true;
		Shop shop = startShop();
		// Joining took the shop's count for the product, which is zero, so the flag is false
		// again.
		assertFalse(MyApp.InAppRemoveAdValue);

		ActivityController<Premium> screen = openPremium();
		Premium premium = screen.get();
		button(premium, R.id.remove_ad).performClick();
		button(premium, R.id.six_fieldsize).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Two requests were sent before the clicks, so the remove-ad purchase is request 2 and the
		// six-field purchase request 3.
		assertEquals("REQUEST_PURCHASE", requests.get(2).getString("BILLING_REQUEST"));
		assertEquals(MyApp.InAppIds[0], requests.get(2).getString("ITEM_ID"));
		assertEquals(MyApp.InAppIds[1], requests.get(3).getString("ITEM_ID"));
		// The empty reply sells nothing, so the button stays enabled.
		assertEquals(0, shop.sold(MyApp.InAppIds[0]));
		assertTrue(button(premium, R.id.remove_ad).isEnabled());

		// The listener list is private and read through reflection. The open Premium screen is in
		// it until the activity is destroyed.
		Field listeners = AndroidShop.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		List<?> following = (List<?>) listeners.get(shop);
		assertTrue(following.contains(premium));
		screen.pause().stop().destroy();
		assertFalse(following.contains(premium));

		// A screen that joins is told at once: a bought six-field board disables its button.
		MyApp.InAppSixValue = true;
		premium = openPremium().get();
		assertFalse(button(premium, R.id.six_fieldsize).isEnabled());
		assertTrue(button(premium, R.id.remove_ad).isEnabled());
	}
}
