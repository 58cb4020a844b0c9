/*
 * Session exception subtype carrying an optional message, with no added state.
 */
package com.jaltatia.nrw.infrastructure;

public class InvalidPageException extends SessionException {

    public InvalidPageException () {
        super();
    }

    public InvalidPageException (String msg) {
        super(msg);
    }

}
