/*
 * Supplies rows for the notification list from Email records, reusing inflated item_notification
 * rows through a holder stored in the view tag. Emails stay in the order they were added, and each
 * row shows only the subject, the HTML-rendered content and the date.
 */
package com.cyletec.earlywaterleakalert.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.models.Email;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private ArrayList<Email> mEmails;
    private Context mContext;

    /**
     * The list is kept by reference, so changes made to it later by the caller or by addEmails
     * show up here. The context must be an Activity for the inflater cast.
     */
    public NotificationAdapter(ArrayList<Email> emails, Context context) {
        mContext = context;
        mEmails = emails;
        mLayoutInflater = ((Activity) context).getLayoutInflater();
    }

    /**
     * New emails go to the end without sorting, and notifyDataSetChanged makes the list redraw
     * with the larger count.
     */
    public void addEmails(ArrayList<Email> emails) {
        mEmails.addAll(emails);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        NotificationHolder notificationEmailHolder = null;
        // Inflation and the three findViewById lookups happen only for new rows; recycled rows
        // reuse the holder from their tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_notification, parent, false);
            notificationEmailHolder = new NotificationHolder(convertView);
            convertView.setTag(notificationEmailHolder);
        } else
            notificationEmailHolder = (NotificationHolder) convertView.getTag();

        Email email = mEmails.get(position);

        notificationEmailHolder.tvItemSubject.setText(email.getTitle());
        notificationEmailHolder.tvContent.setText(Html.fromHtml(email.getContent()));
        notificationEmailHolder.tvItemDate.setText(email.getDateString());

        return convertView;
    }

    class NotificationHolder {
        private TextView tvItemSubject, tvContent, tvItemDate;

        NotificationHolder(View view) {
            tvItemSubject = (TextView) view.findViewById(R.id.tvSubject);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvItemDate = (TextView) view.findViewById(R.id.tvDate);
        }
    }
}
