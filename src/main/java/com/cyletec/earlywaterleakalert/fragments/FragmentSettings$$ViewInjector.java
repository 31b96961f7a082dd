/*
 * Wires the settings layout into a FragmentSettings. Five views are stored in its fields, and the
 * logout icon and sound row get click listeners that call logout and pickSound. reset clears the
 * stored fields again.
 */
package com.cyletec.earlywaterleakalert.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyletec.earlywaterleakalert.R;

public class FragmentSettings$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cyletec.earlywaterleakalert.fragments.FragmentSettings target, Object source) {
    View view;
    // One lookup serves both as the ivLogout field and as the logout click target. The fragment
    // can therefore hide the icon, and a tap on it opens the logout confirmation.
    view = finder.findRequiredView(source, R.id.ivLogout, "field 'ivLogout' and method 'logout'");
    target.ivLogout = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.logout();
        }
      });
    view = finder.findRequiredView(source, R.id.tvSoundUri, "field 'tvSoundUri'");
    target.tvSoundUri = (TextView) view;
    view = finder.findRequiredView(source, R.id.sbVolume, "field 'sbVolume'");
    target.sbVolume = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.etNotificationEmail, "field 'etNotificationEmail'");
    target.etNotificationEmail = (EditText) view;
    // The sound row is only a click target and is not kept in a field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.llSoundName, "method 'pickSound'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pickSound();
        }
      });
  }

  /**
   * Once these are null, getNotificationEmail falls back to the shared Constant value.
   */
  public static void reset(com.cyletec.earlywaterleakalert.fragments.FragmentSettings target) {
    target.ivLogout = null;
    target.tvSoundUri = null;
    target.sbVolume = null;
    target.tvVersion = null;
    target.etNotificationEmail = null;
  }
}
