/*
 * Gathers the name and team strings of one person and the bookings added to them one at a time.
 * Setters store values unchanged. The booking list is created with the object, so it is never null
 * and starts empty.
 */
package xmlObjekte;

import java.util.ArrayList;
import java.util.List;

/**
 * Eine Person aus der XML-Datei mit ihrem Team und ihren Stundenbuchungen.
 */
public class XmlPerson {

	private String vorname;
	private String nachname;
	private String personalnummer;
	private String titel;
	private String teamName;
	private String teamToken;
	/**
	 * The getter returns this list itself, so callers see later additions and can change it
	 * directly.
	 */
	private final List<XmlStundenbuchung> xmlStundenbuchungList = new ArrayList<XmlStundenbuchung>();

	public String getVorname() {
		return vorname;
	}

	public void setVorname(String vorname) {
		this.vorname = vorname;
	}

	public String getNachname() {
		return nachname;
	}

	public void setNachname(String nachname) {
		this.nachname = nachname;
	}

	/**
	 * The setter is spelled Personalnumber although the field is personalnummer, and callers must
	 * use this spelling.
	 */
	public void setPersonalnumber(String personalnummer) {
		this.personalnummer = personalnummer;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamToken() {
		return teamToken;
	}

	public void setTeamToken(String teamToken) {
		this.teamToken = teamToken;
	}

	/**
	 * Appends with no null or duplicate check. The list keeps the order of the calls, which the
	 * getter's contract relies on.
	 */
	public void addXmlStundenbuchung(XmlStundenbuchung xmlStundenbuchung) {
		xmlStundenbuchungList.add(xmlStundenbuchung);
	}

	/**
	 * @return die Buchungen in der Reihenfolge der XML-Datei
	 */
	public List<XmlStundenbuchung> getXmlStundenbuchungList() {
		return xmlStundenbuchungList;
	}
}
