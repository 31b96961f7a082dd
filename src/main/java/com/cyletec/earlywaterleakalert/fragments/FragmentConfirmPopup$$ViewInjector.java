/*
 * Binds FragmentConfirmPopup's five annotated view fields for ButterKnife. inject looks up each id
 * in the source view and casts it to the field's type. reset sets all five back to null, so the
 * fragment drops its references to that view tree.
 */
package com.cyletec.earlywaterleakalert.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyletec.earlywaterleakalert.R;

public class FragmentConfirmPopup$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FragmentConfirmPopup target, Object source) {
    View view;
    // findRequiredView is ButterKnife's lookup for views that must exist; the quoted text names
    // the field in its error if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.rlConfirmParent, "field 'rlConfirmParent'");
    target.rlConfirmParent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvConfirmPopupTitle, "field 'tvConfirmPopupTitle'");
    target.tvConfirmPopupTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvConfirmPopupContent, "field 'tvConfirmPopupContent'");
    target.tvConfirmPopupContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnConfirmPopupCancel, "field 'btnConfirmPopupCancel'");
    target.btnConfirmPopupCancel = (Button) view;
    view = finder.findRequiredView(source, R.id.btnConfirmPopupOk, "field 'btnConfirmPopupOk'");
    target.btnConfirmPopupOk = (Button) view;
  }

  public static void reset(FragmentConfirmPopup target) {
    target.rlConfirmParent = null;
    target.tvConfirmPopupTitle = null;
    target.tvConfirmPopupContent = null;
    target.btnConfirmPopupCancel = null;
    target.btnConfirmPopupOk = null;
  }
}
