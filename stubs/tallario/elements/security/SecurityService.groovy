/*
 * Stand-in for the host application's security service, a sign-in service that is not rebuilt
 * here: it only keeps the authorities that plugins create.
 */
package tallario.elements.security

class SecurityService {

    final Set<String> authorities = new LinkedHashSet<>()

    void createAuthority(String authority) {
        authorities << authority
    }
}
