/*
 * Mutable holder of a user name and its group names. The group list starts empty, and the getter
 * returns the stored list itself, so changes made to it change this user.
 */
package com.selrenor.Hardware_API.ReturnedDataObjects;

import java.util.ArrayList;

/** An administrative user of a system and the admin groups it belongs to. */
public class Info_AdminUser {
    private String name;
    private ArrayList<String> adminGroups = new ArrayList<String>();

    public Info_AdminUser() {
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public ArrayList<String> getAdminGroupList() {
        return adminGroups;
    }
    public void setAdminGroupList(ArrayList<String> adminGroups) {
        // Keeps the given list and not a copy; passing null makes getAdminGroupList return null.
        this.adminGroups = adminGroups;
    }
}
