/*
 * Plain value holder that pairs a tile name with an int count; both are set in the constructor and
 * can be changed later through the setters.
 */
package com.weltador.eclipse.wmsapp.model;

/**
 * One dashboard tile: its name and its task count.
 */
public class DashBoardModel {
    private String name;
    private int number;

    public DashBoardModel(String name, int number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
