/*
 * Wraps one message string in an immutable object; getInstance builds a new wrapper on every call.
 */
package com.cytaria.professional.scan.bean;

public class MessageWrapScan {
    public static MessageWrapScan getInstance(String message) {
        return new MessageWrapScan(message);
    }

    public final String message;

    public MessageWrapScan(String message) {
        this.message = message;
    }
}
