package com.zalvimex.model;

/**
 * One row of the settings2 table: a named setting with a label (its text value), a status (0/1 or
 * a small code) and remarks. Java rather than Kotlin like its neighbours: Kotlin callers read
 * label both as nullable (label.isNullOrBlank()) and as non-null (label.trim()), which only a
 * platform type allows.
 */
public class Settings2Model {
    private String name;
    private String label;
    private int status;
    private String remarks;

    public Settings2Model() {
    }

    public Settings2Model(String name, String label, int status, String remarks) {
        this.name = name;
        this.label = label;
        this.status = status;
        this.remarks = remarks;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }
}
