/*
 * Stand-in (stubs/) für JACOB, siehe Dispatch: ein Wert eines COM-Aufrufs.
 */
package com.jacob.com;

public class Variant {

	private final Object wert;

	public Variant(Object wert) {
		this.wert = wert;
	}

	public Dispatch toDispatch() {
		return (Dispatch) wert;
	}

	@Override
	public String toString() {
		return String.valueOf(wert);
	}
}
