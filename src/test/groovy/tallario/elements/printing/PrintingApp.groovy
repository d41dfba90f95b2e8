package tallario.elements.printing

import grails.boot.GrailsApp
import org.springframework.context.ConfigurableApplicationContext
import tallario.elements.core.Application

/** Starts the host application once for all tests, as the README's start command does. */
class PrintingApp {

    @Lazy static ConfigurableApplicationContext context = GrailsApp.run(Application)
}
