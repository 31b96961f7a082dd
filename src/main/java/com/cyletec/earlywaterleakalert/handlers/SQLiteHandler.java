package com.cyletec.earlywaterleakalert.handlers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyletec.earlywaterleakalert.models.Email;
import com.cyletec.earlywaterleakalert.utils.Constant;

import java.util.ArrayList;
import java.util.Date;

public class SQLiteHandler extends SQLiteOpenHelper {

  // All Static variables
  // Database Version
  private static final int DATABASE_VERSION = 2;

  // Database Name
  private static final String DATABASE_NAME = "email_data";

  // Table name
  private static final String TABLE_EMAILS = "email_table";

  // Email Table Columns names
  private static final String KEY_ID = "id";
  private static final String KEY_NUMBER = "number";
  private static final String KEY_TITLE = "title";
  private static final String KEY_SENDER = "sender";
  private static final String KEY_DATE = "date";
  private static final String KEY_CONTENT = "content";
  private static final String KEY_UNREAD = "unread";
  private static final String KEY_CODE = "code";
  private static final String KEY_USER = "user";

  private static final String[] ALL_COLUMN = {
    KEY_ID, KEY_NUMBER, KEY_TITLE, KEY_SENDER, KEY_DATE, KEY_CONTENT, KEY_UNREAD, KEY_CODE, KEY_USER};

  public SQLiteHandler(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  // Creating Tables
  @Override
  public void onCreate(SQLiteDatabase db) {
    String CREATE_EMAILS_TABLE = "CREATE TABLE " + TABLE_EMAILS + "("
        + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NUMBER + " TEXT,"
        + KEY_TITLE + " TEXT," + KEY_SENDER + " TEXT," + KEY_DATE + " TEXT," + KEY_CONTENT
        + " TEXT," + KEY_UNREAD + " TEXT," + KEY_CODE + " TEXT," + KEY_USER + " TEXT" +")";
    db.execSQL(CREATE_EMAILS_TABLE);
  }

  // Upgrading database
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drop older table if existed
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_EMAILS);
    // Create tables again
    onCreate(db);
  }

  /**
   * All CRUD(Create, Read, Update, Delete) Operations
   */
  public void addEmail(Email email) {
    if(!isExistEmail(email.getDate().getTime())) {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put(KEY_NUMBER, email.getNumber());
      values.put(KEY_TITLE, email.getTitle());
      values.put(KEY_SENDER, email.getSender());
      values.put(KEY_DATE, email.getDate().getTime());
      values.put(KEY_CONTENT, email.getContent());
      values.put(KEY_UNREAD, email.isUnread() ? "true" : "false");
      values.put(KEY_CODE, email.getCode());
      values.put(KEY_USER, email.getUser());
      // Inserting Row
      db.insert(TABLE_EMAILS, null, values);
      db.close(); // Closing database connection
    }
  }

  /**
   * Checking an email is exsit on database or not
   * @param time
   * @return
   */
  public boolean isExistEmail(long time){
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.query(TABLE_EMAILS, ALL_COLUMN, KEY_DATE + " = ?",
        new String[]{String.valueOf(time)}, null, null, null, null);
    int count = cursor.getCount();
    cursor.close();
    if(count > 0){
      return true;
    }
    return false;
  }

  // Adding new EmailList
  public void addEmailList(ArrayList<Email> emails) {
    for (Email e : emails) {
      addEmail(e);
    }
  }

  // Counting the emails of the current user, the list that getAllEmails pages through
  public int getEmailCount(){
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.query(TABLE_EMAILS, ALL_COLUMN, KEY_USER + " = ?", new String[]{Constant.username},
        null, null, null, null);
    int count = cursor.getCount();
    cursor.close();
    return count;
  }

  /**
   * Update an email
   * @param email
   * @return
   */
  public int updateEmail(Email email) {
    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put(KEY_NUMBER, email.getNumber());
    values.put(KEY_TITLE, email.getTitle());
    values.put(KEY_SENDER, email.getSender());
    values.put(KEY_DATE, email.getDate().getTime());
    values.put(KEY_CONTENT, email.getContent());
    values.put(KEY_UNREAD, email.isUnread() ? "true" : "false");
    values.put(KEY_CODE, email.getCode());
    values.put(KEY_USER, email.getUser());

    // updating row
    return db.update(TABLE_EMAILS, values, KEY_NUMBER + " = ?",
        new String[]{String.valueOf(email.getNumber())});
  }

  /**
   * Mark an email is already read
   * @param id
   * @return
   */
  public int readEmail(int id) {
    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put(KEY_UNREAD, "false");

    // updating row
    return db.update(TABLE_EMAILS, values, KEY_ID + " = ?",
        new String[]{String.valueOf(id)});
  }

  /**
   * Save code after generating
   * @param id
   * @param code
   * @return
   */
  public int saveCode(int id, String code) {
    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put(KEY_CODE, code);

    // updating row
    return db.update(TABLE_EMAILS, values, KEY_ID + " = ?",
        new String[]{String.valueOf(id)});
  }

  // Getting a page of the current user's emails: limit rows after the first offset rows
  public ArrayList<Email> getAllEmails(int limit, int offset) {
    ArrayList<Email> emails = new ArrayList<Email>();
    // Builde the query
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.query(TABLE_EMAILS, ALL_COLUMN, KEY_USER + " = ?",
        new String[]{Constant.username},
        null, null, KEY_ID + " DESC ", offset + "," + limit);

    // Looping through all rows and adding to list
    if (cursor.moveToFirst()) {
      do {
        Email email = new Email();
        email.setId(Integer.parseInt(cursor.getString(0)));
        email.setNumber(Integer.parseInt(cursor.getString(1)));
        email.setTitle(cursor.getString(2));
        email.setSender(cursor.getString(3));
        email.setDate(new Date(Long.parseLong(cursor.getString(4))));
        email.setContent(cursor.getString(5));
        email.setUnread(cursor.getString(6).equals("true"));
        email.setCode(cursor.getString(7));
        email.setUser(cursor.getString(8));
        emails.add(email);
      } while (cursor.moveToNext());
    }
    cursor.close();
    // return email list
    return emails;
  }

  public ArrayList<Email> getUnreadEmails() {
    ArrayList<Email> emails = new ArrayList<Email>();
    // Builde the query
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.query(TABLE_EMAILS, ALL_COLUMN, KEY_UNREAD + " = ? AND " + KEY_USER + " = ?", new String[]{"true", Constant.username},
        null, null, KEY_ID + " DESC ", "10");

    // Looping through all rows and adding to list
    if (cursor.moveToFirst()) {
      do {
        Email email = new Email();
        email.setId(Integer.parseInt(cursor.getString(0)));
        email.setNumber(Integer.parseInt(cursor.getString(1)));
        email.setTitle(cursor.getString(2));
        email.setSender(cursor.getString(3));
        email.setDate(new Date(Long.parseLong(cursor.getString(4))));
        email.setContent(cursor.getString(5));
        email.setUnread(cursor.getString(6).equals("true"));
        email.setCode(cursor.getString(7));
        email.setUser(cursor.getString(8));
        emails.add(email);
      } while (cursor.moveToNext());
    }
    cursor.close();
    // return email list
    return emails;
  }

  // Deleting all emails
  public void deleteAll() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete(TABLE_EMAILS, null, null);
  }
}
