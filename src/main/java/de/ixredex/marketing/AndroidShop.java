/*
 * Keeps one billing shop per package. It sends request bundles to the Android Market billing
 * service through a queue and records purchased orders in a local SQLite file, orders.db, whose
 * existence marks billing as usable. send queues a request and binds; onServiceConnected drains
 * the queue in order, remembering request ids and accepted nonces, then unbinds. onReceive,
 * reached through AndroidShopReceiver, matches asynchronous responses, fetches and verifies
 * purchase data, updates the purchased table, confirms notifications and calls listeners. A shop
 * built without orders.db first checks billing support, and a successful check creates the
 * database and restores past transactions.
 */
package de.ixredex.marketing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AndroidShop implements Shop, ServiceConnection {
	/**
	 * Caching by package name makes the receiver and callers share the same queues, nonces and
	 * listeners; from() builds the shop lazily with debug off.
	 */
	private static Map<String, Shop> cache = new HashMap<String, Shop>();

	public static Shop from(Context context) {
		String key = context.getPackageName();
		Shop shop = cache.get(key);
		if (shop == null)
			cache.put(key, shop = new AndroidShop(context, false));
		return shop;
	}

	/**
	 * Service response codes; of these only RESULT_OK is compared, and RESULT_ERROR is the default
	 * when an asynchronous response lacks a code.
	 */
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_SERVICE_UNAVAILABLE = 2;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_DEVELOPER_ERROR = 5;
	private static final int RESULT_ERROR = 6;

	/**
	 * Order purchase states; PURCHASED stores the order, and any other value deletes its row.
	 */
	private static final int PURCHASED = 0;
	private static final int CANCELED = 1;
	private static final int REFUNDED = 2;

	private final Context context;
	/**
	 * The head request stays queued until its synchronous response is handled, so a
	 * RemoteException leaves it in place for the retry.
	 */
	private Queue<Bundle> pendingRequests = new LinkedList<Bundle>();
	/**
	 * Requests keyed by the id the service returned, matched later against RESPONSE_CODE
	 * broadcasts.
	 */
	private Map<Long, Bundle> sentRequests = new HashMap<Long, Bundle>();
	/**
	 * Nonces of requests the service accepted; purchase data is applied only if its nonce is
	 * removed from here, so each nonce is honoured once.
	 */
	private Set<Long> circulatingNonces = new HashSet<Long>();
	private final boolean includesAnything;

	private List<ShopListener> listeners = new LinkedList<ShopListener>();

	private AndroidShop(Context context, boolean debug) {
		// The application context outlives whatever component the caller passed in, which suits a
		// cached shop.
		this.context = context.getApplicationContext();
		this.includesAnything = debug;
		if (!sellsAnything())
			send("CHECK_BILLING_SUPPORTED", new Bundle());
	}

	@Override
	public boolean sellsAnything() {
		// The file exists only after a successful billing check creates it, and it is deleted when
		// restoring transactions fails.
		return context.getDatabasePath("orders.db").exists();
	}

	@Override
	public boolean includesAnything() {
		return this.includesAnything;
	}

	@Override
	public int sold(Object product) {
		if (!this.sellsAnything())
			return 0;
		Cursor cursor = null;
		SQLiteDatabase database = SQLiteDatabase.openDatabase(this.context.getDatabasePath("orders.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			// Each row is one order id, so a product bought three times counts 3; the product must
			// be a String because of the cast.
			cursor = database.query("purchased", new String[] { "COUNT(_id)" }, "productId=?", new String[] { (String) product }, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			database.close();
		}
		return 0;
	}

	@Override
	public void sell(Object product) {
		if (!this.sellsAnything())
			return;
		Bundle parameters = new Bundle();
		parameters.putString("ITEM_ID", (String) product);
		this.send("REQUEST_PURCHASE", parameters);
	}

	@Override
	public void sell(Object product, int quantity) {
		// One REQUEST_PURCHASE per unit, so quantity 2 queues two requests, and zero or a negative
		// quantity queues none.
		while (quantity > 0) {
			quantity--;
			sell(product);
		}
	}

	@Override
	public void addShopListener(ShopListener listener) {
		if (listener != null) {
			this.listeners.add(listener);
			// A new listener is called at once so it can read the current counts.
			listener.shopChanged(this);
		}
	}

	@Override
	public void removeShopListener(ShopListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void clean() {
		if (this.sellsAnything()) {
			Bundle parameters = new Bundle();
			// The nonce lets the later purchase data from this restore be accepted.
			parameters.putLong("NONCE", Accounts.nonce());
			this.send("RESTORE_TRANSACTIONS", parameters);
		}
	}

	public void onServiceConnected(ComponentName name, IBinder iBinder) {
		boolean retry = false;
		try {
			IMarketBillingService service = IMarketBillingService.Stub.asInterface(iBinder);
			// Each pass peeks, sends and handles the head, and polls it only at the end, so the
			// queue keeps its order across failures.
			for (;;) {
				if (this.pendingRequests.isEmpty())
					return;
				Bundle request = this.pendingRequests.peek();
				Bundle response = service.sendBillingRequest(request);
				// A missing id defaults to -1, and such requests are not tracked for asynchronous
				// responses.
				long requestId = response.getLong("REQUEST_ID", -1);
				if (requestId >= 0)
					this.sentRequests.put(requestId, request);
				String requestKey = request.getString("BILLING_REQUEST");
				int responseCode = response.getInt("RESPONSE_CODE");
				Log.e("REQUEST&SYNCRESPONSE", requestKey + "&" + responseCode);
				if (responseCode == RESULT_OK) {
					if (request.containsKey("NONCE"))
						this.circulatingNonces.add(request.getLong("NONCE"));
					// Billing is supported, so the purchased table is created at version 1 in one
					// transaction, then transactions are restored to fill it.
					if (requestKey == "CHECK_BILLING_SUPPORTED") {
						SQLiteDatabase database = this.context.openOrCreateDatabase("orders.db", Context.MODE_PRIVATE, null);
						try {
							database.beginTransaction();
							try {
								database.execSQL("CREATE TABLE purchased(_id TEXT PRIMARY KEY,productId TEXT)");
								database.setVersion(1);
								database.setTransactionSuccessful();
							} finally {
								database.endTransaction();
							}
						} finally {
							database.close();
						}
						this.clean();
					} else if (requestKey == "REQUEST_PURCHASE") {
						// A failure to launch the purchase intent, whether by reflection or a
						// canceled intent, is swallowed and the request is still dequeued.
						PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
						if (pendingIntent != null) {
							// startIntentSender is looked up reflectively; without it the pending intent is sent directly
							Intent intent = new Intent();
							try {
								try {
									this.context.getClass().getMethod("startIntentSender", IntentSender.class, Intent.class, Integer.TYPE, Integer.TYPE, Integer.TYPE)
											.invoke(this.context, pendingIntent.getIntentSender(), intent, 0, 0, 0);
								} catch (NoSuchMethodException e1) {
									pendingIntent.send(this.context, 0, intent);
								} catch (IllegalAccessException e1) {
								} catch (InvocationTargetException e1) {
								}
							} catch (PendingIntent.CanceledException e1) {
							}
						}
					}
				} else {
					// A rejected restore removes orders.db, which turns sellsAnything false.
					if (requestKey == "RESTORE_TRANSACTIONS") {
						this.context.getDatabasePath("orders.db").delete();
					}
				}
				// Dequeued after handling, whatever the response code.
				this.pendingRequests.poll();
			}
		} catch (RemoteException e2) {
			// the request could not be delivered; bind again to retry the queue
			retry = true;
		} finally {
			try {
				// Unbinds after each drain or failure; a later send binds again, and an
				// IllegalArgumentException from an unbound service is ignored.
				context.unbindService(this);
			} catch (IllegalArgumentException e2) {
			}
		}
		// Binding again calls onServiceConnected anew, which resumes with the request still at the
		// head.
		if (retry)
			context.bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE);
	}

	public void onServiceDisconnected(ComponentName name) {
	}

	public void onReceive(Context context, Intent intent) {
		// Interning lets the action be compared by reference with the literal action strings
		// below.
		String action = intent.getAction().intern();
		Log.e("asyncResponse", action);
		if (action == "com.android.vending.billing.RESPONSE_CODE") {
			long requestId = intent.getLongExtra("request_id", -1);
			int responseCode = intent.getIntExtra("response_code", RESULT_ERROR);
			// Removal means each request id is matched at most once; an unknown id is ignored.
			Bundle request = this.sentRequests.remove(requestId);
			if (request != null) {
				String requestType = request.getString("BILLING_REQUEST");
				Log.e("asyncResponse::", requestType + "  " + responseCode);
				if (requestType == "RESTORE_TRANSACTIONS" && responseCode != RESULT_OK) {
					context.getDatabasePath("orders.db").delete();
				}
			}
		} else if (action == "com.android.vending.billing.IN_APP_NOTIFY") {
			// The notification carries only an id, so purchase details are requested with a fresh
			// nonce and arrive later as PURCHASE_STATE_CHANGED.
			Bundle parameters = new Bundle();
			parameters.putLong("NONCE", Accounts.nonce());
			parameters.putStringArray("NOTIFY_IDS", new String[] { intent.getStringExtra("notification_id") });
			this.send("GET_PURCHASE_INFORMATION", parameters);
		} else if (action == "com.android.vending.billing.PURCHASE_STATE_CHANGED") {
			try {
				final String signedData = intent.getStringExtra("inapp_signed_data");
				final String signature = intent.getStringExtra("inapp_signature");
				JSONObject dataObject = new JSONObject(signedData);
				// Orders are applied only when the signature verifies, both fields are present and
				// the nonce is one this shop sent.
				if (Accounts.verifyAgainstAndroidPublisherKey(signedData, signature)) {
					if (dataObject.has("nonce") && dataObject.has("orders")) {
						if (this.circulatingNonces.remove(dataObject.getLong("nonce"))) {
							List<String> identifiers = new ArrayList<String>();
							SQLiteDatabase database = SQLiteDatabase.openDatabase(context.getDatabasePath("orders.db").getPath(), null,
									SQLiteDatabase.OPEN_READWRITE);
							try {
								JSONArray orders = dataObject.getJSONArray("orders");
								for (int i = 0; i < orders.length(); ++i) {
									JSONObject order = orders.getJSONObject(i);
									// Orders for other packages are skipped, and their
									// notification ids are not confirmed.
									if (order.getString("packageName").equals(context.getPackageName())) {
										if (order.has("notificationId"))
											identifiers.add(order.getString("notificationId"));
										if (order.getInt("purchaseState") == PURCHASED) {
											ContentValues contentValues = new ContentValues();
											contentValues.put("_id", order.getString("orderId"));
											contentValues.put("productId", order.getString("productId"));
											// replace is keyed by orderId, so a repeated
											// notification for the same order leaves a single row.
											database.replace("purchased", null, contentValues);
										} else {
											database.delete("purchased", "_id=?", new String[] { order.getString("orderId") });
										}
									}
								}
							} finally {
								database.close();
							}
							// Only notification ids from this package's orders are confirmed; no
							// request is sent if there are none.
							if (!identifiers.isEmpty()) {
								Bundle parameters = new Bundle();
								parameters.putStringArray("NOTIFY_IDS", identifiers.toArray(new String[identifiers.size()]));
								this.send("CONFIRM_NOTIFICATIONS", parameters);
							}
							for (ShopListener listener : this.listeners)
								listener.shopChanged(this);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	private boolean send(String requestType, Bundle request) {
		// Every request carries its type, API version 1 and the package name.
		request.putString("BILLING_REQUEST", requestType);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", this.context.getPackageName());
		boolean bound = false;
		// A non-empty queue means a binding is already under way and will drain this request too,
		// so only the first queued request binds.
		if (!this.pendingRequests.isEmpty())
			bound = true;
		this.pendingRequests.offer(request);
		return bound || context.bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE);
	}
}
