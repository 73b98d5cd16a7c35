/*
 * Ersatz (stubs/) für die Zellformate der Basisbibliothek, die hier nicht zu haben ist. Jedes Format
 * wird beim ersten Abruf in der Arbeitsmappe angelegt, die XmlExportToExcelMaker übergibt.
 */
package de.archimedon.base.util.excel.excelExporter;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

public abstract class AbstractExcelStyles {

	private HSSFWorkbook workbook;
	private final Map<String, HSSFCellStyle> styleMap = new HashMap<String, HSSFCellStyle>();

	protected AbstractExcelStyles(HSSFWorkbook workbook) {
		setWorkbook(workbook);
	}

	/**
	 * Eine neue Arbeitsmappe verwirft die Formate der alten, die in ihr nicht gelten.
	 */
	void setWorkbook(HSSFWorkbook workbook) {
		this.workbook = workbook;
		styleMap.clear();
	}

	public HSSFCellStyle getHeaderBoldNormalLeftTopStyle() {
		return getStyle("headerLeft", true, HorizontalAlignment.LEFT, null);
	}

	public HSSFCellStyle getHeaderBoldNormalCenterTopStyle() {
		return getStyle("headerCenter", true, HorizontalAlignment.CENTER, null);
	}

	public HSSFCellStyle getNormalLeftStyle() {
		return getStyle("left", false, HorizontalAlignment.LEFT, null);
	}

	public HSSFCellStyle getNormalRightStyle() {
		return getStyle("right", false, HorizontalAlignment.RIGHT, null);
	}

	public HSSFCellStyle getDoubleNormalRightStyle() {
		return getStyle("double", false, HorizontalAlignment.RIGHT, "0.00");
	}

	public HSSFCellStyle getDatumNormalRightStyle() {
		return getStyle("datum", false, HorizontalAlignment.RIGHT, "dd.mm.yyyy");
	}

	private HSSFCellStyle getStyle(String name, boolean fett, HorizontalAlignment ausrichtung, String format) {
		HSSFCellStyle style = styleMap.get(name);
		if (style == null) {
			style = workbook.createCellStyle();
			style.setAlignment(ausrichtung);
			if (fett) {
				HSSFFont font = workbook.createFont();
				font.setBold(true);
				style.setFont(font);
				style.setVerticalAlignment(VerticalAlignment.TOP);
			}
			if (format != null) {
				style.setDataFormat(workbook.createDataFormat().getFormat(format));
			}
			styleMap.put(name, style);
		}
		return style;
	}
}
