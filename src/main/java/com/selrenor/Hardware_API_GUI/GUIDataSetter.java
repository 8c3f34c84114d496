package com.selrenor.Hardware_API_GUI;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;

/** A storage system as the device layer reaches it. */
public interface GUIDataSetter {
    /** The system's name in progress and error texts. */
    String getLocation();

    /** The storage system this setter reaches. */
    DataRetrieverAndSetter getDataRetrieverAndSetter();

    /** True while the console is logged in to the system; the panels read nothing from it otherwise. */
    boolean moduleIsLogedIn();
}
