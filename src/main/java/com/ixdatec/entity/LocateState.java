/*
 * Defines three distinct int codes for a locate status. Compare against these constants rather
 * than the raw numbers.
 */
package com.ixdatec.entity;

public class LocateState {
	public final static int LOCATING = 111;
	public final static int SUCCESS = 888;
	public final static int FAILED = 666;
}
