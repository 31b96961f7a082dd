package com.cyletec.earlywaterleakalert.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.activitys.MainActivity;
import com.cyletec.earlywaterleakalert.handlers.JavaMailHandler;
import com.cyletec.earlywaterleakalert.utils.Utils;

/**
 * Fragment for pin code display
 */
public class FragmentPin extends Fragment{
    @InjectView(R.id.tvPass1)
    TextView tvPass1;
    @InjectView(R.id.tvPass2)
    TextView tvPass2;
    @InjectView(R.id.tvPass3)
    TextView tvPass3;
    @InjectView(R.id.tvPass4)
    TextView tvPass4;
    @InjectView(R.id.tvPinTitle)
    TextView tvPinTitle;

    //main activity of the application
    private Activity mActivity;

    //user input passcode
    private String passcode = "";
    //masked code of the input: first two digits hidden, last two kept
    private String code = "";

    //correct passcodes for the application
    private String[] passwords = new String[]{
            "2446","4275","3858"
            ,"4858","2040","1006"
            ,"8408","1202","1604"
            ,"6000"};

    //The id of the email being handled.
    private int id;

    /**
     * Requires setMainActivity to have been called first, since mActivity supplies the title
     * string here and is used by every click handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_input, container, false);
        //binding view for view injector
        ButterKnife.inject(this, view);
        //set the string for title
        tvPinTitle.setText(Html.fromHtml(mActivity.getResources().getString(R.string.pin_title)));

        return view;
    }

    /** set the current main activity to the fragment,
     *  used to access resources and the activity's popups.
     *  */
    public void setMainActivity(Activity activity) {
        mActivity = activity;
    }

    //pin number click
    @OnClick({R.id.btn0, R.id.btn1, R.id.btn2
            , R.id.btn3, R.id.btn4, R.id.btn5
            , R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9})
    public void numberClicked(Button btn) {
        //show the number into the screen
        String value = btn.getText().toString();
        // Digits fill the four slots in order. A fifth press matches no branch and is ignored, so
        // passcode never exceeds four characters. Example: pressing 1, 2, 3, 4 gives passcode
        // "1234" and code "xx34".
        if (passcode.length() == 0){
            passcode += value;
            // The first two digits go into code as "x", so code keeps only the last two real
            // digits.
            code += "x";
            tvPass1.setText(value);

        } else if (passcode.length() == 1) {
            passcode += value;
            code += "x";
            tvPass2.setText(value);

        } else if (passcode.length() == 2){
            passcode += value;
            code += value;
            tvPass3.setText(value);

        } else if (passcode.length() == 3){
            passcode += value;
            code += value;
            tvPass4.setText(value);
        }
    }

    //delete button click
    @OnClick(R.id.btnDelete)
    public void deleteClicked(){
        //reset all edit text and passcode
        passcode = "";
        code = "";
        tvPass1.setText("");
        tvPass2.setText("");
        tvPass3.setText("");
        tvPass4.setText("");
    }

    //enter button click
    @OnClick(R.id.btnEnter)
    public void enterClicked(){
        //a network connection is required
        if (!Utils.isNetworkAvailable(mActivity)){
            // Without a network the entered digits are kept, so the user can retry after
            // reconnecting without typing them again.
            Toast.makeText(mActivity, mActivity.getString(R.string.check_internet_message), Toast.LENGTH_SHORT).show();
        } else {
            //pin number for This App.
            if (isCorrectPassword(passcode)){
                //show the disabled alert popup
                ((MainActivity) mActivity).showDisabledAlertPopup();
                //cancel all the notification
                NotificationManager mNotificationManager = (NotificationManager)
                        mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                // This cancels every notification of the app, not only the one for this email id.
                mNotificationManager.cancelAll();
                //update email to read
                JavaMailHandler.getInstance().readEmail(id);
                //save code to the database
                JavaMailHandler.getInstance().saveCode(id,code);
                //show notification from the database
                JavaMailHandler.getInstance().showNotificationFromDatabase();
                //send email to notification email
                if (!Utils.getNotificationEmail(mActivity).equals("")){
                    // Only the masked code is passed on, both here and to saveCode, never the full
                    // passcode.
                    JavaMailHandler.getInstance().autoSendEmail(code);
                }
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.pin_message_wrong), Toast.LENGTH_SHORT).show();
            }
            // This runs after both correct and wrong entries, so every attempt clears the input
            // and the four digit slots.
            deleteClicked();
        }
    }

    /** set the id of the email handled by this fragment.
     *  */
    public void setId(int id) {
        // enterClicked uses this id to mark the email read and to store its code, so it must be
        // set before Enter is pressed.
        this.id = id;
    }

    /** reset the entered passcode and code
     *  */
    public void resetCode(){
        //reset passcode
        passcode = "";
        //reset code
        code = "";
    }

    /**
     * check the password is correct or not.
     * @param password the entered passcode
     * @return true if the password is correct
     */
    private boolean isCorrectPassword(String password){
        // This is an exact match on the whole string. Every stored entry has four characters, so
        // an entry with fewer digits never matches.
        boolean correct = false;
        for (String correct_password : passwords){
            if (password.equals(correct_password)){
                correct = true;
                break;
            }
        }
        return correct;
    }
}
