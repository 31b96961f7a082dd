/*
 * Supplies list rows for Email records, inflating item_email rows and reusing each one through a
 * holder kept in its tag. The list passed in is held by reference, and addEmails appends to it,
 * re-sorts it by Email's natural ordering and redraws. Each row shows the title, the HTML-rendered
 * content, the date and an optional code line. Unread emails are drawn in black and read ones in
 * text_black_normal.
 */
package com.cyletec.earlywaterleakalert.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.models.Email;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryEmailAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private ArrayList<Email> mEmails;
	private Context mContext;

	/**
	 * The context must be an Activity, because the inflater is taken from it by a cast; any other
	 * Context fails here with a ClassCastException.
	 */
	public HistoryEmailAdapter(ArrayList<Email> emails, Context context) {
		mContext = context;
		mEmails = emails;
		mLayoutInflater = ((Activity) context).getLayoutInflater();
	}

	/**
	 * Re-sorting the whole list mixes the new batch in among the earlier rows instead of leaving
	 * it at the end.
	 */
	public void addEmails(ArrayList<Email> emails) {
		mEmails.addAll(emails);
		Collections.sort(mEmails);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mEmails.size();
	}

	@Override
	public Email getItem(int position) {
		return mEmails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryEmailHolder historyEmailHolder = null;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only once for each inflated row.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_email, parent, false);
			historyEmailHolder = new HistoryEmailHolder(convertView);
			convertView.setTag(historyEmailHolder);
		} else {
			historyEmailHolder = ((HistoryEmailHolder) convertView.getTag());
		}

		Email email = mEmails.get(position);
		historyEmailHolder.tvItemHistoryTitle.setText(email.getTitle());
		historyEmailHolder.tvItemHistoryContent.setText(Html.fromHtml(email.getContent()));
		historyEmailHolder.tvItemHistoryDate.setText(email.getDateString());

		String code = email.getCode();
		// An empty code clears the line, so a recycled row does not keep the previous email's
		// code. Otherwise every "x" becomes "*" before the code fills the send_email_content
		// string.
		if (!code.equals("")) {
			code = code.replace("x", "*");
			historyEmailHolder.tvItemHistoryCode.setText(mContext.getString(R.string.send_email_content, code));
		} else {
			historyEmailHolder.tvItemHistoryCode.setText("");
		}

		// Both branches set all four colours, because a recycled row may still carry the colours
		// of an email in the other read state.
		if (email.isUnread()) {
			historyEmailHolder.tvItemHistoryTitle.setTextColor(Color.BLACK);
			historyEmailHolder.tvItemHistoryContent.setTextColor(Color.BLACK);
			historyEmailHolder.tvItemHistoryDate.setTextColor(Color.BLACK);
			historyEmailHolder.tvItemHistoryCode.setTextColor(Color.BLACK);
		} else {
			historyEmailHolder.tvItemHistoryTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_normal));
			historyEmailHolder.tvItemHistoryContent.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_normal));
			historyEmailHolder.tvItemHistoryDate.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_normal));
			historyEmailHolder.tvItemHistoryCode.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_normal));
		}

		return convertView;
	}

	class HistoryEmailHolder {
		private TextView tvItemHistoryTitle, tvItemHistoryContent, tvItemHistoryDate, tvItemHistoryCode;

		HistoryEmailHolder(View view) {
			tvItemHistoryTitle = (TextView) view.findViewById(R.id.tvItemHistoryTitle);
			tvItemHistoryContent = (TextView) view.findViewById(R.id.tvItemHistoryContent);
			tvItemHistoryDate = (TextView) view.findViewById(R.id.tvItemHistoryDate);
			tvItemHistoryCode = (TextView) view.findViewById(R.id.tvItemHistoryCode);
		}
	}
}
