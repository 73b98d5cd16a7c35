/*
 * Holds the name and number strings of one parent project of a booking; the setters store them
 * unchanged.
 */
package xmlObjekte;

/**
 * Ein übergeordnetes Projekt einer Stundenbuchung.
 */
public class XmlProject {

	private String name;
	/**
	 * The test reads the project number shown in the sheet, such as "P-110", from this field.
	 * projektnummer can only be set.
	 */
	private String nummer;
	private String projektnummer;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNummer() {
		return nummer;
	}

	public void setNummer(String nummer) {
		this.nummer = nummer;
	}

	public void setProjektnummer(String projektnummer) {
		this.projektnummer = projektnummer;
	}
}
