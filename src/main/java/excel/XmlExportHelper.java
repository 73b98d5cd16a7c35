package excel;

/**
 * Hilfsmethoden für die Excel Exporte.
 */
public class XmlExportHelper {

	private static XmlExportHelper instance;

	private XmlExportHelper() {
	}

	public static XmlExportHelper getInstance() {
		if (instance == null) {
			instance = new XmlExportHelper();
		}
		return instance;
	}

	/**
	 * Macht aus ".../name.xml" den Namen der Excel-Datei ".../name.xls", die daneben geschrieben wird.
	 */
	public String convertXmlFilenameToExcelFilename(String xmlDateiname) {
		return xmlDateiname.replaceFirst("\\.xml$", "") + ".xls";
	}
}
