/*
 * Keeps the name and description of one activity type exactly as given; only the name can be read
 * back.
 */
package xmlObjekte;

/**
 * Die Leistungsart (LA) einer Stundenbuchung.
 */
public class XmlLeistungsart {

	private String name;
	private String beschreibung;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBeschreibung(String beschreibung) {
		this.beschreibung = beschreibung;
	}
}
