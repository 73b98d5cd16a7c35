/*
 * Keeps one shared set of cell styles for this monthly report. The first getInstance call creates
 * it with the workbook given then, and every later call returns that same instance, ignoring its
 * argument.
 */
package excel.stundenbuchungsuebersichtMonat;

import de.archimedon.base.util.excel.excelExporter.AbstractExcelStyles;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class StylesStundenbuchungsuebersichtMonat extends AbstractExcelStyles {

	private static StylesStundenbuchungsuebersichtMonat stylesStundenbuchungsuebersichtMonat;
	
	

	private StylesStundenbuchungsuebersichtMonat(HSSFWorkbook workbook) {
		super(workbook);
	}
	
	/**
	 * Passes null, so this only creates a workbook-less instance if none exists yet.
	 */
	public static StylesStundenbuchungsuebersichtMonat getInstance() {
		return getInstance(null);
	}

	public static StylesStundenbuchungsuebersichtMonat getInstance(HSSFWorkbook workbook) {
		if (stylesStundenbuchungsuebersichtMonat == null) {
			stylesStundenbuchungsuebersichtMonat = new StylesStundenbuchungsuebersichtMonat(workbook);
		}
		return stylesStundenbuchungsuebersichtMonat;
	}

}
