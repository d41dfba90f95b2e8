/*
 * Stand-in for the host application's LinkGeneratorAware trait: links to files of the current
 * tenant's public folder, built with the application's link generator (the grailsLinkGenerator bean).
 */
package tallario.elements.core

import grails.gorm.multitenancy.Tenants
import grails.web.mapping.LinkGenerator

trait LinkGeneratorAware {

    LinkGenerator grailsLinkGenerator

    String linkPublicResource(String path) {
        grailsLinkGenerator.link(uri: "/public/${Tenants.currentId()}/${path}", absolute: true)
    }
}
