/*
 * Stand-in for the host: a short Grails application that loads the elements-printing plugin. It
 * creates the host's stand-ins as the beans the plugin autowires by name, GORM for Hibernate with
 * the domain classes that Grails found, and runs the BootStrap classes at start, as a web host
 * would. The start tenant is the setting elements.tenant.
 */
package tallario.elements.core

import grails.boot.GrailsApp
import grails.boot.config.GrailsAutoConfiguration
import grails.util.Holders
import grails.web.servlet.bootstrap.GrailsBootstrapClass
import org.grails.core.artefact.DomainClassArtefactHandler
import org.grails.datastore.mapping.multitenancy.resolvers.SystemPropertyTenantResolver
import org.grails.orm.hibernate.HibernateDatastore
import org.grails.web.mapping.DefaultLinkGenerator
import org.grails.web.mapping.DefaultUrlMappingsHolder
import org.grails.web.servlet.boostrap.BootstrapArtefactHandler
import org.springframework.beans.factory.config.AutowireCapableBeanFactory
import org.springframework.context.annotation.Configuration
import tallario.elements.security.SecurityService
import tallario.elements.tenants.TenantService

@Configuration(proxyBeanMethods = false)
class Application extends GrailsAutoConfiguration {

    static void main(String[] args) {
        GrailsApp.run(Application, args)
        // No web server keeps this application alive: it runs until it is stopped.
        Thread.currentThread().join()
    }

    Closure doWithSpring() { {->
        def grailsApplication = Holders.grailsApplication
        def config = grailsApplication.config
        System.setProperty(SystemPropertyTenantResolver.PROPERTY_NAME, config.getProperty('elements.tenant'))
        hibernateDatastore(HibernateDatastore, config.flatten().findAll { !(it.value instanceof Map) }, grailsApplication.getArtefacts(DomainClassArtefactHandler.TYPE)*.clazz as Class[])
        transactionManager(hibernateDatastore: 'getTransactionManager')
        applicationService(ApplicationService)
        securityService(SecurityService)
        tenantService(TenantService) { publicBaseDir = config.getProperty('elements.publicDir') }
        grailsUrlMappingsHolder(DefaultUrlMappingsHolder, [])
        grailsLinkGenerator(DefaultLinkGenerator, config.getProperty('grails.serverURL'))
    } }

    void onStartup(Map event) {
        for (GrailsBootstrapClass bootstrap in grailsApplication.getArtefacts(BootstrapArtefactHandler.TYPE)) {
            applicationContext.autowireCapableBeanFactory.autowireBeanProperties(bootstrap.referenceInstance, AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, false)
            bootstrap.callInit(null)
        }
    }
}
