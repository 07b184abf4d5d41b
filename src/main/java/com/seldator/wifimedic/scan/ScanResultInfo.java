/*
 * Parses a hex string of 802.11 information elements into fields describing one scanned network,
 * then derives a list of data rates from the parsed width, stream count and short guard interval
 * flags. parseIEData walks the bytes as ID, length and value records and writes channel,
 * channelOffset, channelWidth, supports40MHz, sgi20, sgi40, numberOfStreams, gce, pce, cc, ibss
 * and WPS. populateMaxDataRate reads those fields through getBaseValueForDataRate, so it must run
 * after parseIEData, as main does. The getters expose the results, and toString renders them as
 * one tag per line.
 */
package com.seldator.wifimedic.scan;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;

/**
 * 
 * Stores all the extracted information elements from beacon frame in convenient structure. 
 *
 */
public class ScanResultInfo {


	/**
	 * Runs the parser on the embedded sample and then computes the rates; nothing is printed.
	 */
	public static void main(String[] args) {
		ScanResultInfo info = new ScanResultInfo();
		info.parseIEData(sampleIEData);
		info.populateMaxDataRate();
	}

	private static String sampleIEData = "DD7F0050F204104A00011010440001021041000100103B00010310470010CCAF29D32EDD686EFD82CCFFF1AD91FF1021000D4E4554474541522C20496E632E10230009574752363134763130102400095747523631347631301042000538333235381054000800060050F20400011011000957475236313476313010080002008430140100000FAC040100000FAC040100000FAC020C00";

	/**
	 * Stays null until populateMaxDataRate creates it; later calls append to the existing list
	 * rather than replacing it, so a second call adds a second set of entries.
	 */
	ArrayList<String> supportedDataRates = null;
	
	/**
	 * Returns the per-step base rate for one stream count (1 to 4) and effective width; any other
	 * count or width falls back to 7.2. Example: 2 streams, channelWidth 20 and supports40MHz true
	 * give an effective width of 40 and a result of 30.0.
	 */
	private float getBaseValueForDataRate(int streamNumber)
	{
		int channelWidthNum = this.channelWidth;
		
		// Only widths below 40 are promoted, and only when the HT element set supports40MHz; 80
		// and 160 are used as they are.
		if(channelWidth < 40)
		{
			if(supports40MHz)
				channelWidthNum = 40;
		}
		
		float baseValue = (float) 7.2;
		
		if(streamNumber == 1)
		{
			if(channelWidthNum == 20)
				baseValue = (float) 7.2;
			else if(channelWidthNum == 40)
				baseValue = (float) 15.0;
			else if(channelWidthNum == 80)
				baseValue = (float)32.5;
			else if(channelWidthNum == 160)
				baseValue = (float) 65.0;
		}
		
		
		if(streamNumber == 2)
		{
			if(channelWidthNum == 40)
				baseValue = (float) 30.0;
			else if(channelWidthNum == 20)
				baseValue = (float) 14.4;
			else if(channelWidthNum == 80)
				baseValue = (float)65.0;
			else if(channelWidthNum == 160)
				baseValue = (float) 130.0;
		}
		
		if(streamNumber == 3)
		{
			if(channelWidthNum == 40)
				baseValue = (float) 45;
			else if(channelWidthNum == 20)
				baseValue = (float) 21.7;
			else if(channelWidthNum == 80)
				baseValue = (float)97.5;
			else if(channelWidthNum == 160)
				baseValue = (float) 195.0;
		}
		
		if(streamNumber == 4)
		{
			if(channelWidthNum == 40)
				baseValue = (float) 60.0;
			else if(channelWidthNum == 20)
				baseValue = (float) 28.9;
			else if(channelWidthNum == 80)
				baseValue = (float)130.0;
			else if(channelWidthNum == 160)
				baseValue = (float) 260.0;
		}
		
		return baseValue;
		
	}
	
	/**
	 * For each stream k it adds the base to a running total once per step, twice at steps 5 and 6,
	 * so eight steps give 1, 2, 3, 4, 6, 8, 9 and 10 times the base. Example: one stream at width
	 * 20 with sgi20 "Yes" gives 7.2, 14.4, 21.6, 28.8, 43.2, 57.6, 64.8 and 72; with "No", each
	 * entry is cut by 10%, so the last is 64.8. maxDataRate becomes the last entry appended, the
	 * final step of the highest stream.
	 */
	public void populateMaxDataRate()
	{	
		double baseValue;

		// Keeps at most one decimal, so 64.8 stays "64.8" and 58.32 becomes "58.3".
		DecimalFormat df = new DecimalFormat("0.#");

		if(supportedDataRates == null)
		{
			supportedDataRates = new ArrayList<String>();
		}

		// Parsing only ever sets the width to 20 or 40, so ten steps happen only after
		// setChannelWidth gives 80 or more.
		int maxToIterate = 8;

		if(channelWidth >= 80)
		{
			maxToIterate = 10;
		}

		// A stream count of zero or less adds no entries and leaves maxDataRate unchanged.
		for(int k=1; k<=numberOfStreams; k++)
		{
			baseValue = getBaseValueForDataRate(k);
			// The flag and the running total restart for each stream.
			boolean shortGI = false;
			double peviousBaseValue = 0;

			double lastValue = 0;

			for(int i=1;i<=maxToIterate;i++)
			{  
				// Step 9 doubles the base and keeps the old one for step 10.
				if(i==9)
				{
					peviousBaseValue = baseValue;
					baseValue = baseValue + baseValue;
				}

				if(i == 10)
				{
					// Step 10 uses the base saved at step 9 plus a third of it. Example: base 32.5
					// gives 12 × 32.5 = 390 after step 9, then a step-10 base of about 43.33 and a
					// total of about 433.3.
					baseValue = peviousBaseValue + 33.33*peviousBaseValue/100;
				}

				if(i == 5 || i == 6)
				{
					lastValue = lastValue + baseValue;
					lastValue = lastValue + baseValue;
				}
				else
				{
					lastValue = lastValue + baseValue;
				}

				// At width 160 with three streams, step 10 is added to the total but not recorded,
				// and this stream's steps end.
				if(i == 10)
				{
					if(this.channelWidth == 160)
					{
						if(k == 3)
						{

							break;
						}
					}
				}

				// this rate is skipped, but the accumulated value is kept
				if(i == 6)
				{
					if(this.channelWidth == 80)
					{
						if(k == 3)
						{

							continue;
						}
					}
				}

				// Width 20 reads sgi20, and any wider width reads sgi40; a width below 20 keeps
				// the previous flag, which starts false.
				if(this.channelWidth == 20)
				{
					if(this.sgi20.equals("Yes"))
						shortGI = true;
					else
						shortGI = false;
				}
				else if(this.channelWidth > 20)
				{
					if(this.sgi40.equals("Yes"))
						shortGI = true;
					else
						shortGI = false;
				}

				if(!shortGI)
				{
					// Without short guard interval, 90% of the total is reported, for example 72
					// becomes 64.8.
					double reducedValue = lastValue - 10*lastValue/100;

					String text = df.format(reducedValue);
					supportedDataRates.add(text);
				}
				else
				{
					String text = df.format(lastValue);
					supportedDataRates.add(text);
				}
			}  
		}	

		// An empty list leaves maxDataRate at its earlier value, "" by default.
		if(supportedDataRates.size() != 0)
		{
			this.maxDataRate = supportedDataRates.get(supportedDataRates.size()-1);

		}

		return;
	}

	/**
	 * Reads one ID byte, one length byte and then that many value bytes, repeating until the
	 * cursor reaches the end. An exception inside a case is printed and the cursor still advances
	 * by the length. An exception outside a case, such as an ID as the last byte with no length
	 * after it, ends the loop.
	 */
	public void parseIEData(String iedata)
	{
		Formatter ft= null; 


		int tempCurrentElementID;
		int tempCurrentElementLength;
		String tempString;

		// A null or odd-length string throws IllegalArgumentException here, before the loop and
		// outside its catch.
		byte[] ieDataByteArray = ScanUtils.hexStringToByteArray(iedata);

		int totalTravelledLength = 0;

		int totalLenghtOfFrame =  ieDataByteArray.length;


		while(totalTravelledLength < totalLenghtOfFrame)
		{ 
			try
			{
				//For Current element ID
				ft = new Formatter();
				// Printing the byte as two hex digits and parsing them back gives its unsigned
				// value 0 to 255. For example, byte -35 becomes "DD" and then 221, which is what
				// lets case 221 match.
				ft.format("%02X", ieDataByteArray[totalTravelledLength]);
				tempCurrentElementID = Integer.parseInt(ft.toString(), 16);
				ft.close();
				totalTravelledLength++;
				
				//For Current Element Length
				ft = new Formatter();
				ft.format("%02X", ieDataByteArray[totalTravelledLength]);
				tempCurrentElementLength = Integer.parseInt(ft.toString(),16);
				ft.close();
				totalTravelledLength++;
				if(totalTravelledLength > totalLenghtOfFrame)
				{
					break;

				}
				// A zero-length element is skipped, with the cursor already past its two header
				// bytes.
				if(tempCurrentElementLength <= 0)
				{
					continue;
				}
				switch(tempCurrentElementID)
				{

				case 0://SSID
				{ 
					// Arrays.copyOfRange pads with zeros when end runs past the array, and throws
					// only when the start lies beyond it.
					int end = totalTravelledLength+tempCurrentElementLength;

					try
					{
						byte[] tempSSID = Arrays.copyOfRange(ieDataByteArray, totalTravelledLength, end);
						tempString = new String(tempSSID);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					totalTravelledLength = totalTravelledLength+tempCurrentElementLength;


					break;

				}
				case 32://Power Constraint
				{
					int end = totalTravelledLength+tempCurrentElementLength;
					//1 byte

					try{
						byte[] tempPowerConstraint = Arrays.copyOfRange(ieDataByteArray, totalTravelledLength, end);
						new Byte(tempPowerConstraint[0]).intValue();

					}
					catch(Exception e)
					{
						e.printStackTrace();
					}


					totalTravelledLength = totalTravelledLength+tempCurrentElementLength;


					break;


				}
				case 45://HT Capabilities
				{

					try{
						// Bits of the first capability byte set supports40MHz (bit 1), sgi20 (bit
						// 5) and sgi40 (bit 6). Example: 0x62 sets all three.
						byte[] tempHTCapabilities = Arrays.copyOfRange(ieDataByteArray, totalTravelledLength, totalTravelledLength+tempCurrentElementLength);

						byte temp = tempHTCapabilities[0];

						supports40MHz = ScanUtils.isBitSet(temp, 1);
						sgi20 = ScanUtils.isBitSet(temp, 5)?"Yes":"No";
						sgi40 = ScanUtils.isBitSet(temp, 6)?"Yes":"No";

						// Only copy indexes 1 to 3, which are element bytes 4 to 6, are counted,
						// starting from one stream. So the result lies between 1 and 4; for
						// example FF FF 00 gives 3.
						byte[] tempData = Arrays.copyOfRange(tempHTCapabilities, 3, 8);

						// every non-zero MCS byte adds one spatial stream
						int numStreams = 1;
						String s = "";
						for(int i=1;i<4;i++)
						{


							ft = new Formatter();
							ft.format("%02X", tempData[i]);
							s = s + ft.toString();
							s = s+"-";
							if(!ft.toString().equals("00"))
							{
								numStreams++;
							}

							ft.close();
						}

						this.numberOfStreams = numStreams;


					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					
					totalTravelledLength = totalTravelledLength+tempCurrentElementLength;

					break;

				}

				case 61://HT Operations
				{

					int end = totalTravelledLength+tempCurrentElementLength;

					try
					{

						byte[] tempData = Arrays.copyOfRange(ieDataByteArray, totalTravelledLength, end);


						int counter = 0;
						//The first byte is the primary channel
						ft = new Formatter();
						// The first value byte is read as unsigned, so channels above 127 stay
						// positive.
						ft.format("%02X", tempData[counter++]);
						int primaryChannel = Integer.parseInt(ft.toString(), 16);
						channel = primaryChannel;

						ft.close();

						int tempData2 = tempData[1];
						// The second byte is padded to eight binary digits, and its two lowest
						// bits choose the offset. Example: 0x05 is "00000101", giving "01", an
						// offset of "+1" and a width of 40. Both "00" and "10" leave "" and a
						// width of 20.
						String s = String.format("%8s", Integer.toBinaryString(tempData2 & 0xFF)).replace(' ', '0');
						String endingString = s.substring(6);

						String offset = "";

						if(endingString.equals("00"))
						{
							offset = "";
						}
						if(endingString.equals("01"))
						{
							offset = "+1";
						}
						if(endingString.equals("11"))
						{
							offset = "-1";
						}

						this.channelOffset = offset;

						if(offset.equals("+1") || offset.equals("-1"))
						{
							this.channelWidth = 40;
						}
						else
						{
							this.channelWidth = 20;
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					totalTravelledLength = totalTravelledLength+tempCurrentElementLength;

					break;


				}

				case 48: //RSN

				{


					try{

						// The first two value bytes are skipped. The next four are the group
						// suite: a three-byte prefix and then a type byte, which is read as a
						// signed value.
						byte[] tempRSN = Arrays.copyOfRange(ieDataByteArray, totalTravelledLength, totalTravelledLength+tempCurrentElementLength);

						byte[] groupCipherCopy = Arrays.copyOfRange(tempRSN, 2, tempRSN.length);
						byte Data[] = Arrays.copyOfRange(groupCipherCopy, 0, 4);

						ft = new Formatter();
						int temp =0;
						for (int i=0;i<Data.length;i++) { 
							if(i==3)
							{
								Byte b = new Byte(Data[i]);
								temp = b.intValue();

							}

							ft.format("%02X", Data[i]);  
						}
						String group = ft.toString();
						ft.close();

						// Only the prefix 000FAC has its type byte resolved through IEEEConstants;
						// any other prefix is recorded as "Vendor specific".
						if(group.startsWith("000FAC"))
						{
							this.gce = IEEEConstants.resolveCipherType(temp);
						}
						else
						{
							this.gce = "Vendor specific";	
						}



						//PairwiseCipherCount is at index 4, the pairwise suites start from index 6

						int pCount = Byte.valueOf(groupCipherCopy[4]).intValue();

						String ps = null;
						for(int j=0;j<pCount;j++)
						{
							// Suite j starts at 6 + 4j, for example j = 1 covers copy bytes 10 to
							// 13.
							int start = (j*4)+6;
							byte[] tempP = Arrays.copyOfRange(groupCipherCopy, start , start+4);

							ft = new Formatter();
							temp =0;
							for (int i=0;i<tempP.length;i++) {  
								if(i==3)
								{
									Byte b = new Byte(tempP[i]);
									temp = b.intValue();
								}

								ft.format("%02X", tempP[i]);  
							} 

							String temp1 = ft.toString();
							ft.close();


							if(temp1.startsWith("000FAC"))
							{
								// Several suites are joined with " + ", for example two resolved
								// types become "X + Y".
								if(ps == null)
								{
									ps = IEEEConstants.resolveCipherType(temp);
								}
								else
								{
									ps = ps + " + " + IEEEConstants.resolveCipherType(temp);
								}

							}

							else
							{
								if(ps == null)
								{
									ps = "Vendor specific";	
								}
								else
								{
									ps = ps + " + " + "Vendor specific";	
								}
							}



						}

						// With a count of zero or less, no suite sets ps, so pce becomes null.
						this.pce = ps;



					 }
					catch(Exception e)
					{
						e.printStackTrace();
					}

					totalTravelledLength = totalTravelledLength+tempCurrentElementLength;

					break;


				}

				case 7: // Country Code
				{
					int end = totalTravelledLength+tempCurrentElementLength;

					try
					{
						byte[] tempC = Arrays.copyOfRange(ieDataByteArray, totalTravelledLength, end);

						// The value bytes are decoded with the platform charset, trimmed, then cut
						// to their first two characters.
						String countryCode = new String(tempC);

						if (countryCode != null) {
							countryCode = countryCode.trim();
						}

						if(countryCode.length()>2)
						{
							countryCode = countryCode.substring(0,2);
						}

						this.setCc(countryCode);

					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					totalTravelledLength = totalTravelledLength+tempCurrentElementLength;

					break;


				}
				case 6: //IBSS

				{
					int end = totalTravelledLength+tempCurrentElementLength;

					try
					{
						byte[] tempI = Arrays.copyOfRange(ieDataByteArray, totalTravelledLength, end);

						// A zero length was already skipped, so the copy is never empty and ibss
						// becomes "yes" whenever this element is present.
						String atimWindowValue = new String(tempI);


						if (atimWindowValue != null && (atimWindowValue.length() != 0)) {
							this.ibss = "yes";
						}
						else
						{
							this.ibss = "no";
						}

					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					totalTravelledLength = totalTravelledLength+tempCurrentElementLength;

					break;


				}
				case 221:
				{

					try
					{
						// An element shorter than four bytes throws when index 3 is read; the
						// inner catch prints it and WPS keeps its current value. Once set to
						// "Yes", WPS is never set back to "No".
						byte[] tempVendor = Arrays.copyOfRange(ieDataByteArray, totalTravelledLength, totalTravelledLength+tempCurrentElementLength);

						//The first 3 bytes are the OUI and the 4th byte is the vendor specific type
						ft = new Formatter();
						for (int i=0;i<3; i++) { ft.format("%02X", tempVendor[i]); }
						ft.close();
						//After getting the OUI check for the vendor specific type
						if((new Byte(tempVendor[3])).intValue() == 0x04)
						{
							//WPS found for the result
							this.WPS = "Yes";
						}

						String s = new String(tempVendor);

						if (s != null) {
							s = s.trim();
						}

					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					totalTravelledLength = totalTravelledLength+tempCurrentElementLength;

					break;
				}


				

				// Unknown IDs are skipped by their declared length.
				default:
				{

					totalTravelledLength = totalTravelledLength+tempCurrentElementLength;
					break;

				}

				}

				// Stops once an element's declared length carries the cursor past the end of the
				// data.
				if(totalTravelledLength > totalLenghtOfFrame)
				{
					break;
				}

			}
			catch(Exception e)
			{
				e.printStackTrace();
				break;	
			}


		}

		return;
	}


	public String getChannelBand() {
		return channelBand;
	}

	public void setChannelBand(String channelBand) {
		this.channelBand = channelBand;
	}

	public String getChannelOffset() {
		return channelOffset;
	}

	public void setChannelOffset(String channelOffset) {
		this.channelOffset = channelOffset;
	}

	public String getSgi20() {
		return sgi20;
	}

	public void setSgi20(String sgi20) {
		this.sgi20 = sgi20;
	}

	public String getSgi40() {
		return sgi40;
	}

	public void setSgi40(String sgi40) {
		this.sgi40 = sgi40;
	}

	public int getNumberOfStreams() {
		return numberOfStreams;
	}

	public void setNumberOfStreams(int numberOfStreams) {
		this.numberOfStreams = numberOfStreams;
	}

	public String getMaxDataRate() {
		return maxDataRate;
	}

	public void setMaxDataRate(String maxDataRate) {
		this.maxDataRate = maxDataRate;
	}

	public String getGce() {
		return gce;
	}

	public void setGce(String gce) {
		this.gce = gce;
	}

	public String getPce() {
		return pce;
	}

	public void setPce(String pce) {
		this.pce = pce;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public int getChannelWidth() {
		return channelWidth;
	}

	public void setChannelWidth(int channelWidth) {
		this.channelWidth = channelWidth;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getNoise() {
		return noise;
	}

	public void setNoise(String noise) {
		this.noise = noise;
	}

	public String getRssi() {
		return rssi;
	}

	public void setRssi(String rssi) {
		this.rssi = rssi;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getEncryption() {
		return encryption;
	}

	public void setEncryption(String encryption) {
		this.encryption = encryption;
	}

	public String getRadio() {
		return radio;
	}

	public void setRadio(String radio) {
		this.radio = radio;
	}

	public String getIbss() {
		return ibss;
	}

	public void setIbss(String ibss) {
		this.ibss = ibss;
	}

	public String getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(String lastSeen) {
		this.lastSeen = lastSeen;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getWPS() {
		return WPS;
	}

	public void setWPS(String wPS) {
		WPS = wPS;
	}

	public ArrayList<String> getSupportedDataRates() {
		return supportedDataRates;
	}

	public void setSupportedDataRates(ArrayList<String> supportedDataRates) {
		this.supportedDataRates = supportedDataRates;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	private String bssid;
	private String ssid;
	private String quality = "N/A";
	private String rssi;
	private String channelOffset = "";
	private String channelBand = "";
	private String noise;
	private String authentication = "";
	private String networkType = "Infrastructure";
	private String encryption = "";
	private String radio = "N/A";
	private String ibss = "no";
	private String lastSeen;
	private String sgi20 ="";
	private String sgi40 ="";
	private int channel;
	/**
	 * Parsing sets this only to 20 or 40.
	 */
	private int channelWidth=20;
	private String WPS="No";
	private String maxDataRate="";

	private String gce="";
	private String pce="";
	private String cc="";   

	/**
	 * Starts at 1 so that rates can be computed for one stream even when no HT capabilities
	 * element was parsed.
	 */
	private int numberOfStreams=1;
	boolean supports40MHz = false;
	/**
	 * Writes each field as an unescaped tag on its own line. The list is printed without its
	 * brackets, for example "7.2, 14.4". The LastSeen tag shows the time of this call, not the
	 * lastSeen field.
	 */
	@Override
	public String toString()
	{
		String tempVal;

		StringBuilder sb = new StringBuilder();

		tempVal = "<Bssid>" + bssid +"</Bssid>\n";
		sb.append(tempVal);

		tempVal = "<Ssid>" + ssid+"</Ssid>\n";
		sb.append(tempVal);

		tempVal = "<Authentication>" + authentication+"</Authentication>\n";
		sb.append(tempVal);

		tempVal = "<Channel>" + channel +"</Channel>\n";
		sb.append(tempVal);

		tempVal = "<ChannelWidth>" + channelWidth+"</ChannelWidth>\n";
		sb.append(tempVal);

		tempVal = "<ChannelOffset>" + channelOffset+"</ChannelOffset>\n";
		sb.append(tempVal);


		tempVal = "<NumberOfStreams>" + numberOfStreams +"</NumberOfStreams>\n";
		sb.append(tempVal);

		tempVal = "<MaxDataRate>" + maxDataRate+"</MaxDataRate>\n";
		sb.append(tempVal);



		if(supportedDataRates!=null)
		{
			String sdr = supportedDataRates.toString();
			sdr = sdr.replace("[", "");
			sdr= sdr.replace("]", "");

			tempVal = "<SupportedDataRates>" + sdr + "</SupportedDataRates>\n";
			sb.append(tempVal);
		}
		else
		{
			tempVal = "<SupportedDataRates>" + "" + "</SupportedDataRates>\n";
			sb.append(tempVal);


		}

		tempVal = "<SGI20>" + sgi20 +"</SGI20>\n";
		sb.append(tempVal);

		tempVal = "<SGI40>" + sgi40+"</SGI40>\n";
		sb.append(tempVal);

		tempVal = "<WPS>" + WPS+"</WPS>\n";
		sb.append(tempVal);

		tempVal = "<Encryption>" + encryption+"</Encryption>\n";
		sb.append(tempVal);

		tempVal = "<GCE>" + gce+"</GCE>\n";
		sb.append(tempVal);

		tempVal = "<PCE>" + pce+"</PCE>\n";
		sb.append(tempVal);


        tempVal = "<NetworkType>" + networkType +"</NetworkType>\n";
		sb.append(tempVal);

		tempVal = "<Radio>" + radio+"</Radio>\n";
		sb.append(tempVal);

		tempVal = "<Rssi>" + rssi+"</Rssi>\n";
		sb.append(tempVal);

		tempVal = "<IBSS>" + ibss+"</IBSS>\n";
		sb.append(tempVal);


		tempVal = "<Noise>" + noise+"</Noise>\n";
		sb.append(tempVal);

		tempVal = "<LastSeen>" + (new Date())+"</LastSeen>\n";
		sb.append(tempVal);
	
		tempVal = "<CC>" + cc+"</CC>\n";
		sb.append(tempVal);


		return sb.toString();
	}
	
	/**
	 * A one-line form of the parsed and derived fields, with the rate list shown in its bracketed
	 * form.
	 */
	public String toString1()
	{
		return "ScanResultInfo [channelBand=" + channelBand + ", channelWidth=" + channelWidth + ", channelOffset=" + channelOffset +  
				", sgi20=" + sgi20 + ", sgi40=" + sgi40 + ", numberOfStreams=" + numberOfStreams  + 
				", WPS=" + WPS + ", maxDataRate=" + maxDataRate + 
				", gce=" + gce + ", pce=" + pce + ", cc=" + cc   + 
				 
				", supportedDataRates=" + supportedDataRates + "]";
	}
}
