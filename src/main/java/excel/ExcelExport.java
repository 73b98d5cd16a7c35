package excel;

import excel.stundenbuchungsuebersichtMonat.ExcelStundenbuchungsuebersichtMonat;

/**
 * Basisklasse der Excel Exporte, die jeweils eine XML-Datei in eine Excel-Datei umwandeln.
 */
public abstract class ExcelExport {

	/**
	 * @param dateiName Name der XML-Datei, relativ zum Arbeitsverzeichnis
	 */
	public ExcelExport(String dateiName) {
	}

	/**
	 * Startet den Export der Stundenbuchungsübersicht für die als erstes Argument angegebene XML-Datei.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("Aufruf: ExcelExport <XML-Datei relativ zum Arbeitsverzeichnis>");
			return;
		}
		new ExcelStundenbuchungsuebersichtMonat(args[0]);
	}
}
