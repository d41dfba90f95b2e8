package tallario.elements.printing

import grails.gorm.multitenancy.Tenants
import org.junit.jupiter.api.Test
import tallario.elements.exceptions.ArgsException

import static org.junit.jupiter.api.Assertions.assertThrows

class AgentsAndPrintersTest {

    PrintAgentService agents = PrintingApp.context.getBean(PrintAgentService)
    PrinterService printers = PrintingApp.context.getBean(PrinterService)

    @Test
    void 'J3 a print agent is created, read, renamed and deleted'() {
        Tenants.withId('demo') {
            TPrintAgent agent = agents.create(name: 'Agent J3')
            assert agents.get(agent.id).name == 'Agent J3'
            assert agents.update(id: agent.id, name: 'Agent J3 renamed').name == 'Agent J3 renamed'
            assert agents.getByName('Agent J3 renamed').id == agent.id
            agents.delete(agent.id)
            assert agents.get(agent.id) == null
        }
    }

    @Test
    void 'J4 print agents are listed and counted by id, name and find, sorted by name'() {
        Tenants.withId('demo') {
            TPrintAgent second = agents.create(name: 'Label 2')
            agents.create(name: 'Label 1')
            agents.create(name: 'Lab tag 1')
            assert agents.list(find: 'lab*1')*.name == ['Lab tag 1', 'Label 1']
            assert agents.count(find: 'LAB*1') == 2
            assert agents.list([find: 'lab'], [sort: 'id', order: 'desc'])*.name == ['Lab tag 1', 'Label 1', 'Label 2']
            assert agents.count(name: 'Label') == 0
            assert agents.list(id: second.id, name: 'Label 2')*.name == ['Label 2']
        }
    }

    @Test
    void 'J5 a printer is created for an agent id, read with its agent, updated and deleted'() {
        Tenants.withId('demo') {
            TPrintAgent agent = agents.create(name: 'Agent J5')
            TPrinter printer = printers.create(name: 'Printer J5', printAgent: agent.id)
            assert !printer.hasErrors() && printer.description == null
            assert printers.get(printer.id).printAgent.name == 'Agent J5'
            assert printers.update(id: printer.id, description: 'Color').description == 'Color'
            printers.delete(printer.id)
            assert printers.get(printer.id) == null
        }
    }

    @Test
    void 'J6 printers are listed and counted by id, name and agent'() {
        Tenants.withId('demo') {
            TPrintAgent agent = agents.create(name: 'Agent J6')
            TPrinter first = printers.create(name: 'Shelf printer J6', printAgent: agent.id)
            printers.create(name: 'Desk printer J6', printAgent: agents.create(name: 'Other agent J6').id)
            assert printers.list(name: 'PRINTER j6')*.name == ['Desk printer J6', 'Shelf printer J6']
            assert printers.list(printAgent: agent.id)*.name == ['Shelf printer J6']
            assert printers.count(id: first.id, name: 'shelf') == 1
            assert printers.count(id: first.id, name: 'desk') == 0
        }
    }

    @Test
    void 'used names fail validation and updates need an id'() {
        Tenants.withId('demo') {
            TPrintAgent agent = agents.create(name: 'Agent twice')
            assert agents.create(name: 'Agent twice').errors.getFieldError('name').code == 'unique'
            printers.create(name: 'Printer twice', printAgent: agent.id)
            assert printers.create(name: 'Printer twice', printAgent: agent.id).errors.getFieldError('name').code == 'unique'
            assertThrows(ArgsException) { agents.update(name: 'No id') }
            assertThrows(ArgsException) { printers.update(name: 'No id') }
        }
    }

    @Test
    void 'J13 one tenant does not see what another creates'() {
        Tenants.withId('demo') { agents.create(name: 'Agent of demo') }
        Tenants.withId('example') {
            assert agents.getByName('Agent of demo') == null
            assert agents.count(name: 'Agent of demo') == 0
        }
        Tenants.withId('demo') { assert agents.count(name: 'Agent of demo') == 1 }
    }
}
