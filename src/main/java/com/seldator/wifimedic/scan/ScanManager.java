/*
 * Runs the iwlist binary from a given folder through a shell, writes its scan output to a file,
 * and turns each network block in that file into a ScanResultInfo keyed by BSSID. The three public
 * entry points set the interface, the folder and an optional BSSID or ESSID filter in fields, and
 * then call the shared private parser, which reads those fields. With a filter set, parsing stops
 * as soon as a stored record matches it, ignoring case.
 */
package com.seldator.wifimedic.scan;

import java.util.HashMap;
import java.util.Scanner;

public class ScanManager {

    /**
     * BSSID filter read by the parser. Null or empty means no BSSID filter. Only
     * getResultsForBSSID sets it; the other entry points clear it.
     */
    private String bssid;
    private String eSSID;
    private String interfaceName;
    private String folderPath;

    private String TAG = "SCAN_UTILS";

    public ScanManager() {

    }

    /**
     * Clearing bssid leaves only the ESSID filter active, so the parse ends after storing the
     * first network whose SSID matches, ignoring case.
     */
    public HashMap<String, ScanResultInfo> getResultsForESSID(final String pathToFolder, String iName, String ssid) {
        interfaceName = iName;
        folderPath = pathToFolder;

        eSSID = ssid;
        bssid = null;
        return getResults();
    }

    public HashMap<String, ScanResultInfo> getResultsForBSSID(final String pathToFolder, String iName, String bssidS) {
        interfaceName = iName;
        folderPath = pathToFolder;

        bssid = bssidS;
        eSSID = null;
        return getResults();
    }

    /**
     * Clears both filters, so every block is parsed until the output ends.
     */
    public HashMap<String, ScanResultInfo> getResults(final String pathToFolder, String iName) {
        interfaceName = iName;
        folderPath = pathToFolder;

        bssid = null;
        eSSID = null;
        return getResults();
    }

    /**
     * Runs iwlist from the folder with its output redirected to _output.txt, then parses that file
     * into a map keyed by BSSID. Any exception, including one from a malformed number, ends the
     * parse and returns the records stored before it.
     */
    private HashMap<String, ScanResultInfo> getResults() {
        HashMap<String, ScanResultInfo> output = new HashMap<>();

        try {

            final String zapExePath = folderPath + "/iwlist";
            final String outputPath = folderPath + "/_output.txt";
            // Redirection with '>' is a shell feature, so the command goes through sh -c instead
            // of being passed to exec directly. Each run overwrites _output.txt.
            final String[] inputParams = {"sh", "-c", zapExePath + " " + interfaceName
                    + " scanning >" + outputPath};

            Process iwProcess = Runtime.getRuntime().exec(inputParams);
            // Blocks until iwlist exits, so the file is fully written before it is read.
            iwProcess.waitFor();

            String againOutput = ScanUtils.readFileAsString(outputPath, null);

            Scanner scanner = new Scanner(againOutput);

            // Stays null until the first "STARTING NEW" line. A field line before that throws a
            // NullPointerException, which the catch turns into an empty result.
            ScanResultInfo info = null;

            StringBuilder rawIE = new StringBuilder();

            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                if (ScanUtils.isNullOrEmpty(line)) {
                    continue;
                }
                line = line.trim();
                line = line.replaceAll("\t", "");
                // A new block header first stores the previous record: its raw IE data is parsed,
                // the maximum rate is filled in, and it is put under its BSSID. A repeated BSSID
                // replaces the earlier entry.
                if (line.startsWith("STARTING NEW")) {
                    if (info != null) {
                        info.parseIEData(rawIE.toString());
                        info.populateMaxDataRate();
                        output.put(info.getBssid(), info);
                        // The BSSID filter is checked before the ESSID filter. The break leaves
                        // the loop with the matching record already in output.
                        if (!ScanUtils.isNullOrEmpty(bssid)
                                && info.getBssid().toUpperCase().equals(bssid.toUpperCase())) {
                            break;
                        } else if (!ScanUtils.isNullOrEmpty(eSSID)
                                && info.getSsid().toUpperCase().equals(eSSID.toUpperCase())) {
                            break;
                        }
                    }
                    // A fresh builder and record keep IE text and fields from leaking between
                    // networks.
                    rawIE = new StringBuilder();
                    info = new ScanResultInfo();
                    continue;
                }
                // Without a colon, begin is -1 and value is the whole line. For "Channel:6" the
                // value is "6".
                int begin = line.indexOf(":");
                String value = line.substring(begin + 1);
                // Matching is by substring, so this order matters: a BSSID line also contains
                // "SSID" and must be caught here first.
                if (line.indexOf("BSSID") > -1) {
                    value = value.trim();
                    info.setBssid(value);
                } else if (line.indexOf("Protocol") > -1) {
                    value = value.trim();
                    value = value.replaceAll("IEEE", "").trim();
                    info.setRadio(value);
                } else if (line.indexOf("Channel") > -1) {
                    // Integer.valueOf throws on text that is not an integer, which ends the whole
                    // parse.
                    info.setChannel(Integer.valueOf(value.trim()));
                } else if (line.indexOf("Quality") > -1) {
                    value = value.trim();
                    value = value.replaceAll("Quality=", "");
                    info.setQuality(value);
                } else if (line.indexOf("Frequency") > -1) {
                    value = value.trim();
                    value = value.replaceAll("GHz", "");
                    value = value.replaceAll("MHz", "");
                    // A Frequency line overrides any channel set earlier. For "2.437 GHz" the
                    // value 2.437 becomes 2437.0 before conversion; a value in MHz is kept.
                    double d = Double.parseDouble(value);
                    info.setChannel(ScanUtils.convertFrequencyToChannel(line.indexOf("GHz") > -1 ? 1000.0 * d : d));
                } else if (line.indexOf("SSID") > -1) {
                    value = value.replaceAll("\"", "");
                    if (ScanUtils.isNullOrEmpty(value)) {
                        value = "[Hidden]";
                    }
                    info.setSsid(value);
                } else if (line.indexOf("Mode") > -1) {
                    if (!ScanUtils.isNullOrEmpty(value) && "Ad-Hoc".equals(value)) {
                        info.setIbss("yes");
                        info.setNetworkType("IBSS");
                    } else {
                        info.setIbss("no");
                    }
                } else if (line.indexOf("RSSI") > -1) {
                    // Strips '=', spaces and "dBm", so "= -55 dBm" becomes "-55".
                    value = value.replaceAll("=", "");
                    value = value.replaceAll(" ", "");
                    value = value.replaceAll("dBm", "");
                    info.setRssi(value);
                } else if (line.indexOf("Noise") > -1 && line.indexOf("Q_Noise") == -1) {
                    value = value.replaceAll("=", "");
                    value = value.replaceAll(" ", "");
                    value = value.replaceAll("dBm", "");
                    info.setNoise(value);
                } else if (line.indexOf("Q_Noise") > -1) {
                    value = value.replaceAll("=", "");
                    value = value.replaceAll(" ", "");
                    value = value.replaceAll("dBm", "");
                } else if (line.indexOf("Quality") > -1) {
                    info.setQuality(value);
                } else if (line.indexOf("Encryption key") > -1) {
                    // "on" maps to "Enabled" and "off" maps to "Open". Any other text is stored
                    // unchanged.
                    if (ScanUtils.isNullOrEmpty(value)) {
                        value = "";
                    } else if (value.equals("on")) {
                        value = "Enabled";
                    } else if (value.equals("off")) {
                        value = "Open";
                    }
                    info.setAuthentication(value);
                } else if (line.indexOf("RAW_IE_MP") > -1) {
                    // RAW_IE_MP fragments are joined with no separator and parsed once, when the
                    // block closes.
                    rawIE.append(value);
                } else if (line.indexOf("FINISHED SHOWING") > -1 && info != null) {
                    info.parseIEData(rawIE.toString());
                    info.populateMaxDataRate();
                    output.put(info.getBssid(), info);
                    rawIE = new StringBuilder();
                }
            }
            scanner.close();
            return output;
        } catch (Exception e) {
            // Returns whatever was stored before the failure. For an InterruptedException, the
            // interrupt flag is set again so the caller can still see it.
            e.printStackTrace();
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            try {
                return output;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
