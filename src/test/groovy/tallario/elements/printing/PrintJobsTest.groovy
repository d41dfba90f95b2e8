/*
 * Checks the print job service in the 'demo' tenant: NICE label jobs from records written to a CSV
 * file, PDF jobs, the generated test page, plain create, list, count, update and delete, emptying
 * a queue, and the tenant's print folder and link. Each test makes its own printer through
 * newPrinter, and written files are read back from printDirectory.
 */
package tallario.elements.printing

import grails.gorm.multitenancy.Tenants
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.jupiter.api.Test
import tallario.elements.exceptions.ArgsException

import static org.junit.jupiter.api.Assertions.assertThrows

class PrintJobsTest {

    PrintService printService = PrintingApp.context.getBean(PrintService)

    /**
     * A printer needs an agent, so one named after the printer is created first. Names must be
     * unique, so every test passes a different name.
     */
    private TPrinter newPrinter(String name) {
        TPrintAgent agent = PrintingApp.context.getBean(PrintAgentService).create(name: "Agent of ${name}")
        PrintingApp.context.getBean(PrinterService).create(name: name, printAgent: agent.id)
    }

    @Test
    void 'records go through the exporter into a CSV file and a NICE label job is queued'() {
        Tenants.withId('demo') {
            TPrinter printer = newPrinter('Box printer')
            List records = [[code: 'A1', qty: 2], [code: 'B2', qty: 3]]
            // The exporter gets each record as a Map. A returned Map replaces the row, while null
            // keeps the record as changed in place, so A1 is written as a1 and B2 as the returned
            // values.
            printService.printWithNiceLabel(printer.id, records, ['code', 'qty'], 'box', 4) { Map record ->
                if (record.code == 'B2') return [code: 'returned', qty: 0]
                record.code = record.code.toLowerCase()
                null
            }
            TPrint job = printService.list(printer: printer.id).first()
            // The template name gains the .nlbl suffix, and a new job starts as not printed.
            assert [job.type, job.quantity, job.template, job.printed] == [PrintType.NICE_LABEL, 4, 'box.nlbl', false]
            // The CSV file is named by the template followed by fourteen digits.
            assert job.filename ==~ /box\d{14}\.csv/
            assert new File(printService.printDirectory + job.filename).readLines() == ['code,qty', 'a1,2', 'returned,0']

            // Empty and null record lists queue no job and write no file, so the count stays at
            // the single job above.
            printService.printWithNiceLabel(printer.id, [], ['code'], 'empty', 1)
            printService.printWithNiceLabel(printer.id, null, ['code'], 'empty', 1)
            assert printService.count(printer: printer.id) == 1
            assert !new File(printService.printDirectory).list().any { it.startsWith('empty') }
        }
    }

    @Test
    void 'a PDF job is queued with one copy unless told'() {
        Tenants.withId('demo') {
            TPrinter printer = newPrinter('Invoice printer')
            // Without a quantity one copy is queued, and the list returns the jobs in the order
            // they were queued.
            printService.printPdf(printer.id, 'invoice.pdf')
            printService.printPdf(printer.id, 'label.pdf', 3)
            assert printService.list(printer: printer.id).collect { [it.type, it.filename, it.quantity, it.printed] } ==
                    [[PrintType.PDF, 'invoice.pdf', 1, false], [PrintType.PDF, 'label.pdf', 3, false]]
        }
    }

    @Test
    void 'the test page is built once in a new print directory and queued each time'() {
        Tenants.withId('demo') {
            TPrinter printer = newPrinter('Test page printer')
            File page = new File(printService.printDirectory + 'test-page.pdf')
            // Deleting the print folder makes printTestPage create both the folder and the page
            // again.
            page.parentFile.deleteDir()
            printService.printTestPage(printer.id)
            String text = Loader.loadPDF(page).withCloseable { new PDFTextStripper().getText(it) }
            assert text.readLines() == ['Test Page', 'www.printing.example']

            // The modification time is still zero after the second call, which shows the existing
            // page is not rewritten, yet a second job is queued.
            page.lastModified = 0
            printService.printTestPage(printer.id)
            assert page.lastModified() == 0
            assert printService.list(printer: printer.id)*.filename == ['test-page.pdf', 'test-page.pdf']
        }
    }

    @Test
    void 'print jobs are created, filtered, updated and deleted'() {
        Tenants.withId('demo') {
            TPrinter printer = newPrinter('Job printer')
            Map job = [quantity: 1, type: PrintType.PDF, printer: printer.id, filename: 'a.pdf', printed: false]
            TPrint first = printService.create(job)
            TPrint second = printService.create(job + [printed: true])
            assert printService.get(first.id).printer.name == 'Job printer'
            assert printService.list(printer: printer.id, printed: true)*.id == [second.id]
            assert printService.count(id: first.id, printed: false) == 1

            assert printService.update(id: first.id, printed: true).printed
            assert printService.count(printer: printer.id, printed: false) == 0
            assertThrows(ArgsException) { printService.update(printed: false) }
            // With only a filename, create returns an instance with validation errors instead of
            // throwing.
            assert printService.create(filename: 'no printer.pdf').hasErrors()

            printService.delete(first.id)
            assert printService.get(first.id) == null
        }
    }

    @Test
    void 'emptying a queue deletes only that printer unprinted jobs'() {
        Tenants.withId('demo') {
            TPrinter printer = newPrinter('Queue printer')
            TPrinter other = newPrinter('Other queue printer')
            printService.printPdf(printer.id, 'waiting.pdf')
            printService.printPdf(other.id, 'other.pdf')
            printService.create(quantity: 1, type: PrintType.PDF, printer: printer.id, filename: 'done.pdf', printed: true)
            // Only the given printer's unprinted jobs go; the printed job and the other printer's
            // job stay.
            printService.emptyQueue(printer.id)
            assert printService.list(printer: printer.id)*.filename == ['done.pdf']
            assert printService.list(printer: other.id)*.filename == ['other.pdf']
        }
    }

    @Test
    void 'print files lie in the tenant public folder and have a public link'() {
        Tenants.withId('demo') {
            // The folder is the base folder, then the tenant id, then print/. The link is absolute
            // under the server URL, with the same path after the base folder.
            assert printService.printDirectory == 'target/public/demo/print/'
            assert printService.linkPrintFile('a.pdf') == 'http://localhost:8080/public/demo/print/a.pdf'
        }
    }
}
