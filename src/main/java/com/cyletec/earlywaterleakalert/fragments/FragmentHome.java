/*
 * Lists the unread alert emails held by the JavaMailHandler singleton and, on a tap, passes the
 * tapped email's id, title and content to MainActivity's monitoring alert popup. setMainActivity
 * has to come before the list is filled or tapped, because both the adapter and the click handler
 * use that activity.
 */
package com.cyletec.earlywaterleakalert.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.activitys.MainActivity;
import com.cyletec.earlywaterleakalert.adapters.NotificationAdapter;
import com.cyletec.earlywaterleakalert.handlers.JavaMailHandler;
import com.cyletec.earlywaterleakalert.models.Email;

/**
 * Home screen: the unread alerts; a tap opens the monitoring alert popup.
 */
public class FragmentHome extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Set only through setMainActivity; a null here reaches the adapter and makes a tap fail.
	 */
	private MainActivity mActivity;

	private ListView lvNotification;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		lvNotification = (ListView) view.findViewById(R.id.lvNotification);
		lvNotification.setOnItemClickListener(this);

		// Fills the list as soon as it exists, because any earlier update call found no list and
		// did nothing.
		updateNotificationAtHomeScreen();
		return view;
	}

	public void setMainActivity(MainActivity activity) {
		mActivity = activity;
	}

	/**
	 * Reloads the unread alerts; before the view exists there is nothing to reload.
	 */
	public void updateNotificationAtHomeScreen() {
		if (lvNotification != null) {
			// A new adapter over the current notification list each time, so every call shows the
			// handler's list as it is now.
			lvNotification.setAdapter(new NotificationAdapter(JavaMailHandler.getInstance().getNotifications(), mActivity));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The row comes from the adapter, so the position matches the list as last loaded.
		Email email = (Email) lvNotification.getAdapter().getItem(position);
		mActivity.showMonitoringAlertPopup(email.getId(), email.getTitle(), email.getContent());
	}
}
