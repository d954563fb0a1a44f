package com.PelteRa.GpsCar.Util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.PelteRa.GpsCar.Logic.GetTrackingDAL;

/**
 * 实时跟踪服务
 * Polls GetTracking for the chosen "DeviceID" every few seconds on its own thread and broadcasts
 * the package name + "TrackingService_Action" with "TrackingString" (the result or
 * "NetworkError") to TrackingActivity, until it is stopped.
 */
public class TrackingService extends Service {
	/** Milliseconds between two polls */
	private static final int TrackingInterval = 10000;
	private SharedPreferences globalVariablesp;
	private ToolClass toolClass;
	private GetTrackingDAL getTrackingDAL;
	private Thread trackingThread;
	/**
	 * Volatile, so the polling thread sees the false set by onDestroy without locking.
	 */
	private volatile boolean isRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		toolClass = new ToolClass();
		getTrackingDAL = new GetTrackingDAL();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while polling changes nothing.
		if (!isRunning) {
			isRunning = true;
			trackingThread = new Thread(new TrackingRunnable());
			trackingThread.start();
		}
		// The system does not restart the service after killing it; it runs again only when
		// started again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		isRunning = false;
		if (trackingThread != null) {
			// Wakes the thread from its sleep, so it ends at once instead of after up to 10
			// seconds.
			trackingThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * 定时获取设备位置并广播
	 */
	class TrackingRunnable implements Runnable {
		public void run() {
			while (isRunning) {
				// DeviceID is read on every poll, so a new choice takes effect on the next round;
				// it is sent as -1 when never set.
				String TrackingString = getTrackingDAL.returnGetTracking(globalVariablesp.getInt("DeviceID", -1), toolClass.GetTimeZone());
				// Nothing is sent once the service is stopped, even for a request already made.
				if (!isRunning) {
					break;
				}
				Intent intent = new Intent(toolClass.GetPackageName(TrackingService.this) + "TrackingService_Action");
				intent.putExtra("TrackingString", TrackingString);
				sendBroadcast(intent);
				try {
					Thread.sleep(TrackingInterval);
				} catch (InterruptedException e) {
					// An interrupt comes from onDestroy and ends the loop.
					break;
				}
			}
		}
	}
}
