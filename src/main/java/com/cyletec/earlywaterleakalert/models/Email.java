/*
 * Holds one alert email's fields through plain getters and setters, adds a formatted date, and
 * defines a natural order by date with the newest first.
 */
package com.cyletec.earlywaterleakalert.models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One alert email as stored in SQLite. The natural order puts the newest email first.
 */
public class Email implements Comparable<Email> {
	private int id;
	private int number;
	private String title;
	private String sender;
	private Date date;
	private String content;
	private boolean unread;
	// Masked PIN code saved when the alert is disabled; empty until then
	private String code = "";
	private String user;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getDateString() {
		// Day/month/year followed by 24-hour hour:minute, in the default locale and time zone. A
		// new formatter is made on each call, and date must be set first.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	@Override
	public int compareTo(Email email) {
		// Compares the other email's date with this one, which reverses the usual order. If this
		// date is 2000000 ms and the other's is 1000000 ms, the result is negative, so this newer
		// email sorts first. Both dates must be non-null.
		return email.date.compareTo(date);
	}
}
