/*
 * Runs the bundled traceroute binary with the configured hop limit, probes per hop and port. It
 * parses each output line into NodeInfo rows and sends them as ADD_HOST, then ends with
 * TRACE_COMPLETE or TRACE_ERROR. Reading blocks on the process output, so a cancel takes effect
 * only when the next line arrives.
 */
package com.ixletra.traceroute;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UdpTrace {

  private String LOG_TAG = "TRCRT_UDP";
  private TraceStatus traceStatus;

  private int ping_count;
  private int maxhops;
  private int port = 33434;
  private boolean dnslookup;
  private AsnLookup asnLookup = null;
  private volatile boolean interrupted = false;


  public UdpTrace(Config cfg, TraceStatus traceStatus) {
    this.traceStatus = traceStatus;
    ping_count = cfg.getAttempts();
    maxhops = cfg.getMaxhops();
    dnslookup = cfg.getDnsLookup();
    port = cfg.getPort();
    if (cfg.getAsnLookup()) {
        asnLookup = new AsnLookup();
    }
  }

  public void runTraceroute(String host) {

    Log.d(LOG_TAG, "run_traceroute");
    try {
      // Flags: -n gives numeric output, -m the maximum TTL, -q the probes per hop and -p the base
      // UDP port.
      String traceroute_cmd = TracerouteInstaller.getTraceroutePath() + " " + host + " -n -m "+ maxhops + " -q " + ping_count + " -p " + port;
      Log.d(LOG_TAG, traceroute_cmd);
      Process process = Runtime.getRuntime().exec(traceroute_cmd);
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

      String line;
      int line_count = 0;

      while( (line = reader.readLine()) != null) {
        Log.d(LOG_TAG, line);
        if( interrupted ) {
          process.destroy();
          traceStatus.send_status("Trace canceled", Enums.TraceAction.TRACE_ERROR);
          return;
        }
        line_count++;

        // the first line is the traceroute header
        if (line_count == 1) continue;
        NodeInfo node_info;

        // Splitting on IPv4 addresses leaves the hop number in parts[0] and the times after the
        // i-th address in parts[i]. A line with no address yields a single part.
        String[] parts = line.split("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+");

        if (parts.length > 1) {
          Matcher m; Pattern p;
          // Removing spaces and stars from the prefix leaves the hop number; for example, " 2  "
          // becomes "2".
          String res = parts[0].replaceAll(" ", "").replaceAll("\\*", "");
          p = Pattern.compile("([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)");
          m = p.matcher(line);
          int i = 0;
          // Each address on the line becomes its own NodeInfo with the same hop number, as happens
          // when different routers answer the probes.
          while (m.find()) {
            i++;
            String ip = m.group(0);
            // Collapses spaces and turns " ms" into commas, so "  1.2 ms  1.4 ms" ends as the two
            // times separated by commas, with the trailing comma dropped.
            String times = parts[i].replaceAll(" +", " ");
            times = times.replaceAll(" ms", ", ");
            times = times.replaceAll(" \\*", "*, ");
            times = times.replaceAll("^ ", "");
            times = times.trim().replaceAll(",$", "");

            node_info = new NodeInfo();
            try {
              node_info.num = Integer.parseInt(res);
            } catch (NumberFormatException e) {
              node_info.num = 0;
            }
            node_info.ip = ip;
            if (asnLookup != null) {
              node_info.asn = asnLookup.getAsnByIp(ip);
            }
            node_info.times = times;

            if (dnslookup) {
              InetAddress addr;
              // Reverse lookup; getHostName falls back to the address text when no name is found.
              addr = InetAddress.getByName(ip);
              node_info.domain = addr.getHostName();
            }

            traceStatus.send_status(node_info, Enums.TraceAction.ADD_HOST);

          }
        } else {
          // A line with no address means no router answered, as in " 3  * * *". Splitting on
          // double spaces leaves "3" first, and the row carries only the hop number.
          String[] strs = line.split("  ");
          if (strs.length > 0) {
            String res = strs[0].replaceAll(" ", "");
            node_info = new NodeInfo();
            try {
              node_info.num = Integer.parseInt(res);
            } catch (NumberFormatException e) {
              node_info.num = 0;
            }

            traceStatus.send_status(node_info, Enums.TraceAction.ADD_HOST);
          }
        }

      }

      int exitCode = process.waitFor();
      process.destroy();
      // A non-zero exit code is reported as a failure even after rows have been sent.
      if (exitCode != 0) throw new IOException("traceroute exit code " + exitCode);
    } catch (Exception e) {
      Log.d(LOG_TAG, e.getMessage());
      // Any exception from the process or from parsing ends the trace with TRACE_ERROR and skips
      // TRACE_COMPLETE.
      traceStatus.send_status("Trace failed: " + e.getMessage(), Enums.TraceAction.TRACE_ERROR);
      return;
    }

    traceStatus.send_status("Trace complete", Enums.TraceAction.TRACE_COMPLETE);	
  }

  public void setInterrupted() {
    interrupted = true;
  }
}
