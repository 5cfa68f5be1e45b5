package com.selnotro.atwork.infrastructure.utils.reflect;

/**
 * Thrown when a class cannot be loaded or instantiated by reflection.
 */
public class ReflectException extends RuntimeException {

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }
}
