package excel.stundenbuchungsuebersichtMonat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import excel.ExcelExport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xmlObjekte.XmlArbeitspaket;
import xmlObjekte.XmlPerson;
import xmlObjekte.XmlStundenbuchung;

/**
 * Liest das Beispiel und exportiert eine Kopie davon in target/ über den Start des Programms.
 */
class ExcelStundenbuchungsuebersichtMonatTest {

	private static final String BEISPIEL = "example/stundenbuchungsuebersichtMonat.xml";
	/**
	 * Holds the default locale from before the run; it is restored after all tests so that later
	 * test classes are not affected.
	 */
	private static Locale locale;
	private static String excelAufrufe;
	private static HSSFWorkbook workbook;

	@BeforeAll
	static void exportieren() throws Exception {
		locale = Locale.getDefault();
		// Expected texts such as "Mo." and "01.08.26" are German formats, so the locale must be
		// set before exporting.
		Locale.setDefault(Locale.GERMANY);
		// The export runs only once for the whole class. target/ must already exist, or
		// writeString throws. The workbook is then read from target/monat.xls, the name
		// XmlExportHelper derives from target/monat.xml.
		excelAufrufe = exportiere(Files.readString(Path.of(BEISPIEL)), "target/monat.xml");
		workbook = new HSSFWorkbook(new FileInputStream("target/monat.xls"));
	}

	@AfterAll
	static void zuruecksetzen() {
		Locale.setDefault(locale);
	}

	@Test
	void xmlLesen() throws Exception {
		XmlToObjectsStundenbuchungsuebersichtMonat xmlObjects = new XmlToObjectsStundenbuchungsuebersichtMonat(BEISPIEL);
		// Month and year come from the sample's month="7" year="2026" attributes, the same text
		// that zeitraumVonBis replaces.
		assertEquals(List.of(7, 2026, datum("2026-09-01"), datum("2026-08-01"), datum("2026-08-31")),
				List.of(xmlObjects.getMonat(), xmlObjects.getJahr(), xmlObjects.getErstellungsdatum(), xmlObjects.getFromDate(), xmlObjects.getToDate()));
		assertEquals("Project name", xmlObjects.getTranslation("Projektname"));
		// For a key with no translation, such as "Unbekannt", the key itself is expected back.
		assertEquals("Unbekannt", xmlObjects.getTranslation("Unbekannt"));

		List<String> personen = new ArrayList<String>();
		// The parsed object can be iterated over persons, and the expected list fixes their order
		// as in the file.
		for (XmlPerson xmlPerson : xmlObjects) {
			personen.add(xmlPerson.getNachname() + ", " + xmlPerson.getVorname() + " " + xmlPerson.getTeamToken() + " " + xmlPerson.getTeamName());
		}
		assertEquals(List.of("Mustermann, Max ENT Entwicklung", "Musterfrau, Erika VT Vertrieb"), personen);

		List<XmlStundenbuchung> buchungen = xmlObjects.getXmlPersonList().get(0).getXmlStundenbuchungList();
		// Index 1 is the first person's second booking: 69 minutes, with two parent projects
		// listed with the nearest one first.
		XmlStundenbuchung buchung = buchungen.get(1);
		assertEquals(List.of(datum("2026-08-04"), 69, "Umsetzung", "1.2", "Umsetzung", "ENT", "P-110", "Teilprojekt Beta", "P-100", "Projekt Alpha"),
				List.of(buchung.getDatum(), buchung.getGebuchteMinuten(), buchung.getBemerkung(), buchung.getArbeitspaket().getArbeitspaketnummer(),
						buchung.getArbeitspaket().getName(), buchung.getLeistungsart().getName(), buchung.getParentProject().getNummer(),
						buchung.getParentProject().getName(), buchung.getParentProjektList().get(1).getNummer(), buchung.getParentProjektList().get(1).getName()));
		assertEquals("Besprechung & Planung", buchungen.get(0).getBemerkung());
		XmlArbeitspaket vap = buchungen.get(2).getArbeitspaket();
		assertEquals(List.of("virtual_work_package_ressource", "Verwaltung", "Abwesenheit", "Urlaub"),
				List.of(vap.getArbeitspaketTyp(), vap.getGruppenname(), vap.getVapName(), vap.getVapTyp()));
	}

	@Test
	void exportSchreibtJePersonEinBlatt() {
		// There is one sheet per person, and the second person is at index 1, so sheets follow the
		// order of the persons.
		assertEquals(2, workbook.getNumberOfSheets());
		assertEquals("Musterfrau, Erika", workbook.getSheetName(1));
		HSSFSheet sheet = workbook.getSheet("Mustermann, Max");
		assertEquals(List.of("Person: Mustermann, Max        Team: ENT Entwicklung        Period: August 2026"), werte(sheet, 0));
		// The title cell is merged across all ten columns, A to J.
		assertEquals("A1:J1", sheet.getMergedRegion(0).formatAsString());
		assertEquals(List.of("Day", "Date", "Project no.", "Project name", "WP no.", "WP name", "Hours", "Remark", "AT", "VWP type"), werte(sheet, 1));
		// Row 2 is the first booking. Its 90 minutes appear as 1.5 hours, and "-" fills the VWP
		// type column for a normal work package.
		assertEquals(List.of("Mo.", datum("2026-08-03"), "P-100", "Projekt Alpha", "1.1", "Analyse", 1.5, "Besprechung & Planung", "ENT", "-"), werte(sheet, 2));
		// Row 4 is the virtual work package. The project number and name columns show "Virtuelles
		// Arbeitspaket" and the group name, the WP number is "-", and the WP name is the VAP name.
		assertEquals(List.of("Do.", datum("2026-08-06"), "Virtuelles Arbeitspaket", "Verwaltung", "-", "Abwesenheit", 8.0, "Urlaub", "ABW", "Urlaub"), werte(sheet, 4));
		// The sum row has empty text cells in the first six columns, then SUBTOTAL(9, …), a sum
		// over G3:G5, which are the three booking rows in Excel rows 3 to 5.
		assertEquals(List.of("", "", "", "", "", "", "=SUBTOTAL(9,G3:G5)"), werte(sheet, 5));
	}

	@Test
	void excelErhaeltKommentareUndSpeichert() {
		String datei = new File("target/monat.xls").getAbsolutePath();
		assertTrue(excelAufrufe.contains("Workbooks.Open(\"" + datei + "\")"));
		// Die Buchung mit zwei übergeordneten Projekten steht in Excel-Zeile 4.
		assertTrue(excelAufrufe.contains("Item(1).Cells(4, 4)\nCells(4, 4).AddComment(\"P-110 Teilprojekt Beta\\nP-100 Projekt Alpha\\n\")"));
		// Die Buchung auf dem virtuellen Arbeitspaket in Zeile 5 erhält keinen Kommentar.
		assertFalse(excelAufrufe.contains("Cells(5, "));
		// Save must come directly before Excel is made visible, as two consecutive printed lines.
		assertTrue(excelAufrufe.contains("Save()\nExcel.Application.Visible = true"));
	}

	@Test
	void zeitraumVonBis() throws Exception {
		// Month and year -1 make the header show the from and to dates instead of a month name.
		String xml = Files.readString(Path.of(BEISPIEL)).replace("month=\"7\" year=\"2026\"", "month=\"-1\" year=\"-1\"");
		exportiere(xml, "target/zeitraum.xml");
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream("target/zeitraum.xls")).getSheetAt(0);
		assertEquals(List.of("Person: Mustermann, Max        Team: ENT Entwicklung        Period: 01.08.26 - 31.08.26"), werte(sheet, 0));
	}

	@Test
	void stundenAlsDezimalzahlen() {
		// 90 Minuten sind 1,5 Stunden und 69 Minuten 1,15, keine Hundertstel weniger.
		assertEquals(1.5, workbook.getSheetAt(0).getRow(2).getCell(6).getNumericCellValue());
		assertEquals(1.15, workbook.getSheetAt(0).getRow(3).getCell(6).getNumericCellValue());
	}

	@Test
	void buchungOhneLeistungsartBehaeltDieSpalten() {
		// On the second person's sheet, a booking without an activity type gets an empty string in
		// the AT column, so the later columns stay in place.
		assertEquals(List.of("Mo.", datum("2026-08-10"), "P-200", "Projekt Gamma", "2.1", "Vertrieb", 2.05, "Angebot", "", "-"), werte(workbook.getSheetAt(1), 2));
	}

	/**
	 * Startet das Programm auf einer Kopie des XML und gibt zurück, was an Excel ging.
	 */
	private static String exportiere(String xml, String dateiName) throws Exception {
		// Writes a copy so that the export's .xls lands next to it in target/ and the sample stays
		// unchanged.
		Files.writeString(Path.of(dateiName), xml);
		PrintStream out = System.out;
		ByteArrayOutputStream aufrufe = new ByteArrayOutputStream();
		// Autoflush and UTF-8 put every printed call in the buffer, which is later read back with
		// the same charset.
		System.setOut(new PrintStream(aufrufe, true, StandardCharsets.UTF_8));
		try {
			ExcelExport.main(new String[] {dateiName});
		} finally {
			System.setOut(out);
		}
		return aufrufe.toString(StandardCharsets.UTF_8);
	}

	private static List<Object> werte(HSSFSheet sheet, int zeile) {
		List<Object> werte = new ArrayList<Object>();
		// Only cells that exist in the row are visited, so the list holds just the created cells,
		// in column order.
		for (Cell zelle : sheet.getRow(zeile)) {
			if (zelle.getCellType() == CellType.FORMULA) {
				werte.add("=" + zelle.getCellFormula());
			} else if (zelle.getCellType() == CellType.NUMERIC) {
				// Dates are told apart from numbers by the cell's date format, so a date cell
				// yields a Date that can be compared with datum().
				werte.add(DateUtil.isCellDateFormatted(zelle) ? zelle.getDateCellValue() : zelle.getNumericCellValue());
			} else {
				werte.add(zelle.getStringCellValue());
			}
		}
		return werte;
	}

	private static Date datum(String text) {
		// Gives midnight in the system zone, the same instant that SimpleDateFormat parsing gives
		// in XmlHelpers, so Date equality holds.
		return Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
}
