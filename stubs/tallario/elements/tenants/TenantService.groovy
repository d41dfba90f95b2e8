/*
 * Stand-in for the host application's tenant service: only getPublicDir, the current tenant's
 * public folder under the base folder that the setting elements.publicDir names.
 */
package tallario.elements.tenants

import grails.gorm.multitenancy.Tenants

class TenantService {

    String publicBaseDir

    String getPublicDir() {
        "${publicBaseDir}/${Tenants.currentId()}/"
    }
}
