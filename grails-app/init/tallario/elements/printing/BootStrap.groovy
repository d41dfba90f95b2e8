/*
 * Hooks printing setup into startup: install runs through the application service's plugin-install
 * callback, while feature registration waits for its after-init callback.
 */
package tallario.elements.printing

import tallario.elements.core.ApplicationService
import groovy.util.logging.Slf4j

@Slf4j
class BootStrap {

    ApplicationService applicationService
    PrintingInitService printingInitService
    def init = { servletContext ->
        applicationService.onPluginInstall {
            printingInitService.install()
        }

        applicationService.afterInit {
            printingInitService.registerFeatures()
        }
    }
    def destroy = {}
}
