package de.ixredex.marketing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Routes every billing broadcast to the package's cached AndroidShop, so responses reach the same
 * queues and nonces as the requests.
 */
public final class AndroidShopReceiver extends BroadcastReceiver {
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		((AndroidShop)AndroidShop.from(context)).onReceive(context, intent);
	}
}
