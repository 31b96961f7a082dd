/*
 * Drives the top bar. Each screen state maps to a fixed set of visible buttons, and the loading
 * indicator is kept apart from that, so changing screens leaves a running spinner as it is. The
 * history button acts only when MainActivity allows it; it then shows the spinner and calls
 * showingHistoryOffline(0) on the JavaMailHandler singleton.
 */
package com.cyletec.earlywaterleakalert.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.activitys.MainActivity;
import com.cyletec.earlywaterleakalert.handlers.JavaMailHandler;

/**
 * Top menu: back, history and settings buttons and the loading indicator. Each state method
 * records which of them show, so a state set before the view exists is applied when it is made.
 */
public class FragmentMenu extends Fragment {

	private MainActivity mActivity;

	private View btnBack;
	private View btnHistory;
	private View btnSettings;
	private View pbLoading;

	private boolean isShowingBack = false;
	private boolean isShowingHistory = false;
	/**
	 * Until a state method runs, only settings shows, which is the same as the login state.
	 */
	private boolean isShowingSettings = true;
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, container, false);
		btnBack = view.findViewById(R.id.btnBack);
		btnHistory = view.findViewById(R.id.btnHistory);
		btnSettings = view.findViewById(R.id.btnSettings);
		pbLoading = view.findViewById(R.id.pbLoading);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.callBackScreen();
			}
		});

		btnSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.showSettingsScreen();
			}
		});

		btnHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActivity.isEnableHistoryScreen()) {
					showLoading();
					JavaMailHandler.getInstance().showingHistoryOffline(0);
				}
			}
		});

		updateMenu();
		return view;
	}

	public void setMainActivity(MainActivity activity) {
		mActivity = activity;
	}

	public void showMenuInLogin() {
		setMenu(false, false, true);
	}

	public void showMenuInIntroScreen() {
		setMenu(false, true, true);
	}

	public void showMenuInSettings() {
		setMenu(true, false, false);
	}

	public void showMenuWhenInputPin() {
		setMenu(false, false, false);
	}

	/**
	 * A successful login gives the introduction-screen menu: history and settings.
	 */
	public void loginSuccessfully() {
		showMenuInIntroScreen();
	}

	/**
	 * A failed login goes back to the settings-only login menu.
	 */
	public void loginFailed() {
		showMenuInLogin();
	}

	public void showLoading() {
		// Sets only the spinner flag; the three button flags stay as setMenu left them.
		isLoading = true;
		updateMenu();
	}

	public void hideLoading() {
		isLoading = false;
		updateMenu();
	}

	/**
	 * Arguments are in the order back, history, settings. Login shows settings only, intro shows
	 * history and settings, settings shows back only, and PIN entry shows none.
	 */
	private void setMenu(boolean back, boolean history, boolean settings) {
		isShowingBack = back;
		isShowingHistory = history;
		isShowingSettings = settings;
		updateMenu();
	}

	private void updateMenu() {
		// A null button means the view is not created yet; the flags are kept and onCreateView
		// applies them.
		if (btnBack == null) return;
		btnBack.setVisibility(isShowingBack ? View.VISIBLE : View.GONE);
		btnHistory.setVisibility(isShowingHistory ? View.VISIBLE : View.GONE);
		btnSettings.setVisibility(isShowingSettings ? View.VISIBLE : View.GONE);
		pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}
}
