/*
 * Shows the email history as a paged list with a detail pane for one email. Scrolling to the last
 * row asks JavaMailHandler for more, as long as fewer rows are loaded than setMessageCount
 * reported. Results arrive through showData, which sorts each batch and then either creates the
 * adapter over that list or merges the batch into the existing one. isLoading blocks repeat
 * requests until showData runs, and isDetailEmail records whether the detail pane has replaced the
 * list. setMainActivity must receive a MainActivity before the view is created.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.activitys.MainActivity;
import com.cyletec.earlywaterleakalert.adapters.HistoryEmailAdapter;
import com.cyletec.earlywaterleakalert.handlers.JavaMailHandler;
import com.cyletec.earlywaterleakalert.models.Email;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentHistory extends Fragment implements AdapterView.OnItemClickListener {
	@InjectView(R.id.rlHistoryParent) RelativeLayout rlHistoryParent;
	@InjectView(R.id.llHistoryList) LinearLayout llHistoryList;
	@InjectView(R.id.llHistoryDetail) LinearLayout llHistoryDetail;
	@InjectView(R.id.lvHistoryEmail) ListView lvHistoryEmail;
	@InjectView(R.id.tvHistoryTitle) TextView tvHistoryTitle;
	@InjectView(R.id.tvDetailSubject) TextView tvDetailSubject;
	@InjectView(R.id.tvDetailSender) TextView tvDetailSender;
	@InjectView(R.id.tvDetailDate) TextView tvDetailDate;
	@InjectView(R.id.tvDetailContent) TextView tvDetailContent;

	private Activity mActivity;
	private HistoryEmailAdapter mHistoryEmailAdapter;
	private int mMessageCount;

	private boolean isLoading = false;

	private boolean isDetailEmail = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history, container, false);
		ButterKnife.inject(this, view);

		tvHistoryTitle.setText(Html.fromHtml(mActivity.getResources().getString(R.string.history_title_text)));

		lvHistoryEmail.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// The last row is visible when the first visible index plus the visible count
				// reaches the total; for example, rows 15 to 19 of 20 give 15 + 5 = 20. An empty
				// list is excluded, so no load starts before the first batch arrives.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
					if (!isLoading && mHistoryEmailAdapter.getCount() < mMessageCount) {
						isLoading = true;
						((MainActivity) mActivity).showLoading();

						// The request carries the number of rows already in the list.
						JavaMailHandler.getInstance().showingHistoryOffline(totalItemCount);
					}
				}

			}
		});

		return view;
	}

	public void setMainActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void showData(final ArrayList<Email> emails) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing isLoading here lets the next scroll to the end request another batch.
				isLoading = false;
				((MainActivity) mActivity).hideLoading();

				Collections.sort(emails);

				// The first batch's list becomes the adapter's own backing list, so the item click
				// listener is attached only once, here. Later batches are appended, and addEmails
				// re-sorts the whole list.
				if (mHistoryEmailAdapter == null) {
					mHistoryEmailAdapter = new HistoryEmailAdapter(emails, mActivity);
					lvHistoryEmail.setAdapter(mHistoryEmailAdapter);

					setOnEmailClickListener();
				} else
					mHistoryEmailAdapter.addEmails(emails);
			}
		}, 10);
	}

	public void setMessageCount(int messageCount) {
		this.mMessageCount = messageCount;
	}

	/**
	 * The null checks cover calls made before onCreateView has injected the views.
	 */
	public void hideHistoryScreen() {
		if (rlHistoryParent != null)
			rlHistoryParent.setVisibility(View.GONE);
	}

	public void showHistoryScreen() {
		if (rlHistoryParent != null)
			rlHistoryParent.setVisibility(View.VISIBLE);
	}

	private void setOnEmailClickListener() {
		lvHistoryEmail.setOnItemClickListener(this);
	}

	private void showDetailPage(Email email) {
		llHistoryList.setVisibility(View.GONE);
		llHistoryDetail.setVisibility(View.VISIBLE);

		tvDetailSubject.setText(email.getTitle());
		tvDetailSender.setText(email.getSender());
		tvDetailContent.setText(Html.fromHtml(email.getContent()));
		tvDetailDate.setText(email.getDateString());

		isDetailEmail = true;
	}

	public void closeDetailEmail() {
		llHistoryList.setVisibility(View.VISIBLE);
		llHistoryDetail.setVisibility(View.GONE);
		isDetailEmail = false;
	}

	public boolean isShowingDetailEmail() {
		return isDetailEmail;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The item is read from the list's own adapter, so the position matches the sorted order
		// shown on screen.
		Email email = (Email) lvHistoryEmail.getAdapter().getItem(position);

		showDetailPage(email);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Dropping the adapter makes the next showData build a new one for the new ListView,
		// instead of adding to an adapter bound to the destroyed one.
		mHistoryEmailAdapter = null;
		JavaMailHandler.getInstance().cancelLoading();
	}
}
