/*
 * Binds FragmentHistory's nine annotated view fields for ButterKnife. inject looks up each id in
 * the given source and casts the result to the field's declared type, so a layout widget of the
 * wrong type fails at that cast. reset nulls all nine fields, so the fragment stops holding the
 * list, detail and title views once the layout is gone.
 */
package com.cyletec.earlywaterleakalert.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyletec.earlywaterleakalert.R;

public class FragmentHistory$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FragmentHistory target, Object source) {
    View view;
    // Each lookup goes through findRequiredView, which ButterKnife uses for views that must be
    // present; the string names the field for the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.lvHistoryEmail, "field 'lvHistoryEmail'");
    target.lvHistoryEmail = (ListView) view;
    view = finder.findRequiredView(source, R.id.tvHistoryTitle, "field 'tvHistoryTitle'");
    target.tvHistoryTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlHistoryParent, "field 'rlHistoryParent'");
    target.rlHistoryParent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.llHistoryList, "field 'llHistoryList'");
    target.llHistoryList = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llHistoryDetail, "field 'llHistoryDetail'");
    target.llHistoryDetail = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvDetailSubject, "field 'tvDetailSubject'");
    target.tvDetailSubject = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvDetailSender, "field 'tvDetailSender'");
    target.tvDetailSender = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvDetailDate, "field 'tvDetailDate'");
    target.tvDetailDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvDetailContent, "field 'tvDetailContent'");
    target.tvDetailContent = (TextView) view;
  }

  public static void reset(FragmentHistory target) {
    target.lvHistoryEmail = null;
    target.tvHistoryTitle = null;
    target.rlHistoryParent = null;
    target.llHistoryList = null;
    target.llHistoryDetail = null;
    target.tvDetailSubject = null;
    target.tvDetailSender = null;
    target.tvDetailDate = null;
    target.tvDetailContent = null;
  }
}
