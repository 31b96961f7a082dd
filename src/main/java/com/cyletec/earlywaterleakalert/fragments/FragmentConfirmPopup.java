/*
 * Shows one of three confirmation dialogs in one shared layout: a monitoring alert, a disabled
 * alert and a logout prompt. Each show method posts a task that fills the title and content, sets
 * button visibility and click handlers that call back into MainActivity, and then makes the parent
 * layout visible. setMainActivity must receive a MainActivity, and the view must already be
 * inflated when the task runs. Because the views are reused, a setting stays until another popup
 * overwrites it: the disabled alert hides Cancel, and only the other two show it again.
 */
package com.cyletec.earlywaterleakalert.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.activitys.MainActivity;

public class FragmentConfirmPopup extends Fragment {
	@InjectView(R.id.rlConfirmParent) RelativeLayout rlConfirmParent;
	@InjectView(R.id.tvConfirmPopupTitle) TextView tvConfirmPopupTitle;
	@InjectView(R.id.tvConfirmPopupContent) TextView tvConfirmPopupContent;
	@InjectView(R.id.btnConfirmPopupCancel) Button btnConfirmPopupCancel;
	@InjectView(R.id.btnConfirmPopupOk) Button btnConfirmPopupOk;

	private Activity mActivity;

	public FragmentConfirmPopup() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ButterKnife.inject fills the @InjectView fields, which every show method reads inside
		// its posted task.
		View view = inflater.inflate(R.layout.fragment_confirm_popup, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	public void setMainActivity(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * id is passed on to the passcode popup when Ok is pressed.
	 */
	public void showMonitoringAlertPopup(final int id, final String subject, final String content) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				tvConfirmPopupTitle.setText(Html.fromHtml(mActivity.getResources().getString(R.string.popup_monitoring_alert_title)));
				// The "$subject$" and "$content$" placeholders in the string resource are
				// replaced, and a null value becomes an empty string. Content goes through
				// Html.fromHtml, but String.replace inserts only its plain text, so "<b>Leak</b>"
				// is inserted as "Leak".
				tvConfirmPopupContent.setText(mActivity.getResources().getString(R.string.popup_monitoring_alert_content).replace("$subject$", (subject==null?"":subject)).replace("$content$", (content==null?"":Html.fromHtml(content))));

				btnConfirmPopupCancel.setVisibility(View.VISIBLE);

				btnConfirmPopupOk.setVisibility(View.VISIBLE);

				btnConfirmPopupCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity) mActivity).showIntroScreen();
					}
				});

				btnConfirmPopupOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity) mActivity).showEnterPasscodePopup(id);
					}
				});

				rlConfirmParent.setVisibility(View.VISIBLE);
			}
		}, 50);
	}

	public void showDisabledAlertPopup() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				tvConfirmPopupTitle.setText(Html.fromHtml(mActivity.getResources().getString(R.string.popup_disabled_alert_title)));
				tvConfirmPopupContent.setText(mActivity.getResources().getString(R.string.popup_disabled_alert_content));

				btnConfirmPopupCancel.setVisibility(View.GONE);

				// Cancel stays hidden here, so Ok is the only button, and it leads to the intro
				// screen.
				btnConfirmPopupOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity) mActivity).showIntroScreen();
					}
				});

				rlConfirmParent.setVisibility(View.VISIBLE);
			}
		}, 50);
	}

	public void showLogoutConfirm() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tvConfirmPopupTitle.setText(Html.fromHtml(mActivity.getResources().getString(R.string.popup_logout_title)));
				tvConfirmPopupContent.setText(mActivity.getResources().getString(R.string.popup_logout_content));

				btnConfirmPopupCancel.setVisibility(View.VISIBLE);

				btnConfirmPopupCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity) mActivity).showSettingsScreen();
					}
				});

				btnConfirmPopupOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity) mActivity).logout();
					}
				});

				rlConfirmParent.setVisibility(View.VISIBLE);
			}
		}, 50);
	}
}
