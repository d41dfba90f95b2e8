package tallario.elements.printing

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import grails.gorm.MultiTenant
import grails.gorm.annotation.Entity

@Entity
@JsonIgnoreProperties(['dirtyPropertyNames', 'errors', 'dirty', 'attached', 'version', 'properties', 'metaClass', 'tenantId', 'dbo'])
class TPrinter implements MultiTenant<TPrinter> {

	String name
	String description

	static belongsTo = [printAgent: TPrintAgent]

	/**
	 * A second printer saved with an already used name fails validation; only the description may
	 * be null.
	 */
	static constraints = {
		name(unique: true)
		description(nullable: true)
	}

	TPrintAgent printAgent

	/**
	 * Keeps the derived printAgentId getter below from being mapped as a persistent column.
	 */
	static transients = ['printAgentId']

	String toString() {
		"tallario.elements.printing.TPrinter : ${id?: '(unsaved)'}"
	}

	/**
	 * Returns the agent's stored id via GORM without loading the TPrintAgent itself.
	 */
	def getPrintAgentId() {
		getAssociationId('printAgent')
	}

}
