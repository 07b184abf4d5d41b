/*
 * One hop's result; the strings start empty, so a hop with no answer carries only num.
 */
package com.ixletra.traceroute;

public class NodeInfo {
	public int num;
	public String asn = "";
	public String domain = "";
	public String ip = "";
	public String times = "";
	
	public String toString() {
		return "NodeInfo [asn=" + asn + ", domain=" + domain + ", ip=" + ip
				+ ", num=" + num + ", times=" + times + "]";
	}	
	
}
