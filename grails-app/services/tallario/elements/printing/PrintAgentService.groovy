/*
 * Provides tenant-scoped lookup, listing, counting, creation, update and deletion of TPrintAgent
 * records through GORM. All reads go through one private criteria builder that combines optional
 * id, exact-name and wildcard name-search filters, and every write flushes at once.
 */
package tallario.elements.printing

import tallario.elements.exceptions.ArgsException
import grails.gorm.DetachedCriteria
import grails.gorm.multitenancy.CurrentTenant

@CurrentTenant class PrintAgentService {

    private DetachedCriteria<TPrintAgent> buildQuery(Map filters) {
        def query = TPrintAgent.where {}

        // Each filter that is present adds another where clause, so filters combine with AND, and
        // null filters are skipped.
        if (filters.id != null) query = query.where { eq('id', filters.id) }
        if (filters.name != null) query = query.where { eq('name', filters.name) }
        if (filters.find != null) {
            // '*' in the search text works as a wildcard
            String search = filters.find.replaceAll(/\*/,'%')
            // Matches anywhere in the name, ignoring case; for example, find "lab*1" becomes
            // "%lab%1%".
            query = query.where { ilike('name', "%${search}%") }
        }

        return query
   	}

    TPrintAgent getByName(String name) {
        return buildQuery(name: name).get(fetch: [:])
    }

    TPrintAgent get(Serializable id) {
        return buildQuery(id: id).get(fetch: [:])
    }

    List<TPrintAgent> list(Map filters=[:], Map params=[:]) {
        // Defaults ordering to name, and this writes into the caller's params map.
        params.sort   = params.sort ?: 'name'
        params.fetch  = [:]
        return buildQuery(filters).list(params)
    }

    Integer count(Map filters=[:]) {
        return buildQuery(filters).count()
    }

    TPrintAgent create(Map args=[:]) {
        // By default, validation errors stay on the object instead of throwing.
        if (args.failOnError == null) args.failOnError = false

        TPrintAgent obj = new TPrintAgent(args)
        obj.save(flush: true, failOnError: args.failOnError)
        return obj
    }   

    TPrintAgent update(Map args=[:]) {
        Serializable id = ArgsException.requireArgument(args, 'id')
        if (args.failOnError == null) args.failOnError = false

        TPrintAgent obj = get(id)   
        if (obj == null) throw new ArgsException("No TPrintAgent with id ${id}")
        obj.properties = args  
        obj.save(flush: true, failOnError: args.failOnError)
        return obj
    } 

    void delete(Serializable id) {
        TPrintAgent obj = get(id) 
        if (obj == null) throw new ArgsException("No TPrintAgent with id ${id}")
        // Unlike create and update, deletion always throws on failure.
        obj.delete(flush: true, failOnError: true)
    }
}
