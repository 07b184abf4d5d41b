package com.seldator.wifimedic.scan;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZapInstaller {
	private static String LOG_TAG = "ZapInstaller";

	public static String getTraceroutePath() {
		return ZapConstant.ZAP_EXC_PATH;
	}

	/**
	 * Copies the "iwlist" asset to getFilesDir()/iwlist and marks it executable. Returns false on
	 * IOException or interruption.
	 */
	public static boolean installExecutable(Context context) {
		boolean success = false;

		try {
			String pathA = context.getFilesDir() + "/iwlist";

			// save the executable to the files directory of the package
			File myDir = new File(Environment.getExternalStorageDirectory() + "/wfsm-agent");
			myDir.mkdir();

			InputStream fin = context.getAssets().open("iwlist");
			// available() is only an estimate, so the asset is copied in a loop until its end.
			int m_iLength = fin.available();
			Log.d(LOG_TAG, "zap_executable len: " + m_iLength);
			byte[] m_Binary = new byte[8192];
			FileOutputStream fos = new FileOutputStream(new File(pathA));
			while ((m_iLength = fin.read(m_Binary)) != -1)
				fos.write(m_Binary, 0, m_iLength);
			fin.close();
			fos.close();

			// set permissions
			Process p = Runtime.getRuntime().exec("chmod 755 " + pathA);
			p.waitFor();
			Log.d(LOG_TAG, "zap_executable installed successfully");
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, "save_executable: "+e.getMessage());
		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, "save_executable: "+e.getMessage());
		}
		return success;
	}

	/**
	 * Counts as installed when ZAP_EXC_PATH starts and finishes without an exception; the exit
	 * code is ignored.
	 */
	public static boolean isTracerouteInstalled() {
		boolean found = false;
		try {
			Process zap_exe_p = Runtime.getRuntime().exec(ZapConstant.ZAP_EXC_PATH);
			zap_exe_p.waitFor();
			zap_exe_p.destroy();
			found = true;
		} catch (Exception e) {
			Log.d(LOG_TAG, "is_zap_executable_installed: "+e.getMessage());
		}
		return found;
	}
}
