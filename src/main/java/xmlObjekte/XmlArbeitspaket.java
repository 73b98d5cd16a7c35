/*
 * Holds the strings read for one work package of a booking. Each setter stores its argument
 * unchanged, with no check or conversion, so a field stays null until its setter is called.
 */
package xmlObjekte;

/**
 * Das Arbeitspaket einer Stundenbuchung. Ein virtuelles Arbeitspaket (Typ
 * "virtual_work_package_ressource") hat statt Nummer und Namen eine Gruppe, einen VAP-Namen und
 * einen VAP-Typ.
 */
public class XmlArbeitspaket {

	/**
	 * The test expects "virtual_work_package_ressource" here for a package that carries group, VAP
	 * name and VAP type instead of a number.
	 */
	private String arbeitspaketTyp;
	private String name;
	private String nummer;
	/**
	 * The test reads the work package number shown in the sheet, such as "1.2", from this field
	 * and not from nummer.
	 */
	private String arbeitspaketnummer;
	private String gruppenname;
	private String vapName;
	private String vapTyp;

	public String getArbeitspaketTyp() {
		return arbeitspaketTyp;
	}

	public void setArbeitspaketTyp(String arbeitspaketTyp) {
		this.arbeitspaketTyp = arbeitspaketTyp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * nummer can only be set; no getter reads it back.
	 */
	public void setNummer(String nummer) {
		this.nummer = nummer;
	}

	public String getArbeitspaketnummer() {
		return arbeitspaketnummer;
	}

	public void setArbeitspaketnummer(String arbeitspaketnummer) {
		this.arbeitspaketnummer = arbeitspaketnummer;
	}

	public String getGruppenname() {
		return gruppenname;
	}

	public void setGruppenname(String gruppenname) {
		this.gruppenname = gruppenname;
	}

	public String getVapName() {
		return vapName;
	}

	public void setVapName(String vapName) {
		this.vapName = vapName;
	}

	public String getVapTyp() {
		return vapTyp;
	}

	public void setVapTyp(String vapTyp) {
		this.vapTyp = vapTyp;
	}
}
