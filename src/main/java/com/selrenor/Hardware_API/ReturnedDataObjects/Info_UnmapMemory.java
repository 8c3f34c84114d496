/*
 * Holds two gigabyte counts fixed at construction: the memory the system has, then the memory
 * unmap requires.
 */
package com.selrenor.Hardware_API.ReturnedDataObjects;

/** A system's memory when it is less than unmap needs. */
public class Info_UnmapMemory {
    private final int memoryGB, requiredGB;

    public Info_UnmapMemory(int memoryGB, int requiredGB) {
        this.memoryGB = memoryGB;
        this.requiredGB = requiredGB;
    }
}
