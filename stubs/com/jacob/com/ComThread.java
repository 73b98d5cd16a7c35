/*
 * Stand-in (stubs/) für JACOB, siehe Dispatch: gibt die COM-Objekte des Threads frei.
 */
package com.jacob.com;

public class ComThread {

	public static void Release() {
		System.out.println("ComThread.Release()");
	}
}
