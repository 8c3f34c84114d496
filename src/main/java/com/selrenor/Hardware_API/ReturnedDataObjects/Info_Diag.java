/*
 * Holds the name of one test, fixed at construction, and the text of its outcome, which can be set
 * later.
 */
package com.selrenor.Hardware_API.ReturnedDataObjects;

/** One diagnostic test of a system and its result (null until run). */
public class Info_Diag {
    private final String name;
    private String result;

    public Info_Diag(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public void setResult(String result) {
        this.result = result;
    }
}
