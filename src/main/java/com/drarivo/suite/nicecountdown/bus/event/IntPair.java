/*
 * Mutable holder for two public int values, first and second.
 */
package com.drarivo.suite.nicecountdown.bus.event;

public class IntPair{
	public int first;
	public int second;
	
	public IntPair(int first, int second){
		this.first = first;
		this.second = second;
	}
}
