/*
 * Wraps a single string token, which is set once through the constructor.
 */
package com.example.application.usetime.data;

final public class TextHolder {
    private String token;

    public TextHolder(String token) {
        this.token = token;
    }
}
