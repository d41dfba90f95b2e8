/*
 * Per-tenant GORM domain entity for a named print agent, holding a one-to-many collection of
 * TPrinter records.
 */
package tallario.elements.printing

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import grails.gorm.MultiTenant
import grails.gorm.annotation.Entity
import groovy.util.logging.Slf4j

@Entity
@Slf4j
@JsonIgnoreProperties(['dirtyPropertyNames', 'errors', 'dirty', 'attached', 'version', 'properties', 'metaClass', 'tenantId', 'dbo'])
class TPrintAgent implements MultiTenant<TPrintAgent> {

	String name

	static hasMany = [printers: TPrinter]

	/**
	 * Validation fails when another agent already uses the same name.
	 */
	static constraints = {
		name(unique: true)
	}

	static transients = []
}
