/*
 * Holds the API key passed to its constructor in a final field.
 */
package com.sytaro.conquer.util;

public class PastebinReporter {

    private final String apiKey;

    public PastebinReporter(String apiKey) {
        this.apiKey = apiKey;
    }
}
