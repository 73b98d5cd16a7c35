/*
 * Stand-in (stubs/) für JACOB, siehe com.jacob.com.Dispatch: startet kein Programm, sondern gibt
 * wie Dispatch jeden Aufruf aus.
 */
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class ActiveXComponent extends Dispatch {

	public ActiveXComponent(String programmId) {
		super(programmId);
		System.out.println("new " + programmId);
	}

	public Variant getProperty(String name) {
		return Dispatch.get(this, name);
	}

	public void setProperty(String name, Variant wert) {
		Dispatch.put(this, name, wert);
	}
}
