/*
 * Checks the print agent and printer services against the running application, each test inside a
 * tenant set with Tenants.withId so that every read and write goes to that tenant's data. All
 * tests share one database for the 'demo' tenant, so each test uses names no other test creates.
 * The tests cover create, get, update, delete, list and count filters, default name order, unique
 * names, the id that update needs, and tenant separation.
 */
package tallario.elements.printing

import grails.gorm.multitenancy.Tenants
import org.junit.jupiter.api.Test
import tallario.elements.exceptions.ArgsException

import static org.junit.jupiter.api.Assertions.assertThrows

class AgentsAndPrintersTest {

    /**
     * Reading PrintingApp.context starts the application on first use, and later test instances
     * reuse the same context.
     */
    PrintAgentService agents = PrintingApp.context.getBean(PrintAgentService)
    PrinterService printers = PrintingApp.context.getBean(PrinterService)

    @Test
    void 'a print agent is created, read, renamed and deleted'() {
        Tenants.withId('demo') {
            TPrintAgent agent = agents.create(name: 'Shop agent')
            assert agents.get(agent.id).name == 'Shop agent'
            assert agents.update(id: agent.id, name: 'Shop agent renamed').name == 'Shop agent renamed'
            assert agents.getByName('Shop agent renamed').id == agent.id
            agents.delete(agent.id)
            assert agents.get(agent.id) == null
        }
    }

    @Test
    void 'print agents are listed and counted by id, name and find, sorted by name'() {
        Tenants.withId('demo') {
            TPrintAgent second = agents.create(name: 'Label 2')
            agents.create(name: 'Label 1')
            agents.create(name: 'Lab tag 1')
            // The '*' matches any run of characters and case is ignored. Without a sort the list
            // comes in name order, so 'Lab tag 1' precedes 'Label 1' because a space sorts before
            // 'e'.
            assert agents.list(find: 'lab*1')*.name == ['Lab tag 1', 'Label 1']
            assert agents.count(find: 'LAB*1') == 2
            // Sorting by id descending puts the newest first: the agents were created as Label 2,
            // Label 1, Lab tag 1.
            assert agents.list([find: 'lab'], [sort: 'id', order: 'desc'])*.name == ['Lab tag 1', 'Label 1', 'Label 2']
            // The name filter, unlike find, takes no partial match.
            assert agents.count(name: 'Label') == 0
            assert agents.list(id: second.id, name: 'Label 2')*.name == ['Label 2']
        }
    }

    @Test
    void 'a printer is created for an agent id, read with its agent, updated and deleted'() {
        Tenants.withId('demo') {
            TPrintAgent agent = agents.create(name: 'Office agent')
            // The printAgent value is passed as an id, not an instance.
            TPrinter printer = printers.create(name: 'Office printer', printAgent: agent.id)
            assert !printer.hasErrors() && printer.description == null
            assert printers.get(printer.id).printAgent.name == 'Office agent'
            assert printers.update(id: printer.id, description: 'Color').description == 'Color'
            printers.delete(printer.id)
            assert printers.get(printer.id) == null
        }
    }

    @Test
    void 'printers are listed and counted by id, name and agent'() {
        Tenants.withId('demo') {
            TPrintAgent agent = agents.create(name: 'Shelf agent')
            TPrinter first = printers.create(name: 'Shelf label writer', printAgent: agent.id)
            printers.create(name: 'Desk label writer', printAgent: agents.create(name: 'Desk agent').id)
            // For printers the name filter is a case-insensitive partial match, and results come
            // in name order.
            assert printers.list(name: 'LABEL writer')*.name == ['Desk label writer', 'Shelf label writer']
            assert printers.list(printAgent: agent.id)*.name == ['Shelf label writer']
            // Filters combine, so the id and the name must both match.
            assert printers.count(id: first.id, name: 'shelf') == 1
            assert printers.count(id: first.id, name: 'desk') == 0
        }
    }

    @Test
    void 'used names fail validation and updates need an id'() {
        Tenants.withId('demo') {
            TPrintAgent agent = agents.create(name: 'Agent twice')
            // A validation failure comes back as errors on the returned instance rather than as an
            // exception.
            assert agents.create(name: 'Agent twice').errors.getFieldError('name').code == 'unique'
            printers.create(name: 'Printer twice', printAgent: agent.id)
            assert printers.create(name: 'Printer twice', printAgent: agent.id).errors.getFieldError('name').code == 'unique'
            assertThrows(ArgsException) { agents.update(name: 'No id') }
            assertThrows(ArgsException) { printers.update(name: 'No id') }
        }
    }

    @Test
    void 'one tenant does not see what another creates'() {
        Tenants.withId('demo') { agents.create(name: 'Agent of demo') }
        Tenants.withId('example') {
            assert agents.getByName('Agent of demo') == null
            assert agents.count(name: 'Agent of demo') == 0
        }
        Tenants.withId('demo') { assert agents.count(name: 'Agent of demo') == 1 }
    }
}
