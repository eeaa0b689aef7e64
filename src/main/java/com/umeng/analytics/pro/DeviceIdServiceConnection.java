/*
 * Reads an id over a bound service's binder, stores it on the owning fetcher, then counts down the
 * fetcher's latch so its waiting caller resumes. Read failures are only logged.
 */
package com.umeng.analytics.pro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

class DeviceIdServiceConnection implements ServiceConnection {
	final DeviceIdFetcher fetcher;
	DeviceIdServiceConnection(DeviceIdFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		try {
			// getId is a remote call and may throw RemoteException.
			String id = DeviceIdInterface.DeviceIdInterfaceStub.asInterface(iBinder).getId();
			DeviceIdFetcher.setDeviceId(fetcher, id);
			Log.d("DeviceIdService", "onServiceConnected");
		} catch (RemoteException | NullPointerException e) {
			Log.e("DeviceIdService", "onServiceConnected failed e=" + e.getMessage());
		}
		// Release the waiting caller whether or not the id was read.
		DeviceIdFetcher.getLatch(fetcher).countDown();
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		// Leaves the stored id and the latch untouched.
		Log.d("DeviceIdService", "onServiceDisconnected");
	}
}
