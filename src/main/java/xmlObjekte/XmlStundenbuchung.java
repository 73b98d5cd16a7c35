/*
 * Holds one booking. The date, minute and flag setters take raw text and convert it through
 * XmlHelpers or Boolean.parseBoolean. The work package, activity type and parent projects are set
 * as objects. Parent projects keep the order in which they were added, and the first one is
 * returned as the parent.
 */
package xmlObjekte;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Eine Stundenbuchung einer Person mit Arbeitspaket, Leistungsart und den übergeordneten Projekten.
 */
public class XmlStundenbuchung {

	private Date datum;
	/**
	 * Text that is not a whole number, such as "1.5" or null, becomes 0 through
	 * createIntegerFromString instead of throwing.
	 */
	private int gebuchteMinuten;
	private Date gebuchtAm;
	private String bemerkung;
	private boolean uebertragen;
	private XmlArbeitspaket arbeitspaket;
	private XmlLeistungsart leistungsart;
	private final List<XmlProject> parentProjektList = new ArrayList<XmlProject>();

	public Date getDatum() {
		return datum;
	}

	public void setDatum(String datum) {
		// Text that does not start with a yyyy-MM-dd date leaves the field null. A parsed date is
		// midnight in the default time zone.
		this.datum = XmlHelpers.getInstance().createDateFromString(datum);
	}

	public int getGebuchteMinuten() {
		return gebuchteMinuten;
	}

	public void setGebuchteMinuten(String gebuchteMinuten) {
		this.gebuchteMinuten = XmlHelpers.getInstance().createIntegerFromString(gebuchteMinuten);
	}

	public void setGebuchtAm(String gebuchtAm) {
		this.gebuchtAm = XmlHelpers.getInstance().createDateFromString(gebuchtAm);
	}

	public String getBemerkung() {
		return bemerkung;
	}

	public void setBemerkung(String bemerkung) {
		this.bemerkung = bemerkung;
	}

	public void setUebertragen(String uebertragen) {
		// Only "true", in any letter case, gives true; null, empty or any other text gives false.
		this.uebertragen = Boolean.parseBoolean(uebertragen);
	}

	public XmlArbeitspaket getArbeitspaket() {
		return arbeitspaket;
	}

	public void setArbeitspaket(XmlArbeitspaket arbeitspaket) {
		this.arbeitspaket = arbeitspaket;
	}

	public XmlLeistungsart getLeistungsart() {
		return leistungsart;
	}

	public void setLeistungsart(XmlLeistungsart leistungsart) {
		this.leistungsart = leistungsart;
	}

	/**
	 * @return das erste der übergeordneten Projekte, null wenn es keines gibt
	 */
	public XmlProject getParentProject() {
		// With P-110 added before P-100, as in the test, this returns P-110. An empty list gives
		// null, so callers must check for null before reading a number.
		return parentProjektList.isEmpty() ? null : parentProjektList.get(0);
	}

	public List<XmlProject> getParentProjektList() {
		return parentProjektList;
	}

	/**
	 * The order of these calls decides which project getParentProject returns. There is no null or
	 * duplicate check.
	 */
	public void addParentProjekt(XmlProject xmlProject) {
		parentProjektList.add(xmlProject);
	}
}
