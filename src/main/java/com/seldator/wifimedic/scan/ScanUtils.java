/*
 * Static helpers for the scan code: hex-to-byte conversion for the element parser, bit testing,
 * reading a whole file into a string, printing bytes as hex, blank-string checks, and mapping a
 * frequency in MHz to a channel number.
 */
package com.seldator.wifimedic.scan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Formatter;

/**
 * Utility 'helper' methods for the scan
 *
 */
public class ScanUtils {
	
	/**
	 * Each pair of hex characters becomes one byte, high digit first; for example "DD" gives
	 * 13×16+13 = 221, stored as -35.
	 */
	public static byte[] hexStringToByteArray(String s) {
		if(s == null || s.length() % 2 == 1) throw new IllegalArgumentException();
		char[] chars = s.toCharArray();
		int len = chars.length;
		byte[] data = new byte[len / 2];
		for(int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(chars[i], 16) << 4) + Character.digit(chars[i+1], 16));
		}
		return data;
	}
	
	
	/**
	 * Bit 0 is the least significant bit, so 0x22 has bits 1 and 5 set.
	 */
	public static boolean isBitSet(byte b, int bit)
	{
	    return (b & (1 << bit)) != 0;
	}

	
	/**
	 * The buffer starts at 4096 bytes or more and doubles whenever less than 4096 bytes are free;
	 * reading stops when read returns zero or less. A null charset uses the platform default, and
	 * the finally block closes the stream.
	 */
	public static String readFileAsString(String filePath, String charset) throws IOException {
        InputStream is = new FileInputStream(filePath);
        try {
            int size = is.available();
            size = size < 4096 ? 4096 : size;
            byte[] bytes = new byte[size];
            int offset = 0;
            for(;;) {
                if(bytes.length - offset < 4096) {
                    byte[] narr = new byte[bytes.length << 1];
                    System.arraycopy(bytes, 0, narr, 0, offset);
                    bytes = narr;
                }
                int r = is.read(bytes, offset, bytes.length - offset);
                if(r > 0) offset += r;
                else break;
            }
            return charset != null ? new String(bytes, 0, offset, charset) : new String(bytes, 0, offset);
        } finally {
            is.close();
        }
    }
    
	public static void dumpByteArrayAsHex(byte[] byteArray){
		Formatter  ft = new Formatter();
		for (int i=0;i<byteArray.length;i++) { 
			ft.format("%02X", byteArray[i]); 
		}
		System.out.println("Byte Array Length=" + byteArray.length + " " + ft.toString());
		ft.close();
		return;
	}
	
	
	public static boolean isNullOrEmpty(String data)
	{
		if(data == null)
			return true;
		
		if(data.trim().length() == 0)
			return true;
		
		return false;
	}
	
	/**
	 * Returns 1 for 0 and 0 for a frequency outside every range. Examples: 2437 gives ceil(25/5)+1
	 * = 6, 3662.5 gives 132, 4920 gives 183+1 = 184, and 5180 gives ceil(145/5)+7 = 36.
	 */
	public static int convertFrequencyToChannel(double freq){
		int channel = 0;

		if (freq == 0)
			return 1;

		// 2.4Ghz
		if (freq >= 2412 && freq <= 2484) {

			double result = 2412 - freq;

			if (result == 0)
				channel = 1;
			else if (freq == 2484)
				channel = 14;
			else
				channel = (int) Math.ceil(Math.abs(result) / 5) + 1;

			// 3.65Ghz
		} else if (freq >= 3657.5 && freq <= 3690) {

			double result = 3657.5 - freq;

			if (result == 0)
				channel = 131;
			else
				channel = (int) (131 + Math.ceil(Math.abs(result) / 5));

			// 4.9Ghz and 5Ghz
		} else if (freq >= 4915 && freq <= 5825) {

			if (freq >= 4915 && freq <= 4980) {
				double result = 4915 - freq;

				result = Math.ceil(Math.abs(result) / 5);

				return (int) result + 183;
			} else if (freq >= 5035 && freq <= 5825) {

				double result = 5035 - freq;
				result = Math.ceil(Math.abs(result) / 5);

				return (int) result + 7;
			}
		}

		return channel;

	}
	
}
