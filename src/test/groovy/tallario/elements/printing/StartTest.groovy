/*
 * Checks what the printing plugin does at start: that it is loaded, that its install step adds the
 * ROLE_PRINTING authority, and that its after-init callback registers the features and the
 * pretty-print templates.
 */
package tallario.elements.printing

import grails.plugins.GrailsPluginManager
import groovy.text.SimpleTemplateEngine
import org.junit.jupiter.api.Test
import tallario.elements.core.ApplicationService
import tallario.elements.security.SecurityService

class StartTest {

    @Test
    void 'the plugin loads and its install step creates ROLE_PRINTING'() {
        assert PrintingApp.context.getBean(GrailsPluginManager).hasGrailsPlugin('elementsPrinting')
        assert PrintingApp.context.getBean(SecurityService).authorities == ['ROLE_PRINTING'] as Set
    }

    @Test
    void 'after init the pretty printers and the features are registered'() {
        ApplicationService applicationService = PrintingApp.context.getBean(ApplicationService)
        // Features are compared as an ordered list, so the printing entry must come before the
        // print entry that names it as parent.
        assert applicationService.features == [
                [controller: 'printing', icon: 'fa-print', authorities: ['ROLE_PRINTING']],
                [parent: 'printing', controller: 'print', icon: 'fa-print', authorities: ['ROLE_PRINTING']]]

        // Renders a registered template with SimpleTemplateEngine, binding the instance as it.
        Closure pretty = { Class type, Object it ->
            new SimpleTemplateEngine().createTemplate(applicationService.prettyPrinters[type]).make(it: it).toString()
        }
        assert pretty(TPrinter, new TPrinter(name: 'Lab', description: 'Color')) == 'Lab - Color'
        // Without a description the ' - ' separator is left out too.
        assert pretty(TPrinter, new TPrinter(name: 'Lab')) == 'Lab'
        assert pretty(TPrintAgent, new TPrintAgent(name: 'Agent')) == 'Agent'
    }
}
