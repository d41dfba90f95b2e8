/*
 * Persists one multi-tenant print job owned by a TPrinter, with its quantity, printed flag, type,
 * file and optional template; JSON output leaves out GORM bookkeeping properties.
 */
package tallario.elements.printing

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import grails.gorm.MultiTenant
import grails.gorm.annotation.Entity

import java.time.LocalDateTime

@Entity
@JsonIgnoreProperties(['dirtyPropertyNames', 'errors', 'dirty', 'attached', 'version', 'properties', 'metaClass', 'tenantId', 'dbo'])
class TPrint implements MultiTenant<TPrint> {
	
	LocalDateTime dateCreated
	Integer quantity
	Boolean printed
	PrintType type
	String filename
	String template
	
	static belongsTo = [printer: TPrinter]
	
	static constraints = {
		template nullable: true
	}
	
	/**
	 * Declared transient so the derived printerId gets no database column of its own.
	 */
	static transients = ['printerId']
		
	def getPrinterId() {
		getAssociationId('printer')
	}	
}
