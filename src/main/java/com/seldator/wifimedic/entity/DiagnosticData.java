/*
 * Holds one row of diagnostic output: its DiagnosticsType and DiagnosticsStatus, a titel, a
 * current value, an oldValue and the isSpreter flag. Instances are plain mutable holders.
 * Constructors fill the leading fields and setters fill the rest, with no checks on any argument.
 */
package com.seldator.wifimedic.entity;

import com.seldator.wifimedic.enumeration.DiagnosticsStatus;
import com.seldator.wifimedic.enumeration.DiagnosticsType;

public class DiagnosticData {
	
	private DiagnosticsType type;
	private DiagnosticsStatus status;
	/**
	 * oldValue is not set by any constructor, so it stays null until setOldValue is called.
	 */
	private String titel, value, oldValue;
	private boolean isSpreter;
	
	public DiagnosticData(DiagnosticsType type, DiagnosticsStatus status, String titel,	String value, boolean isSpreter) {
		this.type = type;
		this.status = status;
		this.titel = titel;
		this.value = value;
		this.isSpreter = isSpreter;
	}
	
	public DiagnosticData() {
	}
	
	/**
	 * Leaves isSpreter false and oldValue null; the no-argument constructor above leaves every
	 * object field null as well.
	 */
	public DiagnosticData(DiagnosticsType type, DiagnosticsStatus status, String titel,	String value) {
		this.type = type;
		this.status = status;
		this.titel = titel;
		this.value = value;
	}
	
	public DiagnosticsType getType() {
		return type;
	}
	public void setType(DiagnosticsType type) {
		this.type = type;
	}
	public DiagnosticsStatus getStatus() {
		return status;
	}
	public void setStatus(DiagnosticsStatus status) {
		this.status = status;
	}
	public String getTitel() {
		return titel;
	}
	public void setTitel(String titel) {
		this.titel = titel;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isSpreter() {
		return isSpreter;
	}
	public void setSpreter(boolean isSpreter) {
		this.isSpreter = isSpreter;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}
}
