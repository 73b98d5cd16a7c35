package xmlObjekte;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Wandelt die Texte der XML-Dateien in Werte um. Die Setter werden auch mit Teilen eines Textes
 * aufgerufen, daher wirft keine Methode eine Exception.
 */
public class XmlHelpers {

	private static XmlHelpers instance;

	private XmlHelpers() {
	}

	public static XmlHelpers getInstance() {
		if (instance == null) {
			instance = new XmlHelpers();
		}
		return instance;
	}

	/**
	 * @return das Datum im Format yyyy-MM-dd, null wenn der Text kein solches Datum ist
	 */
	public Date createDateFromString(String datum) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(datum);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * @return die Zahl, 0 wenn der Text keine Zahl ist
	 */
	public int createIntegerFromString(String zahl) {
		try {
			return Integer.parseInt(zahl);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
