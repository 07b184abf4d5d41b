/*
 * Public double fields, all starting at 0, hold one download measurement; callers compute them and
 * keep them consistent.
 */
package com.seldator.wifimedic.entity;

public class SpeedInfo {
	
	public double kilobits = 0;
	public double megabits = 0;
	public double downspeed = 0;
	public double downStartTime = 0;
	public double downEndTime = 0;
	public double downTime = 0;
	public double downTimeMS = 0;
	public double MB = 0;
	public double KB = 0;
}
