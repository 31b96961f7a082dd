package com.cyletec.earlywaterleakalert.handlers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.Toast;

import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.activitys.MainActivity;
import com.cyletec.earlywaterleakalert.models.Email;
import com.cyletec.earlywaterleakalert.utils.Constant;
import com.cyletec.earlywaterleakalert.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Random;

import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.search.FlagTerm;

public class JavaMailHandler {

  private static JavaMailHandler instance;
  private MainActivity mActivity;
  Context mContext;
  private SQLiteHandler mSQLiteHandler;
  private ArrayList<AsyncTask> mAsyncTasks;
  private long timePlaySound = 0;
  private final int TIME_PLAY_SOUND = 5000;
  private MediaPlayer mMediaPlayer;

  public JavaMailHandler(){

  }

  public static JavaMailHandler getInstance() {
    if (instance == null) {
      instance = new JavaMailHandler();
    }
    return instance;
  }

  public static void resetJavaMailHandler() {
    instance = null;
  }

  public void setMainActivity(MainActivity mainActivity) {
    mActivity = mainActivity;
    mSQLiteHandler = new SQLiteHandler(mActivity);
    mContext = mainActivity.getApplicationContext();
    mAsyncTasks = new ArrayList<AsyncTask>();
  }

  private void pushToStack(AsyncTask asyncTask){
    if(mAsyncTasks != null){
      mAsyncTasks.add(asyncTask);
    }
  }

  /**
   * Login OnlineMailAsync
   *
   * @param email
   * @param password
   */
  public void login(final String email, final String password) {

    AsyncTask<Object, String, String> mAsyncTask = new AsyncTask<Object, String, String>() {

      @Override
      protected String doInBackground(Object... params) {
        String result = "true";
        try {
          Properties props = new Properties();
          props.put("mail.smtp.host", "smtp.gmail.com");
          props.setProperty("mail.store.protocol", "imaps");
          props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
          props.setProperty("mail.imap.socketFactory.fallback", "false");
          Session session = Session.getDefaultInstance(props, null);
          Store store = session.getStore("imaps");
          store.connect(Constant.currentHost, email, password);
          store.close();
        } catch (Exception e) {
          result = "false";
          e.printStackTrace();
        }
        return result;
      }

      @Override
      protected void onPostExecute(String result) {
        super.onPostExecute(result);
        mActivity.hideLoading();
        if (result.equals("true")) {
          mActivity.loginSuccessfully();
        } else {
          mActivity.loginFailed();
        }
      }
    };
    mAsyncTask.execute();
    pushToStack(mAsyncTask);
  }

  /**
   * Loading history content
   * @param currentSize
   */
  public void showingHistoryOffline(int currentSize){
    int emailCount = mSQLiteHandler.getEmailCount();
    mActivity.setMessageCount(emailCount);
    ArrayList<Email> emails = mSQLiteHandler.getAllEmails(Constant.HISTORY_OFFSET, currentSize);
    mActivity.hideLoading();
    mActivity.showHistoryScreen(emails);
  }

  public void showNotificationFromDatabase() {
    if (mSQLiteHandler != null) {
      NotificationManager mNotificationManager = (NotificationManager) mContext
                                                     .getSystemService(Context.NOTIFICATION_SERVICE);
      mNotificationManager.cancelAll();
      ArrayList<Email> emails = mSQLiteHandler.getUnreadEmails();
      for (int i = emails.size() - 1; i >= 0; i--) {
        Email email = emails.get(i);
        showNotifications(email.getTitle(), email.getContent(), email.getId());
      }

      if (mActivity != null) {
        mActivity.updateNotificationAtHomeScreen();
      }
    }
  }

  /**
   * Checking new email from the mail inbox
   * Save to sqlite Database
   *
   * @param email
   * @param password
   * @param context
   */
  public void checkingNewEmail(final String email, final String password, Context context) {

    if (mSQLiteHandler == null) {
      mContext = context;
      mSQLiteHandler = new SQLiteHandler(mContext);
    }

    AsyncTask<Object, String, String> mAsyncTask = new AsyncTask<Object, String, String>() {

      @Override
      protected String doInBackground(Object... params) {
        try {
          Properties props = new Properties();
          props.put("mail.smtp.host", "smtp.gmail.com");
          props.setProperty("mail.store.protocol", "imaps");
          props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
          props.setProperty("mail.imap.socketFactory.fallback", "false");
          Session session = Session.getDefaultInstance(props, null);
          Store store = session.getStore("imaps");
          store.connect(Constant.currentHost, email, password);

          Folder inbox = store.getFolder("Inbox");
          inbox.open(Folder.READ_WRITE);
          Flags seen = new Flags(Flags.Flag.SEEN);
          FlagTerm unseenFlagTerm = new FlagTerm(seen, false);
          Message messages[] = inbox.search(unseenFlagTerm);
          // Only the last five unread messages are taken
          int freePosition = messages.length < 5 ? -1 : messages.length - 5;
          for (int i = messages.length - 1; i > freePosition; i--) {
            Message message = messages[i];
            Object content;
            Email newEmail = new Email();
            newEmail.setSender(message.getFrom() == null ? "" : message.getFrom()[0].toString());
            newEmail.setTitle(message.getSubject());
            newEmail.setDate(message.getReceivedDate());
            newEmail.setNumber(message.getMessageNumber());
            newEmail.setUnread(true);
            content = message.getContent();
            String text = "";
            if (content instanceof String) {
              text = content.toString();
            } else if (content instanceof Multipart) {
              Multipart multipart = (Multipart) content;
              BodyPart bodyPart = multipart.getBodyPart(0);
              if (bodyPart.isMimeType("text/*")) {
                text = (String) bodyPart.getContent();
              }
            }
            newEmail.setContent(text);
            newEmail.setUser(Constant.username);
            mSQLiteHandler.addEmail(newEmail);
            inbox.setFlags(new Message[]{message}, new Flags(Flags.Flag.SEEN), false);
          }
          store.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return "";
      }

      @Override
      protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mActivity != null) {
          mActivity.updateNotificationAtHomeScreen();
        }
      }

      @Override
      protected void onCancelled() {
        super.onCancelled();
        NotificationManager mNotificationManager = (NotificationManager) mContext
                                                       .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
      }
    };
    mAsyncTask.execute();
    pushToStack(mAsyncTask);
  }

  /**
   * Mark text message as seen on the mail Inbox
   *
   * @param number
   */
  public void markMessageAsSeen(final int number) {
    AsyncTask<Object, String, String> mAsyncTask = new AsyncTask<Object, String, String>() {

      @Override
      protected String doInBackground(Object... params) {
        try {
          Properties props = new Properties();
          Session session = Session.getDefaultInstance(props, null);
          Store store = session.getStore("imaps");
          store.connect(Constant.currentHost, Utils.getUsername(mContext),
              Utils.getPassword(mContext));
          Folder inbox = store.getFolder("Inbox");
          inbox.open(Folder.READ_WRITE);
          Message message = inbox.getMessage(number);
          inbox.setFlags(new Message[]{message}, new Flags(Flags.Flag.SEEN), true);
          inbox.close(false);
          store.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return "";
      }

      @Override
      protected void onPostExecute(String result) {
        super.onPostExecute(result);
      }
    };
    mAsyncTask.execute();
    pushToStack(mAsyncTask);
  }

  /**
   * Update email is readed
   * @param id
   */
  public void readEmail(int id){
    mSQLiteHandler.readEmail(id);
  }

  /**
   * Save code that user generated
   * @param id
   * @param code
   */
  public void saveCode(int id, String code){
    mSQLiteHandler.saveCode(id, code);
  }

  /**
   * Cancel all process getting content email
   */
  public void cancelLoading() {
    for (int i = 0; i < mAsyncTasks.size(); i++) {
      mAsyncTasks.get(i).cancel(true);
    }
  }

  /**
   * Show an ongoing notification for an email
   * @param subject
   * @param content
   * @param id
   */
  public void showNotifications(String subject, String content, int id) {
    NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(mContext)
            .setSmallIcon(R.drawable.icon_launcher).setContentTitle(subject)
            .setContentText(Html.fromHtml(content)).setAutoCancel(false).setOngoing(
            true).setWhen(
            System.currentTimeMillis());

    if (System.currentTimeMillis() - timePlaySound > TIME_PLAY_SOUND) {
      mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
      playSound();
    }

    Intent intent = new Intent(mContext, MainActivity.class);
    int notificationID = new Random().nextInt(8999) + 1000;
    intent.putExtra("extra_notification_id_key", notificationID);
    intent.putExtra("extra_subject_key", subject);
    intent.putExtra("extra_content_key", content);
    intent.putExtra("extra_id_key", id + "");
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    PendingIntent pi = PendingIntent.getActivity(mContext, id, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    mBuilder.setContentIntent(pi);

    NotificationManager mNotificationManager = (NotificationManager) mContext
                                                   .getSystemService(Context.NOTIFICATION_SERVICE);
    mNotificationManager.notify(notificationID, mBuilder.build());

    Utils.saveNotification(mContext.getApplicationContext(), id);
  }

  /**
   * Play sound
   */
  private void playSound() {
    timePlaySound = System.currentTimeMillis();

    Uri notification;
    if (Utils.getSound(mContext.getApplicationContext()).equals("")) {
      notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    } else {
      notification = Uri.parse(Utils.getSound(mContext.getApplicationContext()));
    }
    releaseMediaPlayer();
    mMediaPlayer = new MediaPlayer();
    try {
      mMediaPlayer.setDataSource(mContext.getApplicationContext(), notification);
      float volume = Utils.getVolume(mContext);
      if (mMediaPlayer != null) {
        mMediaPlayer.setVolume(volume, volume);
        mMediaPlayer.prepare();
        mMediaPlayer.start();
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Stop sound effect
   */
  public void releaseMediaPlayer(){
    if(mMediaPlayer != null){
      mMediaPlayer.release();
      mMediaPlayer = null;
    }
  }

  public ArrayList<Email> getNotifications(){
    return mSQLiteHandler.getUnreadEmails();
  }

  /**
   * Auto send email
   * @param code
   */
  public void autoSendEmail(final String code){
    AsyncTask<Object, String, String> mAsyncTask = new AsyncTask<Object, String, String>() {

      @Override
      protected String doInBackground(Object... params) {
        String result = "true";
        try {
          Constant.notificationEmail = Utils.getNotificationEmail(mContext);
          String subject = "ALERT";
          String emailBody = mContext.getString(R.string.send_email_content, code.replace("x", "*"));

          Properties props = new Properties();
          props.put("mail.smtp.host", Constant.SMTPHost); //SMTP Host
          props.put("mail.smtp.port", "587"); //TLS Port
          props.put("mail.smtp.auth", "true"); //enable authentication
          props.put("mail.smtp.starttls.enable", "true"); //enable STARTTLS

          Session mailSession = Session.getInstance(props);

          MimeMessage mailMessage = new MimeMessage(mailSession);
          mailMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(Constant.notificationEmail));
          mailMessage.setSubject(subject);
          mailMessage.setContent(emailBody, "text/html");
          Transport transport = mailSession.getTransport("smtp");
          try {
            transport.connect(Constant.SMTPHost, Utils.getUsername(mContext), Utils.getPassword(mContext));
            transport.sendMessage(mailMessage, mailMessage.getAllRecipients());
          } finally {
            transport.close();
          }

        } catch (AddressException e) {
          result = "false";
        } catch (MessagingException mex) {
          result = "false";
        }
        return result;
      }

      @Override
      protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result.equals("false")) {
          Toast.makeText(mContext, mContext.getString(R.string.send_email_failed), Toast.LENGTH_LONG).show();
        }
      }

      @Override
      protected void onCancelled() {
        super.onCancelled();
      }
    };
    mAsyncTask.execute();
  }
}
