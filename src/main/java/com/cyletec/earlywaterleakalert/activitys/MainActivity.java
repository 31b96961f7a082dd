/*
 * Runs the app as a single full-screen activity that swaps login, home, history, settings, PIN and
 * confirmation fragments in and out of a main container and a popup container, with a first-run
 * introduction pager laid over them. onCreate builds the views and fragments, registers itself
 * with JavaMailHandler, and starts EmailCheckingService when a username is saved and the service
 * is not already running. Every onResume picks the login screen, the home screen or an alert popup
 * from the stored username and the launching intent. The fragments call back into the public
 * methods here, and four boolean flags record which screen is up so that onBackPressed can route
 * back to home or login.
 */
package com.cyletec.earlywaterleakalert.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.adapters.IntroductionAdapter;
import com.cyletec.earlywaterleakalert.fragments.FragmentConfirmPopup;
import com.cyletec.earlywaterleakalert.fragments.FragmentHistory;
import com.cyletec.earlywaterleakalert.fragments.FragmentHome;
import com.cyletec.earlywaterleakalert.fragments.FragmentLogin;
import com.cyletec.earlywaterleakalert.fragments.FragmentMenu;
import com.cyletec.earlywaterleakalert.fragments.FragmentPin;
import com.cyletec.earlywaterleakalert.fragments.FragmentSettings;
import com.cyletec.earlywaterleakalert.handlers.JavaMailHandler;
import com.cyletec.earlywaterleakalert.models.Email;
import com.cyletec.earlywaterleakalert.services.EmailCheckingService;
import com.cyletec.earlywaterleakalert.utils.Constant;
import com.cyletec.earlywaterleakalert.utils.Utils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 *	Smart show / hide managed screen
 *	Automatic logging email and getting data from server
 *
 */

public class MainActivity extends AppCompatActivity {

	// Instance
	private Context mContext;
	/**
	 * Shows the IntroductionAdapter pages; it only gets an adapter when the first-run preference
	 * is still true.
	 */
	private ViewPager mVpIntroduction;
	private CircleIndicator mCircleIndicator;
	private Button btnPrevious;
	private Button btnNext;
	private Button btnFinish;

	/**
	 * Each fragment is created once in initUI and reused; every show method removes and adds these
	 * same instances rather than creating new ones.
	 */
	private FragmentLogin mFragmentLogin;
	private FragmentHome mFragmentHome;
	private FragmentMenu mFragmentMenu;
	private FragmentConfirmPopup mConfirmPopup;
	private FragmentHistory mFragmentHistory;
	private FragmentSettings mFragmentSettings;
	private FragmentPin mFragmentPin;

	/**
	 * Set to true only when showIntroScreen actually adds the home fragment; other code reads it
	 * through isEnableHistoryScreen().
	 */
	private boolean isEnableHistoryScreen = false;
	/**
	 * onBackPressed checks isShowingPopup first, then isShowingSetting, then isShowingHistory, so
	 * a popup outranks the other two.
	 */
	private boolean isShowingPopup = false;
	private boolean isShowingHistory = false;
	private boolean isShowingSetting = false;

	/**
	 * Filled from the launching intent in checkingFirstStartApp; -999 means the activity was not
	 * opened from a notification.
	 */
	public int notificationId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Hide tittle and status bar, setting full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, or Android throws, so the window
		// setup stays ahead of super.onCreate and the layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_main);

		// Set main activity into JavaMailHandler
		JavaMailHandler.getInstance().setMainActivity(this);

		// Must be set before initIntroductionImageList, which opens the preferences file through
		// it.
		mContext = this;

		// Network config to send HTML request
		strictMode();
		// initUI has to run first because initIntroductionImageList uses the pager, indicator and
		// buttons that it looks up.
		initUI();
		initIntroductionImageList();

		// If service is not running and there is a saved user -> start service to receive email
		if (!Utils.isMyServiceRunning(this, EmailCheckingService.class) && !Utils.getUsername(this).equals("")) {
			// The saved credentials are copied into Constant before the service starts, and this
			// block is skipped when the service is already running.
			Constant.username = Utils.getUsername(this);
			Constant.password = Utils.getPassword(this);
			JavaMailHandler.getInstance().showNotificationFromDatabase();
			startService(new Intent(this, EmailCheckingService.class));
		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the alert sound player held by the handler singleton, because that singleton
		// outlives this activity.
		JavaMailHandler.getInstance().releaseMediaPlayer();
	}

	private void initIntroductionImageList() {

		final SharedPreferences pref = mContext.getSharedPreferences(Constant.DATA_FILE, Context.MODE_PRIVATE);
		// A missing key reads as true, so a fresh install shows the introduction.
		boolean isFirst = pref.getBoolean("is_first_key", true);

		if (!isFirst) {
			findViewById(R.id.rlIntroduction).setVisibility(View.GONE);
		} else {
			// Init viewpager for introduction pages
			mVpIntroduction.setAdapter(new IntroductionAdapter(getSupportFragmentManager(), this));

			// Init indicator for viewpager
			mCircleIndicator.setViewPager(mVpIntroduction);

			// Init button finish
			findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					findViewById(R.id.rlIntroduction).setVisibility(View.GONE);

					// After this write, later launches take the first branch and hide the
					// introduction straight away.
					pref.edit().putBoolean("is_first_key", false).commit();
				}
			});

			// Init page listener for updating button
			mVpIntroduction.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// Runs on every scroll frame with the index of the leftmost visible page, so
					// the buttons change while the user is still dragging, not only once a page
					// settles.
					updateIntroductionButton(position);
				}

				@Override
				public void onPageSelected(int position) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			// Button previous click listener
			btnPrevious.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// On page 0 this button is hidden by updateIntroductionButton, so it only
					// moves back from page 1 onward.
					mVpIntroduction.setCurrentItem(mVpIntroduction.getCurrentItem() - 1, true);
				}
			});

			// Button next click listener
			btnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mVpIntroduction.setCurrentItem(mVpIntroduction.getCurrentItem() + 1, true);
				}
			});
		}
	}

	/**
	 * With four pages, page 0 shows only Next, pages 1 and 2 show Previous and Next, and page 3
	 * (count minus 1) shows Previous and Finish.
	 */
	private void updateIntroductionButton(int currentPage) {
		// Change visible of button when scroll viewpager
		if (currentPage == 0) {
			btnPrevious.setVisibility(View.GONE);
			btnNext.setVisibility(View.VISIBLE);
			btnFinish.setVisibility(View.GONE);
		} else if (currentPage == mVpIntroduction.getAdapter().getCount() - 1) {
			btnPrevious.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
			btnFinish.setVisibility(View.VISIBLE);
		} else {
			btnPrevious.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.VISIBLE);
			btnFinish.setVisibility(View.GONE);
		}
	}

	private void initUI() {
		mVpIntroduction = (ViewPager) findViewById(R.id.vpIntroduction);
		mCircleIndicator = (CircleIndicator) findViewById(R.id.indicator_default);
		btnPrevious = (Button) findViewById(R.id.btnPrevious);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnFinish = (Button) findViewById(R.id.btnFinish);

		// Init main screen objects
		mFragmentHome = new FragmentHome();
		// Gives each fragment a reference back to this activity so that it can call the public
		// screen methods below.
		mFragmentHome.setMainActivity(this);

		mFragmentMenu = new FragmentMenu();
		mFragmentMenu.setMainActivity(this);

		mFragmentLogin = new FragmentLogin();
		mFragmentLogin.setMainActivity(this);

		mFragmentHistory = new FragmentHistory();
		mFragmentHistory.setMainActivity(this);

		mConfirmPopup = new FragmentConfirmPopup();
		mConfirmPopup.setMainActivity(this);

		mFragmentPin = new FragmentPin();
		mFragmentPin.setMainActivity(this);

		mFragmentSettings = new FragmentSettings();
		mFragmentSettings.setMainActivity(this);

		// The menu fragment is added once here and never removed; the screen methods only switch
		// its mode through calls such as showMenuInLogin.
		showMainMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, the screen is chosen again each time the activity
		// returns to the foreground.
		checkingFirstStartApp();
	}

	// Config strict mode to send HTML request
	private void strictMode() {
		// permitAll lets network work run on the main thread without StrictMode throwing
		// NetworkOnMainThreadException.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	// Checking for 3 cases when starting app
	private void checkingFirstStartApp() {
		// A user counts as logged in when the saved username is not empty.
		boolean isLogin = !Utils.getUsername(getApplicationContext()).equals("");
		if (isLogin) {
			notificationId = getIntent().getIntExtra("extra_notification_id_key", -999);
			//FROM APP
			if (notificationId == -999) {
				showIntroScreen();
			} else {
				//FROM NOTIFICATION
				String subject = getIntent().getStringExtra("extra_subject_key");
				String content = getIntent().getStringExtra("extra_content_key");
				String id = getIntent().getStringExtra("extra_id_key");
				// The id extra is parsed with Integer.parseInt, so a missing or non-numeric value
				// throws NumberFormatException.
				showMonitoringAlertPopup(Integer.parseInt(id), subject, content);
				// Removing the extra makes the next resume with this same intent read -999 and
				// show home instead of opening the alert again.
				getIntent().removeExtra("extra_notification_id_key");
			}
		} else {
			// FIRST TIME LOGGING
			showLoginScreen();
		}
	}

	private void showMainMenu() {
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_menu_container, mFragmentMenu)
				.commit();
	}

	/**
	 * The replace on the main container drops whatever is there, home or history, while the
	 * settings and confirm fragments in the popup container are removed one by one.
	 */
	public void showLoginScreen() {

		if (mFragmentSettings != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentSettings).commit();
		}
		if (mConfirmPopup != null) {
			getSupportFragmentManager().beginTransaction().remove(mConfirmPopup).commit();
		}

		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main_container, mFragmentLogin).commit();
		mFragmentMenu.showMenuInLogin();
		isShowingSetting = false;
	}

	public void showLoading() {
		mFragmentMenu.showLoading();
	}

	public void hideLoading() {
		mFragmentMenu.hideLoading();
	}

	/**
	 * Order here: switch the menu, show home, show the stored notification, start the checking
	 * service, then save the user info.
	 */
	public void loginSuccessfully() {
		mFragmentMenu.loginSuccessfully();

		showIntroScreen();

		// When logging email successfully, show the latest data in notification
		// and start EmailCheckingService for checking receiving email
		JavaMailHandler.getInstance().showNotificationFromDatabase();
		startService(new Intent(this, EmailCheckingService.class));

		Utils.saveUserInfo(getApplicationContext());
	}

	public void updateNotificationAtHomeScreen() {
		mFragmentHome.updateNotificationAtHomeScreen();
	}

	public void loginFailed() {
		mFragmentMenu.loginFailed();
		mFragmentLogin.enableLogin();
		Toast.makeText(this, getString(R.string.login_email_wrong), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stops the sound, shows login, stops the service and clears saved data, then relaunches the
	 * app's launch intent with CLEAR_TOP before cancelling loading and resetting the mail handler
	 * singleton.
	 */
	public void logout() {
		JavaMailHandler.getInstance().releaseMediaPlayer();

		showLoginScreen();

		// Close receiving email thread and EmailCheckingService service
		stopService(new Intent(this, EmailCheckingService.class));
		Utils.clearData(this);
		Intent i = getBaseContext().getPackageManager().
				getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		JavaMailHandler.getInstance().cancelLoading();
		JavaMailHandler.resetJavaMailHandler();
	}


	/**
	 * Removes home and any earlier popup before adding the confirm popup; the history screen stays
	 * disabled while it is up.
	 */
	public void showMonitoringAlertPopup(int id, String subject, String content) {
		if (mFragmentHome != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentHome).commit();
		}
		if (mConfirmPopup != null) {
			getSupportFragmentManager().beginTransaction().remove(mConfirmPopup).commit();
		}

		// The earlier removal is needed because adding a fragment that is already added throws
		// IllegalStateException.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_popup_container, mConfirmPopup).commit();
		mConfirmPopup.showMonitoringAlertPopup(id, subject, content);
		mFragmentMenu.showMenuWhenInputPin();

		isEnableHistoryScreen = false;
		isShowingPopup = true;
		isShowingSetting = false;
	}

	public void showDisabledAlertPopup() {
		if (mFragmentPin != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentPin).commit();
		}
		if (mConfirmPopup != null) {
			getSupportFragmentManager().beginTransaction().remove(mConfirmPopup).commit();
		}

		getSupportFragmentManager().beginTransaction().add(R.id.fragment_popup_container, mConfirmPopup).commit();
		// Unlike the monitoring alert, the home fragment is left in place; only the PIN and
		// previous confirm popups are removed.
		mConfirmPopup.showDisabledAlertPopup();

		isEnableHistoryScreen = false;
		isShowingPopup = true;
		isShowingSetting = false;
	}

	public void showEnterPasscodePopup(int id) {
		if (mConfirmPopup != null) {
			getSupportFragmentManager().beginTransaction().remove(mConfirmPopup).commit();
		}

		// commit only schedules the transaction, so setId and resetCode act on the instance before
		// it is attached.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_popup_container, mFragmentPin).commit();
		mFragmentPin.setId(id);
		mFragmentPin.resetCode();

		isEnableHistoryScreen = false;
		isShowingPopup = true;
		isShowingSetting = false;
	}

	/**
	 * Leaves isEnableHistoryScreen as it was, unlike the other popup methods.
	 */
	public void showLogoutConfirmPopup() {

		if (mFragmentSettings != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentSettings).commit();
		}
		if (mConfirmPopup != null) {
			getSupportFragmentManager().beginTransaction().remove(mConfirmPopup).commit();
		}

		getSupportFragmentManager().beginTransaction().add(R.id.fragment_popup_container, mConfirmPopup).commit();
		mConfirmPopup.showLogoutConfirm();

		isShowingPopup = true;
		isShowingSetting = false;
	}


	public void setMessageCount(int messageCount) {
		mFragmentHistory.setMessageCount(messageCount);
	}

	public void showSettingsScreen() {

		if (mFragmentLogin != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentLogin).commit();
		}
		if (mFragmentHome != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentHome).commit();
		}
		if (mConfirmPopup != null) {
			getSupportFragmentManager().beginTransaction().remove(mConfirmPopup).commit();
		}
		// History is hidden through its own method here instead of being removed from the
		// container.
		if (mFragmentHistory != null && isShowingHistory) {
			mFragmentHistory.hideHistoryScreen();
		}

		getSupportFragmentManager().beginTransaction().add(R.id.fragment_popup_container, mFragmentSettings).commit();
		mFragmentMenu.showMenuInSettings();

		isShowingPopup = false;
		isEnableHistoryScreen = false;
		isShowingSetting = true;
	}

	/**
	 * The back callback from the menu: it saves the settings email, then returns to home or login,
	 * or closes an open email detail.
	 */
	public void callBackScreen() {

		// mFragmentSettings is set in initUI and never cleared, so this validation runs on every
		// call, even when settings is not showing.
		if (mFragmentSettings != null) {
			String notificationEmail = mFragmentSettings.getNotificationEmail();
			// An empty email passes and is saved; an invalid one such as "abc" resets the field to
			// Constant.notificationEmail, shows a toast and returns early with settings still
			// open.
			if (!notificationEmail.equals("") && !Utils.isEmailValid(notificationEmail)) {
				mFragmentSettings.setNotificationEmailText(Constant.notificationEmail);
				Toast.makeText(mContext, mContext.getString(R.string.settings_wrong_email_format), Toast.LENGTH_SHORT).show();
				return;
			}
			Constant.notificationEmail = mFragmentSettings.getNotificationEmail();
			Utils.saveNotificationEmail(mContext);
			getSupportFragmentManager().beginTransaction().remove(mFragmentSettings).commit();
		}

		boolean isLogin = !Utils.getUsername(getApplicationContext()).equals("");

		if (isLogin) {
			if (mFragmentHistory.isShowingDetailEmail())
				mFragmentHistory.closeDetailEmail();
			else
				showIntroScreen();
		} else {
			showLoginScreen();
		}

		isShowingPopup = false;
	}

	public boolean isEnableHistoryScreen() {
		return isEnableHistoryScreen;
	}

	public boolean isShowingPopup() {
		return isShowingPopup;
	}

	/**
	 * Removes every other fragment, then adds home only if it is not already added.
	 */
	public void showIntroScreen() {

		if (mFragmentLogin != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentLogin).commit();
		}
		if (mFragmentSettings != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentSettings).commit();
		}
		if (mConfirmPopup != null) {
			getSupportFragmentManager().beginTransaction().remove(mConfirmPopup).commit();
		}
		if (mFragmentHistory != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentHistory).commit();
		}
		if (mFragmentPin != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentPin).commit();
		}

		// The flags are reset only in this branch; when home is already added they keep whatever
		// values they had.
		if (!mFragmentHome.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_main_container, mFragmentHome).commit();
			mFragmentMenu.showMenuInIntroScreen();

			isShowingPopup = false;
			isEnableHistoryScreen = true;
			isShowingHistory = false;
			isShowingSetting = false;
		}
	}

	public void showHistoryScreen(ArrayList<Email> emails) {
		if (mConfirmPopup != null) {
			getSupportFragmentManager().beginTransaction().remove(mConfirmPopup).commit();
		}
		if (mFragmentSettings != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentSettings).commit();
		}
		if (mFragmentPin != null) {
			getSupportFragmentManager().beginTransaction().remove(mFragmentPin).commit();
		}

		// The replace puts history in place of home in the main container, so going back runs
		// showIntroScreen to add home again.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main_container, mFragmentHistory).commit();
		mFragmentHistory.showData(emails);

		isEnableHistoryScreen = false;
		isShowingPopup = false;
		isShowingHistory = true;

		// History reuses the settings mode of the menu, but isShowingSetting stays false so that
		// back goes through the history branch.
		mFragmentMenu.showMenuInSettings();
		isShowingSetting = false;
	}

	@Override
	public void onBackPressed() {
		// Popups and history both lead back to home, settings leads to login when no username is
		// saved, and only the remaining cases fall through to the default back behaviour.
		if (isShowingPopup()) {
			showIntroScreen();
		} else if (isShowingSetting) {
			if (Utils.getUsername(this).equals("")) {
				showLoginScreen();
			} else {
				showIntroScreen();
			}
		} else {
			if (isShowingHistory) {
				showIntroScreen();
			} else {
				super.onBackPressed();
			}
		}
	}
}
