/*
 * Checked exception that only passes its detail message to Exception.
 */
package com.pelraro.exception;

public class NumberOverflowException extends Exception {

    public NumberOverflowException (String detailMessage) {
        super(detailMessage);
    }
}
