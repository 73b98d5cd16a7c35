/*
 * Reads a monthly hour-booking XML export with a SAX parser and turns it into XmlPerson objects,
 * each holding XmlStundenbuchung entries that carry a work package, an activity type and parent
 * projects; it also stores header values (month, year, creation date, date range) and a
 * key-to-text translation table. The whole parse runs inside the constructor, which passes this
 * object to the parser as its own handler. startElement, characters and endElement share the
 * current container, the current tag and a text cache: startElement opens a container and creates
 * its object, characters feeds the collected text into setters, and endElement attaches the
 * finished object to its parent and steps back out. Results are read afterwards through the
 * getters, getTranslation and the Iterable methods.
 */
package excel.stundenbuchungsuebersichtMonat;

import de.archimedon.emps.server.dataModel.xml.vorlage.interfaces.XmlVorlageAttributeValueConstants;
import de.archimedon.emps.server.dataModel.xml.vorlage.interfaces.XmlVorlageTagAttributeNameConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import xmlObjekte.XmlArbeitspaket;
import xmlObjekte.XmlHelpers;
import xmlObjekte.XmlLeistungsart;
import xmlObjekte.XmlPerson;
import xmlObjekte.XmlProject;
import xmlObjekte.XmlStundenbuchung;

/**
 * Klasse zum Auslesen einer XML im Excel Export für die Stundenbuchungsübersicht
 * pro Monat.
 */
public class XmlToObjectsStundenbuchungsuebersichtMonat extends DefaultHandler
		implements Iterable<XmlPerson>, XmlVorlageTagAttributeNameConstants,
		XmlVorlageAttributeValueConstants {

	/**
	 * Objects currently being filled; each one is created when its container opens and set back to
	 * null once endElement has handed it to its parent.
	 */
	private XmlPerson xmlPerson;
	private XmlStundenbuchung xmlStundenbuchung;
	private XmlArbeitspaket xmlArbeitspaket;
	private XmlLeistungsart xmlLeistungsart;
	private XmlProject xmlProject;

	/**
	 * Finished persons in document order; a person is added only when its closing tag is reached.
	 */
	private final List<XmlPerson> xmlPersonList;

	private int monat;
	private int jahr;
	private Date fromDate;
	private Date toDate;
	private Date erstellungsdatum;

	private final Map<String, String> attributeMap;
	private final Map<String, String> translationMap;

	/**
	 * The innermost open container, which picks the object that receives text; it starts at root
	 * level before the first element.
	 */
	private String aktuellerContainer = "root_xml_vorlage";
	private String aktuellerTag;
	/**
	 * Text collected for the current element so far; endElement clears it after every closing tag.
	 */
	private String tempCharacterString = "";

	/**
	 * All parsing happens here, so getters and iteration only hold data once the constructor
	 * returns; I/O errors and malformed XML surface as the declared exceptions.
	 */
	public XmlToObjectsStundenbuchungsuebersichtMonat(final String xmlFilename)
			throws ParserConfigurationException, SAXException, IOException {
		this.xmlPersonList = new ArrayList<XmlPerson>();
		this.attributeMap = new HashMap<String, String>();
		this.translationMap = new HashMap<String, String>();

		final File xmlDatei = new File(xmlFilename);

		// Externe Entities und DTDs nicht laden
		final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// setFeature throws if the parser does not recognize one of these feature names, which
		// aborts construction before any parsing starts.
		saxParserFactory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		saxParserFactory.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
		final SAXParser saxParser = saxParserFactory.newSAXParser();
		saxParser.parse(xmlDatei, this);
	}

	@Override
	public String toString() {
		// The values follow each other with no separators, e.g. month 3 shows as "Monat: 3"
		// directly followed by "Jahr: ...".
		String string = "{";
		string += "Erstellungsdatum: " + getErstellungsdatum();
		string += "Monat: " + getMonat();
		string += "Jahr: " + getJahr();
		string += "}";
		return string;

	}

	// ------------------------------- XML-Parsing
	// -------------------------------------------------------

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qualifiedName, final Attributes attributes) {
		// A parser that is not namespace aware passes an empty local name, so the qualified name
		// is used instead; endElement applies the same rule.
		final String elementName = "".equals(localName) ? qualifiedName
				: localName;

		// Only header, translations and person open a container at root level. The check then
		// falls through to the branches below in the same call, so for person the person branch
		// runs immediately and sets the tag to "person".
		if (aktuellerContainer.equals("root_xml_vorlage")) {
			aktuellerTag = elementName;
			if (elementName.equals("header")) {
				aktuellerContainer = "header";

				// The month and year attributes are read at once because the map is the shared
				// field that the next getAttributes call clears.
				final Map<String, String> attributeMap = getAttributes(attributes);
				setMonat(attributeMap.get("month"));
				setJahr(attributeMap.get("year"));
			} else if (elementName.equals("translations")) {
				aktuellerTag = "translations";
				aktuellerContainer = "translations";
			} else if (elementName.equals("person")) {
				aktuellerContainer = "person";

				xmlPerson = new XmlPerson();
			}
		}

		if (aktuellerContainer.equals("header")) {
			// Den nächsten Tag setzen, um später den Character-Data wert des
			// Tags auswerten zu können
			aktuellerTag = elementName;
		} else if (aktuellerContainer.equals("translations")) {
			aktuellerTag = elementName;
			// Each translated element adds one key/value pair; a repeated key overwrites the
			// earlier value.
			if (elementName.equals("translated")) {
				final Map<String, String> attributeMap = getAttributes(attributes);
				final String key = attributeMap.get("key");
				final String value = attributeMap.get("value");

				translationMap.put(key, value);
			}
		} else if (aktuellerContainer.equals("person")) {
			aktuellerTag = elementName;

			// Leaf elements such as date or minutes_booked stay tags inside the booking container.
			// Only work_package, activity_type and parent_project_elements open a deeper
			// container.
			if (elementName.equals("TAG_STUNDENBUCHUNG")) {
				aktuellerContainer = elementName;

				xmlStundenbuchung = new XmlStundenbuchung();
			} else if (elementName.equals("team")) {
				aktuellerContainer = elementName;
			}
		} else if (aktuellerContainer.equals("team")) {
			aktuellerTag = elementName;
		} else if (aktuellerContainer.equals("TAG_STUNDENBUCHUNG")) {
			aktuellerTag = elementName;

			if (elementName.equals("work_package")) {
				aktuellerContainer = elementName;

				xmlArbeitspaket = new XmlArbeitspaket();

				final Map<String, String> attributeMap = getAttributes(attributes);
				// The work package type comes from an attribute, which is only available here and
				// not in characters.
				xmlArbeitspaket.setArbeitspaketTyp(attributeMap.get("type"));
			} else if (elementName.equals("activity_type")) {
				aktuellerContainer = elementName;

				xmlLeistungsart = new XmlLeistungsart();
			} else if (elementName.equals("parent_project_elements")) {
				aktuellerContainer = elementName;
			}
		} else if (aktuellerContainer.equals("work_package")) {
			aktuellerTag = elementName;
		} else if (aktuellerContainer.equals("activity_type")) {
			aktuellerTag = elementName;
		} else if (aktuellerContainer.equals("parent_project_elements")) {
			aktuellerTag = elementName;

			if (elementName.equals("project")) {
				aktuellerContainer = elementName;

				xmlProject = new XmlProject();
			}
		} else if (aktuellerContainer.equals("project")) {
			aktuellerTag = elementName;
		}
	}

	/**
	 * Copies the attributes into the single reused attributeMap field after clearing it, so every
	 * call overwrites the map returned by the previous call. Entries whose local name is null are
	 * skipped, null input yields an empty map, and a repeated name keeps its last value.
	 */
	public Map<String, String> getAttributes(final Attributes attributes) {
		this.attributeMap.clear();

		if (attributes != null) {
			for (int i = 0; i < attributes.getLength(); i++) {
				String attributeName = attributes.getLocalName(i);

				if (attributeName != null) {
					// Kein Namespace vorhanden: qualifizierten Namen verwenden
					if ("".equals(attributeName)) {
						attributeName = attributes.getQName(i);
					}

					attributeMap.put(attributeName, attributes.getValue(i));
				}
			}
		}
		return attributeMap;
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qualifiedName) {
		final String elementName = "".equals(localName) ? qualifiedName
				: localName;

		// Elements are matched by name alone, not by the current container, and each closing
		// container steps back to its parent: project goes to parent_project_elements, then
		// TAG_STUNDENBUCHUNG, then person, then root. Closing leaf elements such as forename only
		// clear the cache.
		if (elementName.equals("header")) {
			aktuellerTag = "root_xml_vorlage";
			aktuellerContainer = "root_xml_vorlage";
		} else if (elementName.equals("translations")) {
			aktuellerTag = "root_xml_vorlage";
			aktuellerContainer = "root_xml_vorlage";
		} else if (elementName.equals("person")) {
			aktuellerTag = "root_xml_vorlage";
			aktuellerContainer = "root_xml_vorlage";

			xmlPersonList.add(xmlPerson);
			xmlPerson = null;
		} else if (elementName.equals("team")) {
			aktuellerTag = "person";
			aktuellerContainer = "person";
		} else if (elementName.equals("TAG_STUNDENBUCHUNG")) {
			aktuellerTag = "person";
			aktuellerContainer = "person";

			// The booking goes to the person whose container encloses it, so bookings must appear
			// inside a person element.
			xmlPerson.addXmlStundenbuchung(xmlStundenbuchung);
			xmlStundenbuchung = null;
		} else if (elementName.equals("work_package")) {
			aktuellerTag = "TAG_STUNDENBUCHUNG";
			aktuellerContainer = "TAG_STUNDENBUCHUNG";

			xmlStundenbuchung.setArbeitspaket(xmlArbeitspaket);
			xmlArbeitspaket = null;
		} else if (elementName.equals("activity_type")) {
			aktuellerTag = "TAG_STUNDENBUCHUNG";
			aktuellerContainer = "TAG_STUNDENBUCHUNG";

			xmlStundenbuchung.setLeistungsart(xmlLeistungsart);
			xmlLeistungsart = null;
		} else if (elementName.equals("parent_project_elements")) {
			aktuellerTag = "TAG_STUNDENBUCHUNG";
			aktuellerContainer = "TAG_STUNDENBUCHUNG";
		} else if (elementName.equals("project")) {
			aktuellerTag = "parent_project_elements";
			aktuellerContainer = "parent_project_elements";

			// Each closing project makes one addParentProjekt call, so several projects under
			// parent_project_elements are added in document order.
			xmlStundenbuchung.addParentProjekt(xmlProject);
			xmlProject = null;
		}

		// Character-Data Cache komplett löschen
		tempCharacterString = "";
	}

	@Override
	public void characters(final char[] buf, final int offset, final int len)
			throws SAXException {

		// SAX may deliver an element's text in several chunks. Each chunk is appended to the
		// cache, and the matching setter runs again with the full text so far, so the last call
		// wins. For example, chunks "Mü" and "ller" give setNachname("Mü") and then
		// setNachname("Müller").
		final String string = new String(buf, offset, len);
		// A chunk of whitespace only, such as the "\n\t" between indented elements, is skipped
		// while nothing is cached yet.
		if (tempCharacterString.isEmpty() && string.isBlank()) {
			tempCharacterString = "";
			return;
		}

		if (tempCharacterString.equals("")) {
			tempCharacterString = string;
		} else {
			tempCharacterString += string;
		}

		// The same tag name goes to different fields depending on the container: name goes to the
		// team, work package, activity type or project, and TAG_BESCHREIBUNG becomes the booking
		// remark or the activity type description.
		if (aktuellerContainer.equals("header")) {
			if (aktuellerTag.equals("creation_date")) {
				setErstellungsdatum(tempCharacterString);
			} else if (aktuellerTag.equals("start_date")) {
				setFromDate(tempCharacterString);
			} else if (aktuellerTag.equals("end_date")) {
				setToDate(tempCharacterString);
			}
		} else if (aktuellerContainer.equals("person")) {
			if (aktuellerTag.equals("forename")) {
				xmlPerson.setVorname(tempCharacterString);
			} else if (aktuellerTag.equals("surname")) {
				xmlPerson.setNachname(tempCharacterString);
			} else if (aktuellerTag.equals("personnel_number")) {
				xmlPerson.setPersonalnumber(tempCharacterString);
			} else if (aktuellerTag.equals("title")) {
				xmlPerson.setTitel(tempCharacterString);
			}
		} else if (aktuellerContainer.equals("team")) {
			if (aktuellerTag.equals("name")) {
				xmlPerson.setTeamName(tempCharacterString);
			} else if (aktuellerTag.equals("team_token")) {
				xmlPerson.setTeamToken(tempCharacterString);
			}
		} else if (aktuellerContainer.equals("TAG_STUNDENBUCHUNG")) {
			if (aktuellerTag.equals("date")) {
				xmlStundenbuchung.setDatum(tempCharacterString);
			} else if (aktuellerTag.equals("minutes_booked")) {
				xmlStundenbuchung.setGebuchteMinuten(tempCharacterString);
			} else if (aktuellerTag.equals("TAG_GEBUCHT_AM")) {
				xmlStundenbuchung.setGebuchtAm(tempCharacterString);
			} else if (aktuellerTag.equals("TAG_BESCHREIBUNG")) {
				xmlStundenbuchung.setBemerkung(tempCharacterString);
			} else if (aktuellerTag.equals("TAG_UEBERTRAGEN")) {
				xmlStundenbuchung.setUebertragen(tempCharacterString);
			}
		} else if (aktuellerContainer.equals("work_package")) {
			if (aktuellerTag.equals("name")) {
				xmlArbeitspaket.setName(tempCharacterString);
			} else if (aktuellerTag.equals("number")) {
				xmlArbeitspaket.setNummer(tempCharacterString);
			} else if (aktuellerTag.equals("work_package_number")) {
				xmlArbeitspaket.setArbeitspaketnummer(tempCharacterString);
			} else if (aktuellerTag.equals("group_name")) {
				xmlArbeitspaket.setGruppenname(tempCharacterString);
			} else if (aktuellerTag.equals("vap_name")) {
				xmlArbeitspaket.setVapName(tempCharacterString);
			} else if (aktuellerTag.equals("vap_typ")) {
				xmlArbeitspaket.setVapTyp(tempCharacterString);
			}
		} else if (aktuellerContainer.equals("activity_type")) {
			if (aktuellerTag.equals("name")) {
				xmlLeistungsart.setName(tempCharacterString);
			} else if (aktuellerTag.equals("TAG_BESCHREIBUNG")) {
				xmlLeistungsart.setBeschreibung(tempCharacterString);
			}
		} else if (aktuellerContainer.equals("project")) {
			if (aktuellerTag.equals("name")) {
				xmlProject.setName(tempCharacterString);
			} else if (aktuellerTag.equals("number")) {
				xmlProject.setNummer(tempCharacterString);
			} else if (aktuellerTag.equals("project_number")) {
				xmlProject.setProjektnummer(tempCharacterString);
			}
		}
	}

	// ------------------------------- XML-Parsing
	// -------------------------------------------------------
	// --------------------------------
	// ZUGRIFFSMETHODEN---------------------------------------------
	// --------------------------------

	public Date getErstellungsdatum() {
		return erstellungsdatum;
	}

	/**
	 * Because characters calls this once per chunk, a split creation date may first be parsed from
	 * partial text before the final call stores the full value.
	 */
	public void setErstellungsdatum(final String erstellungsdatum) {
		this.erstellungsdatum = XmlHelpers.getInstance().createDateFromString(
				erstellungsdatum);
	}

	public int getMonat() {
		return monat;
	}

	public void setMonat(final String monat) {
		// The month stays 0 until a header element supplies the month attribute; year follows the
		// same rule.
		this.monat = XmlHelpers.getInstance().createIntegerFromString(monat);
	}

	public int getJahr() {
		return jahr;
	}

	public void setJahr(final String jahr) {
		this.jahr = XmlHelpers.getInstance().createIntegerFromString(jahr);
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(final String fromDate) {
		this.fromDate = XmlHelpers.getInstance().createDateFromString(fromDate);
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(final String toDate) {
		this.toDate = XmlHelpers.getInstance().createDateFromString(toDate);
	}

	public String getTranslation(final String string) {
		// Returns the translated text for a key, or the key itself when the key has no entry or
		// maps to null, so a key that never appeared in translations comes back unchanged.
		return translationMap.get(string) == null ? string : translationMap
				.get(string);
	}

	// --------------------------------
	// ZUGRIFFSMETHODEN---------------------------------------------
	// --------------------------------

	// --------------------------------
	// LISTEN-METHODEN----------------------------------------------
	// --------------------------------

	@Override
	public Iterator<XmlPerson> iterator() {
		// The iterator runs over the internal list itself, in the order persons were closed in the
		// file.
		return xmlPersonList.iterator();
	}

	public int size() {
		return xmlPersonList.size();
	}

	/**
	 * The internal list is returned as is, so changes made by the caller also change what iterator
	 * and size report.
	 */
	public List<XmlPerson> getXmlPersonList() {
		return xmlPersonList;
	}
	// --------------------------------
	// LISTEN-METHODEN----------------------------------------------
	// --------------------------------
}
