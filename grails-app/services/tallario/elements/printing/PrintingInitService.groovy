/*
 * Sets up printing: install() creates the ROLE_PRINTING authority, and registerFeatures()
 * registers display templates for print agents and printers plus a printing feature with a nested
 * print feature, both limited to that role.
 */
package tallario.elements.printing

import tallario.elements.core.ApplicationService
import tallario.elements.core.LinkGeneratorAware
import tallario.elements.security.SecurityService

import grails.gorm.multitenancy.CurrentTenant

@CurrentTenant
class PrintingInitService implements LinkGeneratorAware {

	ApplicationService applicationService
	SecurityService securityService

	void install() {
		securityService.createAuthority('ROLE_PRINTING')
	}
	
	void registerFeatures() {
		// Pretty printer templates are plain strings, evaluated later by the application service
		applicationService.registerPrettyPrinter(TPrintAgent, '${it.name}')
		// The suffix appears only when description is truthy, so name "Lab" with description
		// "Color" shows "Lab - Color", while a null or empty description shows just "Lab".
		applicationService.registerPrettyPrinter(TPrinter, '${it.name}${it.description ? " - " + it.description : ""}')

		applicationService.registerFeature(controller: 'printing', icon: 'fa-print', authorities: ['ROLE_PRINTING'])
		// The parent value matches the controller name registered on the line above.
		applicationService.registerFeature(parent: 'printing', controller: 'print', 	icon: 'fa-print', authorities: ['ROLE_PRINTING'])
	}
}
