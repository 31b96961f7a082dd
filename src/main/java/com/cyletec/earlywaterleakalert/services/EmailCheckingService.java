package com.cyletec.earlywaterleakalert.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.cyletec.earlywaterleakalert.handlers.JavaMailHandler;
import com.cyletec.earlywaterleakalert.utils.Constant;
import com.cyletec.earlywaterleakalert.utils.Utils;

/**
 * Checks the inbox of the saved user at a fixed interval and shows the unread alerts as
 * notifications, until the service is stopped.
 */
public class EmailCheckingService extends Service {

	private static final long CHECKING_INTERVAL = 15000;

	private final Handler mHandler = new Handler();

	private final Runnable mChecking = new Runnable() {
		@Override
		public void run() {
			JavaMailHandler.getInstance().checkingNewEmail(Utils.getUsername(EmailCheckingService.this),
					Utils.getPassword(EmailCheckingService.this), EmailCheckingService.this);
			JavaMailHandler.getInstance().showNotificationFromDatabase();
			mHandler.postDelayed(this, CHECKING_INTERVAL);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Started again by Android after the app's process ended: the session has no login yet
		if (Constant.username.equals("")) {
			Constant.username = Utils.getUsername(this);
			Constant.password = Utils.getPassword(this);
		}
		mHandler.removeCallbacks(mChecking);
		mHandler.post(mChecking);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mChecking);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
