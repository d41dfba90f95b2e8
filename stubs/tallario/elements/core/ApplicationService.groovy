/*
 * Stand-in for the host application's ApplicationService: it runs plugin install steps at every
 * start, runs the after-init callbacks once the application is ready (after every BootStrap), and
 * keeps the pretty printers and features that plugins register.
 */
package tallario.elements.core

import groovy.util.logging.Slf4j
import org.springframework.boot.context.event.ApplicationReadyEvent
import org.springframework.context.ApplicationListener

@Slf4j
class ApplicationService implements ApplicationListener<ApplicationReadyEvent> {

    /** Templates by class, evaluated by the application with `it` bound to an instance. */
    final Map<Class, String> prettyPrinters = [:]
    final List<Map> features = []
    private final List<Closure> afterInitCallbacks = []

    void onPluginInstall(Closure install) {
        install()
    }

    void afterInit(Closure callback) {
        afterInitCallbacks << callback
    }

    void onApplicationEvent(ApplicationReadyEvent event) {
        afterInitCallbacks*.call()
    }

    void registerPrettyPrinter(Class type, String template) {
        prettyPrinters[type] = template
    }

    void registerFeature(Map feature) {
        features << feature
        log.info('Feature {} registered', feature)
    }
}
