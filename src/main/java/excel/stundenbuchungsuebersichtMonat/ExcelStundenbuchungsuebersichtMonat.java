/*
 * Builds a monthly overview of booked hours as an Excel workbook from an XML export, with one
 * sheet per person, then opens it in Excel through COM automation to add comments, filters, print
 * titles and borders. The constructor reads the people from the XML file. For each person it
 * writes the page header, two title rows, one row per booking and a SUBTOTAL row through the
 * POI-based export maker, and records that sheet's booking count in zeilenanzahlList. openDocument
 * then writes the file, reopens it in Excel and visits sheets 1..sheetanzahl in the same order, so
 * the row counts and the person list must line up by index.
 */
package excel.stundenbuchungsuebersichtMonat;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import de.archimedon.base.util.excel.excelExporter.XmlExportToExcelMaker;

import excel.ExcelExport;
import excel.XmlExportHelper;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFHeader;

import xmlObjekte.XmlArbeitspaket;
import xmlObjekte.XmlPerson;
import xmlObjekte.XmlProject;
import xmlObjekte.XmlStundenbuchung;

public class ExcelStundenbuchungsuebersichtMonat extends ExcelExport {

	/**
	 * Column titles in written order; they double as translation keys, and their count sets the
	 * span of the merged first row, the autofilter and the borders.
	 */
	private static final String[] headerNames = new String[] {"Tag", "Datum", "Projekt-Nr.", "Projektname", "AP-Nr.", "AP-Name", "Stunden", "Bemerkung", "LA", "VAP-Typ"};
	/**
	 * Number of people read from the XML data, which is the number of sheets openDocument visits.
	 */
	private final int sheetanzahl;
	/**
	 * Set to headerNames.length for each sheet; openDocument subtracts one to get the last
	 * zero-based column index.
	 */
	private int spaltenanzahl;
	/**
	 * Per sheet, in sheet order, the number of booking rows, i.e. fillDocument's result minus the
	 * two title rows.
	 */
	private final List<Integer> zeilenanzahlList;

	public ExcelStundenbuchungsuebersichtMonat(String dateiName) throws Exception {
		super(dateiName);

		XmlToObjectsStundenbuchungsuebersichtMonat xmlObjects = new XmlToObjectsStundenbuchungsuebersichtMonat(dateiName);
		sheetanzahl = xmlObjects.size();
		zeilenanzahlList = new ArrayList<Integer>();

		XmlExportToExcelMaker exportToExcelMaker = new XmlExportToExcelMaker(
				XmlExportHelper.getInstance().convertXmlFilenameToExcelFilename(dateiName),
				xmlObjects.getTranslation("xxx"), 0, 0, StylesStundenbuchungsuebersichtMonat.getInstance(), true);

		// The first person's name goes onto the sheet the maker starts with; each later person
		// gets a new sheet named "Nachname, Vorname".
		boolean isFirstSheet = true;
		for (XmlPerson xmlPerson : xmlObjects) {

			if (isFirstSheet) {
				exportToExcelMaker.setSheetName(xmlPerson.getNachname() + ", " + xmlPerson.getVorname());
				isFirstSheet = false;
			}
			else {
				exportToExcelMaker.addSheet(xmlPerson.getNachname() + ", " + xmlPerson.getVorname(), true, true);
			}

			spaltenanzahl = headerNames.length;

			setHeaderOfSheet(exportToExcelMaker, xmlObjects);

			setHeaderRowOfSheet(exportToExcelMaker, xmlObjects, xmlPerson);

			int zeilenanzahl = fillDocument(exportToExcelMaker, xmlPerson, xmlObjects);

			// The footer uses the translated page pattern; freezing two rows keeps the person line
			// and column titles visible while scrolling.
			exportToExcelMaker.setStandardFooter(exportToExcelMaker.getSelectedSheet(), xmlObjects.getTranslation("Seite %1s von %2s"));
			exportToExcelMaker.createFreezePane(0, 2);
			// The subtotal row goes right after the last booking row; zeilenanzahl is that row's
			// 1-based number, e.g. 5 bookings give 7 and the range G3:G7.
			setzeTeilergebnisse(exportToExcelMaker, xmlObjects, zeilenanzahl);
			// Stores only the booking count, e.g. 7 - 2 = 5.
			zeilenanzahlList.add(zeilenanzahl-2);

		}

		// Writing the file and the Excel post-processing run once, after every sheet has been
		// built.
		openDocument(exportToExcelMaker, xmlObjects);

	}

	/**
	 * Page header: creation date on the right and translated title centred, both in Arial bold 12;
	 * the date uses the default locale's short format.
	 */
	private void setHeaderOfSheet(XmlExportToExcelMaker exportToExcelMaker,
			XmlToObjectsStundenbuchungsuebersichtMonat xmlObjects) {
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

		HSSFHeader header = exportToExcelMaker.getHeader();
		header.setRight(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short)12)
				+ String.format(xmlObjects.getTranslation("Stand: %1s"), df.format(xmlObjects.getErstellungsdatum())));
		header.setCenter(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short)12)
				+ xmlObjects.getTranslation("Monatsübersicht der Leistungsverbuchung"));
	}

	/**
	 * Writes row 1 with person, team and period (later merged across all columns) and row 2 with
	 * the translated column titles.
	 */
	private void setHeaderRowOfSheet(XmlExportToExcelMaker exportToExcelMaker,
			XmlToObjectsStundenbuchungsuebersichtMonat xmlObjects, XmlPerson xmlPerson) {
		HSSFCellStyle schriftBoldLeft = StylesStundenbuchungsuebersichtMonat.getInstance().getHeaderBoldNormalLeftTopStyle();
		HSSFCellStyle schriftBoldCenter = StylesStundenbuchungsuebersichtMonat.getInstance().getHeaderBoldNormalCenterTopStyle();

		exportToExcelMaker.insertRow();
		// -1 marks an unset month or year; the period then falls back to the from-to date range.
		if (xmlObjects.getMonat() != -1 && xmlObjects.getJahr() != -1) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.set(Calendar.YEAR, xmlObjects.getJahr());
			// getMonat goes straight into Calendar.MONTH, so it is read as 0-based (0 = January).
			calendar.set(Calendar.MONTH, xmlObjects.getMonat());
			// Setting day 1 keeps the calendar from rolling into the next month when today's day
			// is missing in the target month, e.g. the 31st in a 30-day month.
			calendar.set(Calendar.DATE, 1);

			exportToExcelMaker.writeNewCell(xmlObjects.getTranslation("Person") + ": " + xmlPerson.getNachname() + ", " + xmlPerson.getVorname()
				+ "        " + xmlObjects.getTranslation("Team") + ": " + xmlPerson.getTeamToken() + " " + xmlPerson.getTeamName()
				+ "        " + xmlObjects.getTranslation("Zeitraum") + ": " + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + calendar.get(Calendar.YEAR), schriftBoldLeft);
		}
		else {
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

			exportToExcelMaker.writeNewCell(xmlObjects.getTranslation("Person") + ": " + xmlPerson.getNachname() + ", " + xmlPerson.getVorname()
				+ "        " + xmlObjects.getTranslation("Team") + ": " + xmlPerson.getTeamToken() + " " + xmlPerson.getTeamName()
				+ "        " + xmlObjects.getTranslation("Zeitraum") + ": " + df.format(xmlObjects.getFromDate()) + " - " + df.format(xmlObjects.getToDate()), schriftBoldLeft);
		}

		exportToExcelMaker.insertRow();
		for (String header : headerNames) {
			exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(header), schriftBoldCenter);
		}

		// Merges row 0 from column 0 to column 9 so the long person line spans the whole table.
		exportToExcelMaker.addMergedRegion(0, 0, 0, headerNames.length-1);
	}

	/**
	 * Writes one row per booking, ten cells in headerNames order. It returns the 1-based number of
	 * the last row written: two title rows plus one per booking, so an empty list returns 2.
	 */
	private int fillDocument(XmlExportToExcelMaker exportToExcelMaker, XmlPerson xmlPerson, XmlToObjectsStundenbuchungsuebersichtMonat xmlObjects) {
		HSSFCellStyle normalLeftStyle = StylesStundenbuchungsuebersichtMonat.getInstance().getNormalLeftStyle();
		HSSFCellStyle normalRightStyle = StylesStundenbuchungsuebersichtMonat.getInstance().getNormalRightStyle();
		HSSFCellStyle doubleNormalRightStyle = StylesStundenbuchungsuebersichtMonat.getInstance().getDoubleNormalRightStyle();
		HSSFCellStyle datumNormalRightStyle = StylesStundenbuchungsuebersichtMonat.getInstance().getDatumNormalRightStyle();
		List<XmlStundenbuchung> xmlStundenbuchungList = xmlPerson.getXmlStundenbuchungList();

		int zeilenanzahl = 2;
		for (XmlStundenbuchung xmlStundenbuchung : xmlStundenbuchungList) {
			zeilenanzahl++;
			exportToExcelMaker.insertRow();

			Date datum = xmlStundenbuchung.getDatum();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(datum);
			// The weekday's short name in the default locale.
			exportToExcelMaker.writeNewCell(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()), normalLeftStyle);
			exportToExcelMaker.writeNewCell(datum, datumNormalRightStyle);

			// Virtual work package bookings show a fixed label, the group name, "-" as the number
			// and the VAP name in place of project and package data.
			if (xmlStundenbuchung.getArbeitspaket() != null && xmlStundenbuchung.getArbeitspaket().getArbeitspaketTyp().equals("virtual_work_package_ressource")) {
				exportToExcelMaker.writeNewCell(xmlObjects.getTranslation("Virtuelles Arbeitspaket"), normalLeftStyle);
				exportToExcelMaker.writeNewCell(xmlStundenbuchung.getArbeitspaket().getGruppenname(), normalLeftStyle);
				exportToExcelMaker.writeNewCell("-", normalLeftStyle);
				exportToExcelMaker.writeNewCell(xmlStundenbuchung.getArbeitspaket().getVapName(), normalLeftStyle);
			}
			else {

				// The number comes from the parent project and the name from the first entry of
				// the parent project list.
				if (xmlStundenbuchung.getParentProject() != null) {
					exportToExcelMaker.writeNewCell(xmlStundenbuchung.getParentProject().getNummer(), normalLeftStyle);
					exportToExcelMaker.writeNewCell(xmlStundenbuchung.getParentProjektList().get(0).getName(), normalLeftStyle);
				}
				else {
					exportToExcelMaker.writeNewCell("", normalLeftStyle);
					exportToExcelMaker.writeNewCell("", normalLeftStyle);
				}

				// Without a work package, both the number and name columns show "-".
				if (xmlStundenbuchung.getArbeitspaket() != null) {
					exportToExcelMaker.writeNewCell(xmlStundenbuchung.getArbeitspaket().getArbeitspaketnummer(), normalRightStyle);
					exportToExcelMaker.writeNewCell(xmlStundenbuchung.getArbeitspaket().getName(), normalLeftStyle);
				}
				else {
					exportToExcelMaker.writeNewCell("-", normalRightStyle);
					exportToExcelMaker.writeNewCell("-", normalLeftStyle);
				}
			}

			int gebuchteMinuten = xmlStundenbuchung.getGebuchteMinuten();
			// Converts minutes to decimal hours, truncated to two places in integers, so no floating
			// point error cuts a hundredth too many. For example, 50 minutes gives 83.33, cut to 83,
			// which is 0.83 hours; 69 minutes gives 1.15; 90 minutes gives 1.5.
			gebuchteMinuten = gebuchteMinuten * 100 / 60;
			double stundenDezimal = (gebuchteMinuten / 100.0);

			// Hours go into column G, which the subtotal row sums.
			exportToExcelMaker.writeNewCell(stundenDezimal, doubleNormalRightStyle);
			exportToExcelMaker.writeNewCell(xmlStundenbuchung.getBemerkung(), normalLeftStyle);

			if (xmlStundenbuchung.getLeistungsart() != null) {
				exportToExcelMaker.writeNewCell(xmlStundenbuchung.getLeistungsart().getName(), normalLeftStyle);
			}
			else {
				exportToExcelMaker.writeNewCell("", normalLeftStyle);
			}

			// Only virtual work packages carry a VAP type; every other row gets "-", so each row
			// ends with its tenth cell.
			if (xmlStundenbuchung.getArbeitspaket() != null && xmlStundenbuchung.getArbeitspaket().getArbeitspaketTyp().equals("virtual_work_package_ressource")) {
				XmlArbeitspaket vap = xmlStundenbuchung.getArbeitspaket();
				if (vap.getVapTyp() != null) {
					exportToExcelMaker.writeNewCell(vap.getVapTyp(), normalLeftStyle);
				}
				else {
					exportToExcelMaker.writeNewCell("-", normalLeftStyle);
				}
			}
			else {
				exportToExcelMaker.writeNewCell("-", normalLeftStyle);
			}
		}

		return zeilenanzahl;
	}

	/**
	 * Schreibt die Summe der Stunden (Spalte G) als Teilergebnis in eine Zeile
	 * unterhalb der letzten Datenzeile.
	 * @param exportToExcelMaker XmlExportToExcelMaker
	 * @param xmlObjects XmlToObjectsStundenbuchungsuebersichtMonat
	 * @param zeilenanzahl int Die letzte Datenzeile der Tabelle
	 */
	private void setzeTeilergebnisse(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectsStundenbuchungsuebersichtMonat xmlObjects, int zeilenanzahl) {
		HSSFCellStyle doubleNormalRightStyle = StylesStundenbuchungsuebersichtMonat.getInstance().getDoubleNormalRightStyle();

		exportToExcelMaker.insertRow();
		// Six empty cells skip columns A to F so the formula lands in column G, the hours column.
		exportToExcelMaker.insertCell();
		exportToExcelMaker.insertCell();
		exportToExcelMaker.insertCell();
		exportToExcelMaker.insertCell();
		exportToExcelMaker.insertCell();
		exportToExcelMaker.insertCell();
		HSSFCell zelle = exportToExcelMaker.insertCell();
		zelle.setCellStyle(doubleNormalRightStyle);
		// SUBTOTAL function 9 sums only visible rows, so the total follows the autofilter; the
		// data starts in row 3, after the two title rows.
		zelle.setCellFormula("SUBTOTAL(9,G3:G"+zeilenanzahl + ")");
	}

	/**
	 * Adds a comment in column 3 to each non-virtual booking row, listing its parent projects as
	 * "Nummer Name" lines.
	 */
	private void kommentareEinfuegen(Dispatch sheet, XmlExportToExcelMaker exportToExcelMaker, List<XmlStundenbuchung> xmlStundenbuchungList) {
		// zeile starts at 2, just after the two title rows, and advances once per booking, skipped
		// ones included, in the order fillDocument wrote them.
		int zeile = 2;
		for (XmlStundenbuchung xmlStundenbuchung : xmlStundenbuchungList) {
			if (xmlStundenbuchung.getArbeitspaket() != null && xmlStundenbuchung.getArbeitspaket().getArbeitspaketTyp().equals("virtual_work_package_ressource")) {
				zeile++;
				continue;
			}

			String comment = "";
			String nummerName = "";
			// Box size is about 5 units per character of the longest line and 11 per line, with
			// height starting at 1; e.g. 3 projects and a 20-character longest line give 100 by
			// 44.
			int length = -1, height = 1;
			List<XmlProject> parentProjekteList = xmlStundenbuchung.getParentProjektList();
			for (XmlProject xmlProject : parentProjekteList) {
				nummerName = xmlProject.getNummer() + " " + xmlProject.getName();
				comment = comment + nummerName + "\n";
				if (nummerName.length() > length) {
					length = nummerName.length();
				}

				height++;
			}
			if (nummerName.length() > length) {
				length = nummerName.length();
			}

			exportToExcelMaker.addComment(sheet, comment, 3, zeile++, length*5, height*11);
		}

	}

	/**
	 * Reopens the written workbook in Excel via COM and, for each sheet, adds comments, the
	 * autofilter, print title rows, column widths and borders, then saves and shows Excel.
	 */
	private void openDocument(XmlExportToExcelMaker exportToExcelMaker,
			XmlToObjectsStundenbuchungsuebersichtMonat xmlObjects) throws Exception {

		// schreibe das Dokument in einem Durchgang und im Anschluss oeffnen
		exportToExcelMaker.writeDocument();

		// ========================
		// Direkt in Excel öffnen
		// ========================
		ActiveXComponent excel = new ActiveXComponent("Excel.Application");

		Dispatch workbooks = excel.getProperty("Workbooks").toDispatch();
		// The file is opened from the working directory joined with the maker's file name, so
		// writeDocument must have placed it there first.
		Dispatch work = Dispatch.call(
			workbooks,
			"Open",
			System.getProperty("user.dir") //Working Directory holen
			+ File.separator //OS abhängig ("\" fuer windows)
			+ exportToExcelMaker.getDateiname())
			.toDispatch();

		for (int aktuellesSheet = 1; aktuellesSheet <= sheetanzahl; ++aktuellesSheet) {

			// mit Item kann man auf eine Seite in der Excel Datei zugreifen der Parameter geht von 1..n (ansonsten kommt ein Fehler)
			Dispatch worksheets = Dispatch.get(work, "Worksheets").toDispatch();
			Dispatch sheet = Dispatch.call(worksheets, "Item", aktuellesSheet).toDispatch();

			// Seite aktivieren wird benötigt um die Seiten Einrichtung vorzunehmen
			Dispatch.call(sheet, "Activate");
			int spaltenAnzahl = spaltenanzahl - 1;
			// The zero-based index of the last booking row, e.g. 5 bookings give 6, because rows 0
			// and 1 are the title rows.
			int zeilenAnzahl = zeilenanzahlList.get(aktuellesSheet-1) + 1;
			String leistungsartString = xmlObjects.getTranslation("Leistungsart");

			// Comments the "LA" column title in row 1, column 8 with the full translated word.
			exportToExcelMaker.addComment(sheet, leistungsartString, 8, 1, leistungsartString.length()*5, 11);
			List<XmlStundenbuchung> xmlStundenbuchungList = xmlObjects.getXmlPersonList().get(aktuellesSheet-1).getXmlStundenbuchungList();
			kommentareEinfuegen(sheet, exportToExcelMaker, xmlStundenbuchungList);
			// The filter covers columns 0 through the last column on the title row; the SUBTOTAL
			// cell then totals only the rows left visible.
			exportToExcelMaker.setAutoFilter2(sheet, 0, spaltenAnzahl, 2);
			exportToExcelMaker.setPrintTitleRows(sheet, 1, 2);
			exportToExcelMaker.setAutoSizeForColumn(sheet);
			// Borders the table from the person line through the last booking row.
			exportToExcelMaker.setBorderOnZellen(sheet, 0, 0, spaltenAnzahl, zeilenAnzahl, 2);

			// Separate border style for the two title rows.
			exportToExcelMaker.setBorderOnZellen(sheet, 0, 0, spaltenAnzahl, 1, 3);
			// Borders only the subtotal cell in column G, one row below the last booking.
			exportToExcelMaker.setBorderOnZellen(sheet, 6, zeilenAnzahl+1, 6, zeilenAnzahl+1, 2);
		}
		// Saves the workbook again so the comments, filters and borders added through Excel are
		// kept.
		Dispatch.call(work, "Save");

		// Excel Anwendung sichtbar machen
		excel.setProperty("Visible", new Variant(true));
		// Hands Excel back after making it visible, leaving the workbook open for the user.
		exportToExcelMaker.releaseExcel();
	}
}
