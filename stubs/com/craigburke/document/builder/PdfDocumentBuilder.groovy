/*
 * Stand-in for the PDF document builder that PrintService uses for its test page: only document
 * (font family and size, top margin) and one-line paragraphs, with the units pt and inches, handing
 * the PDF writing on to Apache PDFBox. It writes a single page.
 */
package com.craigburke.document.builder

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts

class PdfDocumentBuilder {

    private static final float LEFT_MARGIN = 72

    private final File file
    private PDPageContentStream content
    private PDType1Font font
    private Number fontSize
    private float y

    PdfDocumentBuilder(File file) {
        this.file = file
    }

    /** Units, active as a category while create runs: points, 72 points an inch. */
    static Number getPt(Number value) { value }

    static Number getInches(Number value) { value * 72 }

    void create(Closure definition) {
        use(PdfDocumentBuilder) {
            definition.delegate = this
            definition()
        }
    }

    void document(Map options, Closure paragraphs) {
        PDDocument pdf = new PDDocument()
        PDPage page = new PDPage()
        pdf.addPage(page)
        font = new PDType1Font(Standard14Fonts.getMappedFontName(options.font?.family ?: 'Helvetica'))
        fontSize = options.font?.size ?: 12
        y = page.mediaBox.height - (options.margin?.top ?: 0)
        content = new PDPageContentStream(pdf, page)
        paragraphs.delegate = this
        paragraphs()
        content.close()
        pdf.save(file)
        pdf.close()
    }

    void paragraph(Map options = [:], String text) {
        float size = options.font?.size ?: fontSize
        y -= size
        content.beginText()
        content.setFont(font, size)
        content.newLineAtOffset(LEFT_MARGIN, y)
        content.showText(text)
        content.endText()
        y -= size / 2
    }
}
