/*
 * Ersatz (stubs/) für den Excel-Ersteller der Basisbibliothek, die hier nicht zu haben ist. Er
 * schreibt die Arbeitsmappe mit POI und bearbeitet sie danach über COM (com.jacob) in Excel.
 */
package de.archimedon.base.util.excel.excelExporter;

import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class XmlExportToExcelMaker {

	private final String dateiname;
	private final int ersteZeile;
	private final int ersteSpalte;
	private final HSSFWorkbook workbook;
	private HSSFSheet selectedSheet;
	private HSSFRow aktuelleZeile;
	private int naechsteZeile;
	private int naechsteSpalte;

	/**
	 * Legt eine neue Arbeitsmappe mit einem Blatt an, das das ausgewählte ist, und übergibt sie den
	 * Formaten.
	 */
	public XmlExportToExcelMaker(String dateiname, String sheetName, int ersteZeile, int ersteSpalte, AbstractExcelStyles styles, boolean querformat) {
		this.dateiname = dateiname;
		this.ersteZeile = ersteZeile;
		this.ersteSpalte = ersteSpalte;
		this.workbook = new HSSFWorkbook();
		styles.setWorkbook(workbook);
		addSheet(sheetName, querformat, true);
	}

	public void setSheetName(String name) {
		workbook.setSheetName(workbook.getSheetIndex(selectedSheet), name);
	}

	public void addSheet(String name, boolean querformat, boolean selektieren) {
		HSSFSheet sheet = workbook.createSheet(name);
		sheet.getPrintSetup().setLandscape(querformat);
		if (selektieren) {
			selectedSheet = sheet;
			naechsteZeile = ersteZeile;
		}
	}

	public HSSFSheet getSelectedSheet() {
		return selectedSheet;
	}

	public HSSFHeader getHeader() {
		return selectedSheet.getHeader();
	}

	/**
	 * Beginnt die nächste Zeile des ausgewählten Blatts; die Zellen beginnen wieder bei ersteSpalte.
	 */
	public void insertRow() {
		aktuelleZeile = selectedSheet.createRow(naechsteZeile++);
		naechsteSpalte = ersteSpalte;
	}

	public HSSFCell insertCell() {
		return aktuelleZeile.createCell(naechsteSpalte++);
	}

	public void writeNewCell(String wert, HSSFCellStyle style) {
		HSSFCell zelle = insertCell();
		zelle.setCellValue(wert);
		zelle.setCellStyle(style);
	}

	public void writeNewCell(Date wert, HSSFCellStyle style) {
		HSSFCell zelle = insertCell();
		zelle.setCellValue(wert);
		zelle.setCellStyle(style);
	}

	public void writeNewCell(double wert, HSSFCellStyle style) {
		HSSFCell zelle = insertCell();
		zelle.setCellValue(wert);
		zelle.setCellStyle(style);
	}

	public void addMergedRegion(int ersteZeile, int letzteZeile, int ersteSpalte, int letzteSpalte) {
		selectedSheet.addMergedRegion(new CellRangeAddress(ersteZeile, letzteZeile, ersteSpalte, letzteSpalte));
	}

	public void createFreezePane(int spalten, int zeilen) {
		selectedSheet.createFreezePane(spalten, zeilen);
	}

	/**
	 * @param format mit Platz für die Seitenzahl und die Anzahl der Seiten, z.B. "Seite %1s von %2s"
	 */
	public void setStandardFooter(HSSFSheet sheet, String format) {
		sheet.getFooter().setCenter(String.format(format, HSSFFooter.page(), HSSFFooter.numPages()));
	}

	public void writeDocument() throws IOException {
		try (FileOutputStream out = new FileOutputStream(dateiname)) {
			workbook.write(out);
		}
	}

	public String getDateiname() {
		return dateiname;
	}

	// ---------- Bearbeitung in Excel über COM, Spalten und Zeilen ab 0, wenn nicht anders angegeben

	/**
	 * Fügt der Zelle einen Kommentar an, Breite und Höhe in Punkt.
	 */
	public void addComment(Dispatch sheet, String text, int spalte, int zeile, int breite, int hoehe) {
		Dispatch zelle = Dispatch.call(sheet, "Cells", zeile + 1, spalte + 1).toDispatch();
		Dispatch kommentar = Dispatch.call(zelle, "AddComment", text).toDispatch();
		Dispatch form = Dispatch.get(kommentar, "Shape").toDispatch();
		Dispatch.put(form, "Width", breite);
		Dispatch.put(form, "Height", hoehe);
	}

	/**
	 * @param zeile die Nummer der Kopfzeile in Excel, ab 1
	 */
	public void setAutoFilter2(Dispatch sheet, int vonSpalte, int bisSpalte, int zeile) {
		Dispatch.call(bereich(sheet, vonSpalte, zeile - 1, bisSpalte, zeile - 1), "AutoFilter");
	}

	/**
	 * @param von erste Zeile, ab 1
	 * @param bis letzte Zeile, ab 1
	 */
	public void setPrintTitleRows(Dispatch sheet, int von, int bis) {
		Dispatch.put(Dispatch.get(sheet, "PageSetup").toDispatch(), "PrintTitleRows", "$" + von + ":$" + bis);
	}

	public void setAutoSizeForColumn(Dispatch sheet) {
		Dispatch benutzt = Dispatch.get(sheet, "UsedRange").toDispatch();
		Dispatch.call(Dispatch.get(benutzt, "Columns").toDispatch(), "AutoFit");
	}

	/**
	 * @param staerke die Linienstärke als Stufe 1 bis 4: 1 haarfein, 2 dünn, 3 mittel (xlMedium -4138), 4 dick
	 */
	public void setBorderOnZellen(Dispatch sheet, int vonSpalte, int vonZeile, int bisSpalte, int bisZeile, int staerke) {
		Dispatch rahmen = Dispatch.get(bereich(sheet, vonSpalte, vonZeile, bisSpalte, bisZeile), "Borders").toDispatch();
		Dispatch.put(rahmen, "Weight", staerke == 3 ? -4138 : staerke);
	}

	private Dispatch bereich(Dispatch sheet, int vonSpalte, int vonZeile, int bisSpalte, int bisZeile) {
		return Dispatch.call(sheet, "Range", new CellRangeAddress(vonZeile, bisZeile, vonSpalte, bisSpalte).formatAsString()).toDispatch();
	}

	public void releaseExcel() {
		ComThread.Release();
	}
}
