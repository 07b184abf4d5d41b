/*
 * Looks up the origin AS of an IP address with a WHOIS query over TCP. It connects, sends the
 * address followed by CRLF, reads every reply line until the server closes, and returns the value
 * of the last "origin:" line, or an empty string if there is none.
 */
package com.ixletra.traceroute;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class AsnLookup
{

	private int RadbPort = 43;
	private String RadbServer = "whois.radb.net";
	/**
	 * Static, so the server address is resolved once and shared by every instance.
	 */
	private static InetSocketAddress RadbAddr = null;

	private int soTimeout = 2000;

	private String LOG_TAG = "TRCRT_ASN";


	public String getAsnByIp(String ip) {

		if (ip.equals("")) return "";
		if (RadbAddr == null) RadbAddr = new InetSocketAddress(RadbServer, RadbPort);

		Socket socket = new Socket();
		InputStreamReader in;
		OutputStreamWriter out;
		String asn = "";

		Log.d(LOG_TAG, "Search ASN for ip: "+ip);

		try {
			socket.setSoTimeout( soTimeout );
			socket.connect(RadbAddr);

			in = new InputStreamReader(socket.getInputStream());
			out = new OutputStreamWriter(socket.getOutputStream());
			
			BufferedReader read = new BufferedReader(in);
			out.write(ip+"\r\n");
		    out.flush();
			
			String line = "";
			while ((line = read.readLine()) != null) {
				if (line.contains("origin:") ) {
					asn = line.replace("origin:", "").trim();
					Log.d(LOG_TAG, "ASN: "+asn);
				}
			}
			in.close();
			out.close();
			socket.close();
			
		} catch (IOException e) {
			e.printStackTrace();
			// Any I/O error, including a read outlasting the 2000 ms timeout, yields an empty
			// string, the same as having no origin line.
			try { socket.close(); } catch (IOException ignored) { }
			return "";
		}

		return asn;

	}

}
