/*
 * Runs AndroidShop against a billing service bound through Robolectric's shadow application, and
 * against broadcasts handled by AndroidShopReceiver. Each test clears AndroidShop's per-package
 * cache so that from builds a new shop. bindPayingService answers each request with the code set
 * in codes and a request id equal to its 1-based position in requests. Binding and queued requests
 * only happen when the main looper is idled, so tests check requests before and after idling.
 */
package de.ixredex.marketing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IMarketBillingService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AndroidShop's billing and AndroidShopReceiver's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private static final String PRODUCT = "23100038_01";
	private Application app;
	/** What the bound billing service was asked, in order. */
	private final List<Bundle> requests = new ArrayList<Bundle>();
	/** Response codes the bound service gives per request type; 0 (OK) when not set. */
	private final Map<String, Integer> codes = new HashMap<String, Integer>();

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
	}

	/** A shop that starts now: AndroidShop keeps one per package, also an earlier test's. */
	private Shop newShop() throws Exception {
		Field cache = AndroidShop.class.getDeclaredField("cache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		return AndroidShop.from(app);
	}

	/** Binds a billing service that supports billing, in place of the unpaid stand-in. */
	private void bindPayingService() {
		// Bind requests for this component get the stub, so the shop's billing calls land in
		// sendBillingRequest.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), new IMarketBillingService.Stub() {
			public Bundle sendBillingRequest(Bundle request) {
				requests.add(request);
				Bundle response = new Bundle();
				Integer code = codes.get(request.getString("BILLING_REQUEST"));
				response.putInt("RESPONSE_CODE", code == null ? 0 : code);
				// A broadcast with request_id 2 therefore refers to the second request sent.
				response.putLong("REQUEST_ID", requests.size());
				return response;
			}
		});
	}

	private List<String> requestTypes() {
		List<String> types = new ArrayList<String>();
		for (Bundle request : requests)
			types.add(request.getString("BILLING_REQUEST"));
		return types;
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Idling delivers the broadcast to registered receivers and runs whatever the shop posts
		// in reply.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unavailableBillingSellsNothing() throws Exception {
		Shop shop = newShop();
		// With no paying service bound, idling ends with the shop's connection unbound, and the
		// shop then sells nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(shop));
		assertFalse(shop.sellsAnything());
		assertEquals(0, shop.sold(PRODUCT));
		// With billing unavailable, sell and clean must not fail and must leave no service bound.
		shop.sell(PRODUCT);
		shop.clean();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void requestsQueueUntilTheServiceBindsAndANotifyAsksForThePurchase() throws Exception {
		bindPayingService();
		Shop shop = newShop();
		// Before the service binds.
		new AndroidShopReceiver().onReceive(app, new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n1"));
		assertTrue(requests.isEmpty());

		shadowOf(Looper.getMainLooper()).idle();
		// The supported check makes orders.db, then restores what was bought before.
		assertEquals(List.of("CHECK_BILLING_SUPPORTED", "GET_PURCHASE_INFORMATION", "RESTORE_TRANSACTIONS"), requestTypes());
		assertTrue(shop.sellsAnything());
		assertEquals(0, shop.sold(PRODUCT));
		// The purchase-information request carries the queued notify id and the app's package.
		Bundle info = requests.get(1);
		assertArrayEquals(new String[] { "n1" }, info.getStringArray("NOTIFY_IDS"));
		assertEquals(app.getPackageName(), info.getString("PACKAGE_NAME"));

		// Once bound, a notify and sell(PRODUCT, 2) reach the service on the next idle as one
		// purchase-information request and two purchase requests.
		broadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n2"));
		shop.sell(PRODUCT, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("GET_PURCHASE_INFORMATION", "REQUEST_PURCHASE", "REQUEST_PURCHASE"), requestTypes().subList(3, 6));
		// The later purchase-information request uses a new nonce, not the first one's.
		assertNotEquals(info.getLong("NONCE"), requests.get(3).getLong("NONCE"));
		assertEquals(PRODUCT, requests.get(5).getString("ITEM_ID"));
	}

	@Test
	public void aFailedRestoreDeletesOrders() throws Exception {
		bindPayingService();
		Shop shop = newShop();
		shadowOf(Looper.getMainLooper()).idle();
		// Another request's failure leaves them; the restore's (request 2) deletes them.
		broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", 1L).putExtra("response_code", 6));
		assertTrue(shop.sellsAnything());
		broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", 2L).putExtra("response_code", 6));
		// Deleting the orders also removes orders.db, and the shop sells nothing.
		assertFalse(shop.sellsAnything());
		assertFalse(app.getDatabasePath("orders.db").exists());

		// The service refuses the restore at once.
		codes.put("RESTORE_TRANSACTIONS", 6);
		shop = newShop();
		shadowOf(Looper.getMainLooper()).idle();
		// requests still holds the first shop's two requests, so the new shop's check and restore
		// sit at positions 2 and 3.
		assertEquals("RESTORE_TRANSACTIONS", requestTypes().get(3));
		assertFalse(shop.sellsAnything());
	}

	@Test
	public void purchaseDataWithAForgedSignatureIsRefused() throws Exception {
		bindPayingService();
		Shop shop = newShop();
		final int[] told = { 0 };
		// The listener is called once when added; if told stays 1, the refused data changed
		// nothing.
		shop.addShopListener(changed -> told[0]++);
		assertEquals(1, told[0]);
		shadowOf(Looper.getMainLooper()).idle();
		// Data for the restore's nonce, which the service took, with a signature of nobody's key.
		String data = "{\"nonce\":" + requests.get(1).getLong("NONCE") + ",\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\",\"packageName\":\""
				+ app.getPackageName() + "\",\"productId\":\"" + PRODUCT + "\",\"purchaseState\":0}]}";
		// 256 random bytes, Base64-encoded, go in the signature field.
		byte[] signature = new byte[256];
		new java.util.Random(3).nextBytes(signature);
		broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").putExtra("inapp_signed_data", data).putExtra("inapp_signature",
				java.util.Base64.getEncoder().encodeToString(signature)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shop.sold(PRODUCT));
		assertEquals(1, told[0]);
		// Only the check and the restore were ever sent, so the refused data led to no further
		// request.
		assertEquals(2, requests.size());
	}
}
