/*
 * Queues print jobs for the current tenant as TPrint records that are marked unprinted, and gives
 * CRUD access to them. NICE label jobs are first exported to a CSV file, while PDF jobs point at a
 * file already in the print directory. The test page is generated once and then queued through
 * printPdf. Files live in the tenant's public print directory, and linkPrintFile builds the
 * matching public link.
 */
package tallario.elements.printing

import com.craigburke.document.builder.PdfDocumentBuilder
import tallario.commons.importexport.ExportUtils
import tallario.commons.utils.FileUtils
import tallario.elements.core.LinkGeneratorAware
import tallario.elements.exceptions.ArgsException
import tallario.elements.tenants.TenantService
import grails.gorm.DetachedCriteria
import grails.gorm.multitenancy.CurrentTenant

@CurrentTenant
class PrintService implements LinkGeneratorAware {

    TenantService tenantService

    /**
     * Send a print request for printing labels
     *
     * @param printerId Id of TPrinter
     * @param recordset your object or list of Map to be included in the output file
     * @param columns list of column names used for building the file header
     * @param template name used by NICE label file
     * @param quantity number of labels to be printed
     * @param exporter closure used to allow modification of cell content prior to pushing into the record list
     */
    void printWithNiceLabel(Serializable printerId, List recordset, List columns, String template, Integer quantity, Closure exporter = {null}) {
        // An empty or null recordset returns early, so no CSV file is written and no job is
        // queued.
        if (!recordset) return

        // The template name plus a timestamp forms the file name; for example, template 'box'
        // yields 'box', then the timestamp, then '.csv'.
        String filename = template + FileUtils.getFilenameTimestamp('yyyyMMddHHmmss') + '.csv'
        // Each record passes through the caller's exporter before it is written; the default
        // exporter returns null.
        ExportUtils.toCsv(printDirectory + filename, recordset, columns, [:]) { Map record ->
            exporter(record)
        }

        // Only the bare filename is stored, relative to getPrintDirectory. The template gains the
        // '.nlbl' suffix, and failOnError makes a validation failure throw instead of queueing
        // nothing.
        create(failOnError: true,
                quantity: quantity,
                type: PrintType.NICE_LABEL,
                printer: printerId,
                filename: filename,
                template: template + '.nlbl',
                printed: false)
    }

    /**
     * Send a print request for printing a document
     *
     * @param filename name of PDF to be sent to printer
     */
    void printPdf(Serializable printerId, String filename, Integer quantity = 1) {
        create(failOnError: true,
                quantity: quantity,
                type: PrintType.PDF,
                printer: printerId,
                filename: filename,
                printed: false)
    }

    void printTestPage(Serializable printerId) {
        String filename = 'test-page.pdf'
        String pathname = printDirectory + filename
        // The test page is built only when missing and reused afterwards; the directory must exist
        // before the builder writes the file.
        if (!FileUtils.exists(pathname)) {
            FileUtils.createDir(printDirectory)

            def builder = new PdfDocumentBuilder(new File(pathname))
            builder.create {
                document(font: [family: 'Helvetica', size: 14.pt], margin: [top: 0.75.inches]) {
                    paragraph(font: [size: 22.pt], 'Test Page')
                    paragraph('www.printing.example')
                }
            }
        }

        printPdf(printerId, filename)
    }

    String getPrintDirectory() {
        // The trailing slash lets callers append a bare filename directly.
        tenantService.getPublicDir() + 'print/'
    }

    String linkPrintFile(String filename) {
        linkPublicResource('print/' +filename)
    }

    /** BEGIN Standard CRUD **/

    private DetachedCriteria<TPrint> buildQuery(Map filters) {
        // Each filter only narrows the query when it is non-null, so an empty map matches every
        // job.
        def query = TPrint.where {
        }

        if (filters.id != null)
            query = query.where { id == filters.id }

        if (filters.printer != null)
            // Matches on the id of the associated printer.
            query = query.where { printer { id == filters.printer } }

        if (filters.printed != null)
            query = query.where { printed == filters.printed }

        query
    }

    TPrint get(Serializable id) {
        Map fetch = [printer: 'join']
        buildQuery(id: id).get(fetch: fetch)
    }

    List<TPrint> list(Map filters = [:], Map params = [:]) {
        // Changes the caller's params map: it defaults the sort to id and always replaces fetch
        // with a printer join.
        if (!params.sort) params.sort = 'id'
        params.fetch = [printer: 'join']
        def query = buildQuery(filters)
        query.list(params)
    }

    Integer count(Map filters = [:]) {
        def query = buildQuery(filters)
        query.count()
    }

    TPrint create(Map args = [:]) {
        // Without failOnError, an invalid object is returned unsaved and carries its validation
        // errors.
        if (args.failOnError == null) args.failOnError = false
        TPrint obj = new TPrint(args)
        obj.save(flush: true, failOnError: args.failOnError)
        obj
    }

    TPrint update(Map args = [:]) {
        // Fails when no id is supplied; all other args are bound onto the loaded record.
        Serializable id = ArgsException.requireArgument(args, 'id')
        if (args.failOnError == null) args.failOnError = false
        TPrint obj = get(id)
        if (obj == null) throw new ArgsException("No TPrint with id ${id}")
        obj.properties = args
        obj.save(flush: true, failOnError: args.failOnError)
        obj
    }

    void delete(Serializable id) {
        TPrint obj = get(id)
        if (obj == null) throw new ArgsException("No TPrint with id ${id}")
        obj.delete(flush: true, failOnError: true)
    }

    void emptyQueue(Serializable printerId) {
        // Deletes only this printer's jobs that are still unprinted, one at a time with a flush
        // each.
        def jobs = list([printer: printerId, printed: false])
        for (job in jobs) {
            delete(job.id)
        }
    }
    /** END Standard CRUD **/
}
