/*
 * Stand-in for the host's ArgsException, which no registry serves: only the message constructor
 * and the requireArgument check that the services call.
 */
package tallario.elements.exceptions

class ArgsException extends RuntimeException {

    ArgsException(String message) {
        super(message)
    }

    /**
     * Returns args[name], or throws naming the argument when it is missing or null.
     */
    static Object requireArgument(Map args, String name) {
        if (args[name] == null) throw new ArgsException("Missing argument: ${name}")
        args[name]
    }
}
