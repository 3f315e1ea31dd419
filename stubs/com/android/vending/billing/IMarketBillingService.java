// Stand-in for the market app's billing service, in the shape of an AIDL interface. The
// stand-in service answers every request unpaid: RESPONSE_CODE 3 (billing unavailable) and
// REQUEST_ID -1. A binder that carries its own local service is used as it is.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {

	Bundle sendBillingRequest(Bundle bundle) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService {

		private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMarketBillingService asInterface(IBinder obj) {
			if (obj != null) {
				IInterface local = obj.queryLocalInterface(DESCRIPTOR);
				if (local instanceof IMarketBillingService)
					return (IMarketBillingService) local;
			}
			return new Stub() {
				public Bundle sendBillingRequest(Bundle bundle) {
					Bundle response = new Bundle();
					response.putInt("RESPONSE_CODE", 3);
					response.putLong("REQUEST_ID", -1);
					return response;
				}
			};
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
