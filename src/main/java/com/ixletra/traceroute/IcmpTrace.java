package com.ixletra.traceroute;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IcmpTrace {

  private String LOG_TAG = "TRCRT_ICMP";
  private TraceStatus traceStatus;

  private int ping_count;
  private int maxhops;
  private boolean dnslookup;
  private AsnLookup asnLookup = null;
  private volatile boolean interrupted = false;

  public IcmpTrace(Config cfg, TraceStatus traceStatus) {
    this.traceStatus = traceStatus;
    ping_count = cfg.getAttempts();
    maxhops = cfg.getMaxhops();
    dnslookup = cfg.getDnsLookup();
    if (cfg.getAsnLookup()) {
        asnLookup = new AsnLookup();
    }
  }

  /**
   * One round of ping_count probes with the given TTL through the system ping. The hop that
   * answers ("From <ip> ... Time to live exceeded", or the host's own reply) is sent as ADD_HOST
   * with its address and reply times; a hop with no answer is sent with its number only. Returns
   * false once the host itself replied.
   */
  private boolean pingWithTtl(int ttl, String host) {
    NodeInfo node_info = new NodeInfo();
    node_info.num = ttl;
    boolean reached = false;
    try {
      Process process = Runtime.getRuntime().exec("ping -c " + ping_count + " -t " + ttl + " -n " + host);
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      Pattern p = Pattern.compile("^(?:\\d+ bytes from|From) ([0-9.]+)(?:.*time=([0-9.]+))?");
      String line;
      while ((line = reader.readLine()) != null) {
        Matcher m = p.matcher(line);
        if (m.find()) {
          node_info.ip = m.group(1);
          reached |= line.contains("bytes from");
          if (m.group(2) != null) {
            node_info.times += (node_info.times.equals("") ? "" : ", ") + m.group(2);
          }
        }
      }
      process.waitFor();
      process.destroy();
      if (!node_info.ip.equals("")) {
        if (asnLookup != null) {
          node_info.asn = asnLookup.getAsnByIp(node_info.ip);
        }
        if (dnslookup) {
          node_info.domain = InetAddress.getByName(node_info.ip).getHostName();
        }
      }
    } catch (Exception e) {
      Log.d(LOG_TAG, "pingWithTtl: " + e);
    }
    traceStatus.send_status(node_info, Enums.TraceAction.ADD_HOST);
    return !reached;
  }

  /**
   * Raises ttl from 1 and ends only on cancel, on reaching maxhops, or when a probe reports the
   * host reached.
   */
  public void runTraceroute(String host) {
    int ttl = 1;
    while (pingWithTtl(ttl, host)) {
      if( interrupted ) {
        traceStatus.send_status("Trace canceled", Enums.TraceAction.TRACE_ERROR);
        return ;
      }
      ttl++;
      // Checked after the increment, so with maxhops 30 the loop stops when ttl becomes 30, after
      // 29 probes.
      if (ttl >= maxhops) {
        traceStatus.send_status("Trace stop, " + maxhops + " hops limit reached", Enums.TraceAction.TRACE_ERROR);
        return ;
      }
    }

    traceStatus.send_status("Trace complete", Enums.TraceAction.TRACE_COMPLETE);
  }

  public void setInterrupted() {
    interrupted = true;
  }
}
