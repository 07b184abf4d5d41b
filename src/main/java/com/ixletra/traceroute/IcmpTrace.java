package com.ixletra.traceroute;

public class IcmpTrace {

  private String LOG_TAG = "TRCRT_ICMP";
  private TraceStatus traceStatus;

  private int ping_count;
  private int maxhops;
  private boolean dnslookup;
  private AsnLookup asnLookup = null;
  private boolean interrupted = false;

  public IcmpTrace(Config cfg, TraceStatus traceStatus) {
    this.traceStatus = traceStatus;
    ping_count = cfg.getAttempts();
    maxhops = cfg.getMaxhops();
    dnslookup = cfg.getDnsLookup();
    if (cfg.getAsnLookup()) {
        asnLookup = new AsnLookup();
    }
  }

  // ICMP probing is not implemented: every hop is treated as not yet reaching the host
  private boolean pingWithTtl(int ttl, String host) {
    return true;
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
      if (ttl == maxhops) {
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
