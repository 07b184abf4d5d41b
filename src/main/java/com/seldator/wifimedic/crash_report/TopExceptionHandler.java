/*
 * Crash handler: it builds a plain-text report from the throwable's string and stack trace, its
 * direct cause if there is one, and device and firmware build fields. It then opens an email
 * chooser from the held Activity and ends the process. The steps run in sequence inside
 * uncaughtException, and the Activity given to the constructor must still be able to start
 * activities when a crash happens.
 */
package com.seldator.wifimedic.crash_report;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Activity app = null;

	/**
	 * Set to true at the start of uncaughtException, before the report is built, and never reset.
	 */
	private boolean crashFlag = false;
	
	public TopExceptionHandler(Activity app) {

		this.app = app;

	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		crashFlag = true;

		StackTraceElement[] arr = e.getStackTrace();

		String report = e.toString() + "\n\n";

		report += "--------- Stack trace ---------\n\n";

		for (int i = 0; i < arr.length; i++) {

			report += "    " + arr[i].toString() + "\n";

		}
		report += "-------------------------------\n\n";

		report += "--------- Cause ---------\n\n";

		// Only one level of cause is added, so causes nested deeper than this are left out of the
		// report.
		Throwable cause = e.getCause();

		if (cause != null) {

			report += cause.toString() + "\n\n";

			arr = cause.getStackTrace();

			for (int i = 0; i < arr.length; i++) {

				report += "    " + arr[i].toString() + "\n";

			}

		}

		report += "-------------------------------\n\n";

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		String subject = "WiFi Medic Error report";
		String aboutDevice = "";

		aboutDevice += "-------------------------------\n\n";

		aboutDevice += "--------- Device ---------\n\n";

		aboutDevice += "Brand: ";

		aboutDevice += Build.BRAND;

		aboutDevice += "\n";

		aboutDevice += "Device: ";

		aboutDevice += Build.DEVICE;

		aboutDevice += "\n";

		aboutDevice += "Model: ";

		aboutDevice += Build.MODEL;

		aboutDevice += "\n";

		aboutDevice += "Id: ";

		aboutDevice += Build.ID;

		aboutDevice += "\n";

		aboutDevice += "Product: ";

		aboutDevice += Build.PRODUCT;

		aboutDevice += "\n";

		aboutDevice += "-------------------------------\n\n";

		aboutDevice += "--------- Firmware ---------\n\n";

		aboutDevice += "SDK: ";

		aboutDevice += Build.VERSION.SDK;

		aboutDevice += "\n";

		aboutDevice += "Release: ";

		aboutDevice += Build.VERSION.RELEASE;

		aboutDevice += "\n";

		aboutDevice += "Incremental: ";

		aboutDevice += Build.VERSION.INCREMENTAL;

		aboutDevice += "\n";

		aboutDevice += "-------------------------------\n\n";

		String body = "Mail this to reports@support.example: \n\n" + aboutDevice + "\n\n" + report + "\n\n";

		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "reports@support.example" });

		sendIntent.putExtra(Intent.EXTRA_TEXT, body);

		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		// The message/rfc822 type narrows the chooser to apps that can handle email.
		sendIntent.setType("message/rfc822");

		app.startActivity(Intent.createChooser(sendIntent, "Send crash report to devloper."));

		// Ends the process right after the chooser is requested, so no code after the crash runs
		// in this process.
		System.exit(0);
	}

	public boolean isCrashFlag() {
		return crashFlag;
	}
}
