/*
 * Stand-in (stubs/) für JACOB mit Excel dahinter: JACOB verbindet nur unter Windows über eine
 * native Bibliothek mit einem laufenden Excel, beides gibt es hier nicht. Jeder Aufruf wird in
 * einer Zeile ausgegeben (Objekt, Member, Argumente), jedes Ergebnis ist ein neues Dispatch, das
 * nach dem Member und seinen Argumenten heißt. An der Datei wird nichts geändert.
 */
package com.jacob.com;

import java.io.File;
import java.util.StringJoiner;

public class Dispatch {

	private final String name;

	public Dispatch(String name) {
		this.name = name;
	}

	public static Variant call(Dispatch dispatch, String name, Object... argumente) {
		String aufruf = name + "(" + text(argumente) + ")";
		System.out.println(dispatch + "." + aufruf);
		// Wie Excel scheitert Open an einer Datei, die es nicht gibt.
		if (name.equals("Open") && !new File(argumente[0].toString()).exists()) {
			throw new RuntimeException("Excel: Datei " + argumente[0] + " nicht gefunden");
		}
		return new Variant(new Dispatch(argumente.length == 0 ? name : aufruf));
	}

	public static Variant get(Dispatch dispatch, String name) {
		System.out.println(dispatch + "." + name);
		return new Variant(new Dispatch(name));
	}

	public static void put(Dispatch dispatch, String name, Object wert) {
		System.out.println(dispatch + "." + name + " = " + text(wert));
	}

	/**
	 * Texte in Anführungszeichen, Zeilenumbrüche als \n, damit jeder Aufruf eine Zeile bleibt.
	 */
	private static String text(Object... werte) {
		StringJoiner text = new StringJoiner(", ");
		for (Object wert : werte) {
			text.add(wert instanceof String ? "\"" + ((String) wert).replace("\n", "\\n") + "\"" : String.valueOf(wert));
		}
		return text.toString();
	}

	@Override
	public String toString() {
		return name;
	}
}
