/*
 * Shows and saves alert preferences: the notification sound, the playback volume and the
 * notification email, alongside the app version and a logout icon. onCreateView binds the views,
 * then fills each one from values read through Utils using mActivity, so setMainActivity must be
 * called before the view is created. The sound is chosen through a system picker started by
 * pickSound; its result arrives in onActivityResult, where it is saved and displayed. Volume is
 * saved when the user releases the seek bar, and getNotificationEmail exposes the typed address.
 */
package com.cyletec.earlywaterleakalert.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.activitys.MainActivity;
import com.cyletec.earlywaterleakalert.utils.Constant;
import com.cyletec.earlywaterleakalert.utils.Utils;

/**
 * Fragment for the settings screen
 */
public class FragmentSettings extends Fragment {

    /**
     * Request code linking the picker launched in pickSound to its result. onActivityResult
     * ignores results that carry any other code.
     */
    private final int PICK_SOUND_RESULT = 999;

    @InjectView(R.id.ivLogout)
    ImageView ivLogout;
    @InjectView(R.id.tvSoundUri)
    TextView tvSoundUri;
    @InjectView(R.id.sbVolume)
    SeekBar sbVolume;
    @InjectView(R.id.tvVersion)
    TextView tvVersion;
    @InjectView(R.id.etNotificationEmail)
    EditText etNotificationEmail;
    //main activity of the application
    private Activity mActivity;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        //binding view for view injector
        ButterKnife.inject(this, view);

        //checking log out
        checkingLogout();

        //set up sound
        String soundUri = Utils.getSound(mActivity);
        // An empty stored sound means none was picked, so the default label is shown. Otherwise
        // the stored string is parsed back into a URI and its file name is displayed.
        tvSoundUri.setText(soundUri.equals("") ? mActivity.getString(R.string.text_default) : Utils.getFileName(mActivity, Uri.parse(soundUri)));

        setSeekBarListener();

        //display the version of the application
        tvVersion.setText(getVersion());

        //email for notification
        Constant.notificationEmail = Utils.getNotificationEmail(mActivity);
        // Constant.notificationEmail is refreshed from the saved settings first. This gives
        // getNotificationEmail a current fallback value while the field is unbound.
        etNotificationEmail.setText(Constant.notificationEmail);

        return view;
    }

    @NonNull
    private String getVersion() {
        StringBuilder version = new StringBuilder();
        // The resource string gets a space and the fixed version text appended. If the resource
        // reads Version, the result is Version 1.0.0(55).
        version.append(mActivity.getResources().getString(R.string.version) + " ");
        version.append("1.0.0");
        version.append("(55)");
        return version.toString();
    }

    /** set the current main activity to the fragment,
     *  used to access resources and the activity's popups.
     *  */
    public void setMainActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Pick the notification sound from the device sound package
     */
    @OnClick(R.id.llSoundName)
    public void pickSound() {
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        // Started from the fragment rather than the activity, so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent, PICK_SOUND_RESULT);
    }

    /**
     * Logout
     */
    @OnClick(R.id.ivLogout)
    public void logout() {
        ((MainActivity) mActivity).showLogoutConfirmPopup();
    }

    /**
     * Hide log out if no user is saved.
     */
    private void checkingLogout() {
        // An empty saved username means nobody is logged in. GONE hides the icon and also frees
        // its space in the layout.
        if (Utils.getUsername(mActivity).equals("")) {
            ivLogout.setVisibility(View.GONE);
        } else {
            ivLogout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seek bar for setting the volume and save the value
     */
    private void setSeekBarListener(){

        // The stored volume is a fraction scaled to a percentage, so a saved 0.37 shows as
        // progress 37. Math.round keeps a product slightly below a whole number from losing a
        // point.
        sbVolume.setProgress(Math.round(Utils.getVolume(mActivity) * 100));

        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is saved only when the finger lifts, so one drag writes once; progress
                // 50 becomes 0.5. The float cast before dividing matters, because integer division
                // would turn 50/100 into 0.
                int progress = seekBar.getProgress();
                float volume = (float)progress/100;
                Utils.saveVolume(mActivity, volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker returns a non-OK result, and the saved sound stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_SOUND_RESULT) {

                // URI of the picked sound
                Uri selectedSound = intent.getData();

                // The URI is stored as a string, which onCreateView later turns back into a URI
                // with Uri.parse.
                Utils.saveSound(mActivity, selectedSound.toString());
                String name = Utils.getFileName(mActivity, selectedSound);
                tvSoundUri.setText(name);
            }
        }
    }

    public String getNotificationEmail() {
        // Before onCreateView binds the view, or after the binding is reset, the field is null and
        // the shared constant is returned instead.
        if (etNotificationEmail == null) return Constant.notificationEmail;
        return etNotificationEmail.getText().toString();
    }

    public void setNotificationEmailText(String notificationEmail) {
        // The view must be bound first; called before onCreateView, this hits a null field.
        etNotificationEmail.setText(notificationEmail);
    }
}
