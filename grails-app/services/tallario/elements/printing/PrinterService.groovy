/*
 * Provides tenant-scoped create, read, update and delete for TPrinter records. list, count and get
 * share one criteria built from optional filters, and update and delete first load the record
 * through get. Reads eagerly join the print agent, and writes flush at once.
 */
package tallario.elements.printing

import tallario.elements.exceptions.ArgsException

import grails.gorm.DetachedCriteria
import grails.gorm.multitenancy.CurrentTenant

@CurrentTenant
class PrinterService {
    
    private DetachedCriteria<TPrinter> buildQuery(Map filters) {
        // Unfiltered base query, narrowed by each filter given
        def query = TPrinter.where {}

        if (filters.id != null) {
            query = query.where { eq('id', filters.id) }
        }
        if (filters.name != null) {
            // Case-insensitive substring match, so "lab" matches "Label Printer".
            query = query.where { ilike('name', "%${filters.name}%") }
        }
        if (filters.printAgent != null) {
            // Matches the id of the associated print agent.
            query = query.where { delegate.printAgent { eq('id', filters.printAgent) } }
        }
        
        query
    }
    
    TPrinter get(Serializable id) {
        Map fetch = [printAgent: 'join']
        // Only the id filter applies, so the lookup is by primary key.
        buildQuery(id: id).get(fetch: fetch)
    }
    
    List<TPrinter> list(Map filters=[:], Map params=[:]) {
        if (!params.sort)
            // Results are ordered by name unless the caller sets a sort; note this mutates the
            // caller's params map.
            params.sort = 'name'
        params.fetch = [printAgent: 'join']
        
        def query = buildQuery(filters)
        query.list(params)
    }
    
    Integer count(Map filters=[:]) {
        def query = buildQuery(filters)
        query.count()
    }
    
    TPrinter create(Map args = [:]) {
        if (args.failOnError == null)
            // By default a failed save does not throw: the unsaved object comes back carrying its
            // validation errors.
            args.failOnError = false

        TPrinter obj = new TPrinter(args)
        obj.save(flush: true, failOnError:args.failOnError)
        obj
    }

    TPrinter update(Map args = [:]) {
        Serializable id = ArgsException.requireArgument(args, 'id')

        if (args.failOnError == null)
            args.failOnError = false

        // The existing record is loaded before the args are bound onto it.
        TPrinter obj = get(id)
        if (obj == null) throw new ArgsException("No TPrinter with id ${id}")

        obj.properties = args
        obj.save(flush: true, failOnError:args.failOnError)
        obj
    }

    void delete(Serializable id) {
        TPrinter obj = get(id)
        if (obj == null) throw new ArgsException("No TPrinter with id ${id}")
        // Unlike create and update, a failed delete always throws.
        obj.delete(flush: true, failOnError:true)
    }

}
