package tallario.elements.printing

/**
 * What a TPrint job holds: a NICE label CSV export or a PDF file.
 */
enum PrintType {
	NICE_LABEL,
	PDF
}
