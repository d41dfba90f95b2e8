/*
 * Stand-in for the ExportUtils of the tallario commons library, which no registry serves: only the
 * CSV export that PrintService calls, handing the writing on to Apache Commons CSV.
 */
package tallario.commons.importexport

import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVPrinter

class ExportUtils {

    /**
     * Writes the columns as header and one row a record, in column order. Each record goes to the
     * exporter as a Map; the row is what the exporter returns when that is a Map, else the record
     * as the exporter left it.
     */
    static void toCsv(String pathname, List recordset, List columns, Map options, Closure exporter) {
        File file = new File(pathname)
        file.parentFile.mkdirs()
        file.withWriter('UTF-8') { Writer writer ->
            CSVPrinter printer = CSVFormat.DEFAULT.builder().setHeader(columns as String[]).build().print(writer)
            for (item in recordset) {
                Map record = item instanceof Map ? item : item.properties
                def exported = exporter(record)
                Map row = exported instanceof Map ? exported : record
                printer.printRecord(columns.collect { row[it] })
            }
            printer.flush()
        }
    }
}
