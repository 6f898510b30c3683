/*
 * Holds one row of the arrivals sheet as strings fixed at construction and read through getters.
 * The five-argument constructor leaves driver null. ArrivalsSheetAdapter picks that form when the
 * JSON driver field is empty and then shows an empty driver cell. The six-argument form stores the
 * given driver.
 */
package com.BrariTo.other.UsaLiveDriver;

public class ArrivalSheetRow {
    private String client;
    private String itemId;
    private String receivedTime;
    private String greeter;
    private String row;
    private String driver;

    public ArrivalSheetRow(String client, String itemId, String receivedTime, String greeter, String row) {
        this.driver = null;
        this.client = client;
        this.itemId = itemId;
        this.receivedTime = receivedTime;
        this.greeter = greeter;
        this.row = row;
    }

    public ArrivalSheetRow(String client, String itemId, String receivedTime, String greeter, String row, String driver) {
        this.client = client;
        this.itemId = itemId;
        this.receivedTime = receivedTime;
        this.greeter = greeter;
        this.row = row;
        this.driver = driver;
    }

    public String getClient() {
        return client;
    }

    public String getItemId() {
        return itemId;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public String getGreeter() {
        return greeter;
    }

    public String getRow() {
        return row;
    }

    public String getDriver() {
        return driver;
    }
}
