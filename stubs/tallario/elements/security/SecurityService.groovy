/*
 * Stand-in for the host application's security service, a sign-in service that is not rebuilt
 * here: it only keeps the authorities that plugins create.
 */
package tallario.elements.security

import groovy.util.logging.Slf4j

@Slf4j
class SecurityService {

    final Set<String> authorities = new LinkedHashSet<>()

    void createAuthority(String authority) {
        if (authorities.add(authority)) {
            log.info('Authority {} created', authority)
        }
    }
}
