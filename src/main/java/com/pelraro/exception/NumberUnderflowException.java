/*
 * Checked exception that only passes its detail message to Exception.
 */
package com.pelraro.exception;

public class NumberUnderflowException extends Exception {

    public NumberUnderflowException (String detailMessage) {
        super(detailMessage);
    }
}
