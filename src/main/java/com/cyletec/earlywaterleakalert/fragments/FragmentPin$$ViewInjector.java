/*
 * Binds the PIN keypad layout to a FragmentPin. It stores the title and four digit text views in
 * the fragment's fields and attaches click listeners that forward taps to the fragment. The ten
 * digit buttons all route to numberClicked with the pressed button, while delete and enter route
 * to deleteClicked and enterClicked. inject must run on the inflated view before any of those
 * fields are used, and reset clears the fields again.
 */
package com.cyletec.earlywaterleakalert.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyletec.earlywaterleakalert.R;

public class FragmentPin$$ViewInjector {
  /**
   * Each lookup goes through the finder against source, the fragment's inflated root view. The
   * quoted description only appears in the error raised when an id is absent, so a layout missing
   * any of these ids makes inject fail before the fragment is usable.
   */
  public static void inject(ButterKnife.Finder finder, final com.cyletec.earlywaterleakalert.fragments.FragmentPin target, Object source) {
    View view;
    // The title and the four digit slots are stored directly. tvPass1 to tvPass4 show the first to
    // fourth digit typed, in that order.
    view = finder.findRequiredView(source, R.id.tvPinTitle, "field 'tvPinTitle'");
    target.tvPinTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPass1, "field 'tvPass1'");
    target.tvPass1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPass2, "field 'tvPass2'");
    target.tvPass2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPass3, "field 'tvPass3'");
    target.tvPass3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPass4, "field 'tvPass4'");
    target.tvPass4 = (TextView) view;
    // Buttons 0 through 9 share one handler. The handler reads the tapped button's own text as the
    // digit, so tapping btn7 appends whatever text that button displays.
    view = finder.findRequiredView(source, R.id.btn0, "method 'numberClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          // The cast requires each digit view to be a Button in the layout. Any other view type
          // would throw when tapped, not during binding.
          target.numberClicked(
            (android.widget.Button) p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn1, "method 'numberClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.numberClicked(
            (android.widget.Button) p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn2, "method 'numberClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.numberClicked(
            (android.widget.Button) p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn3, "method 'numberClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.numberClicked(
            (android.widget.Button) p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn4, "method 'numberClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.numberClicked(
            (android.widget.Button) p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn5, "method 'numberClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.numberClicked(
            (android.widget.Button) p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn6, "method 'numberClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.numberClicked(
            (android.widget.Button) p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn7, "method 'numberClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.numberClicked(
            (android.widget.Button) p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn8, "method 'numberClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.numberClicked(
            (android.widget.Button) p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn9, "method 'numberClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.numberClicked(
            (android.widget.Button) p0
          );
        }
      }
    );
    // Delete passes no view. The handler wipes the whole entry and all four slots, not just the
    // last digit.
    view = finder.findRequiredView(source, R.id.btnDelete, "method 'deleteClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.deleteClicked();
        }
      }
    );
    // Enter also passes no view. When a network is available, the handler checks the typed digits
    // and clears the entry afterwards, whether or not they matched.
    view = finder.findRequiredView(source, R.id.btnEnter, "method 'enterClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.enterClicked();
        }
      }
    );
  }

  /**
   * Only the five stored view fields are nulled. The click listeners set in inject are left on
   * their views.
   */
  public static void reset(com.cyletec.earlywaterleakalert.fragments.FragmentPin target) {
    target.tvPinTitle = null;
    target.tvPass1 = null;
    target.tvPass2 = null;
    target.tvPass3 = null;
    target.tvPass4 = null;
  }
}
