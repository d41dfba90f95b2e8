/*
 * Registers the printing module as a Grails plugin for web-profile apps, declares its descriptor
 * metadata and enables Spring scheduling; its Spring, dynamic-method, context, change and shutdown
 * hooks are all empty, so it adds no beans or behaviour of its own.
 */
package tallario.elements

import grails.plugins.Plugin
import groovy.util.logging.Slf4j

import org.springframework.scheduling.annotation.EnableScheduling

/**
 * Annotating the plugin class turns on Spring's scheduled-task processing for the application
 * context.
 */
@EnableScheduling
@Slf4j
class ElementsPrintingGrailsPlugin extends Plugin {
    static final String NAME = 'elements-printing'

    /**
     * Makes Grails initialize this plugin only after the 'elements' plugin.
     */
    def loadAfter = ['elements']
    /**
     * Range form: Grails 3.3.8 or any later version.
     */
    def grailsVersion = "3.3.8 > *"
    def pluginExcludes = [
        'grails-app/views/error.gsp'
    ]

    def title = "Elements Printing"
    def author = "Jane Doe, John Roe"
    def authorEmail = "jane.doe@mail.example, john.roe@mail.example"
    def description = "Elements Printing"
    def profiles = ['web']

    def documentation = "https://www.framework.example/docs"

    Closure doWithSpring() { {->

    } }

    void doWithDynamicMethods() {
    }

    void doWithApplicationContext() {
    }

    void onChange(Map<String, Object> event) {
    }

    void onConfigChange(Map<String, Object> event) {
    }

    void onShutdown(Map<String, Object> event) {
    }
}
