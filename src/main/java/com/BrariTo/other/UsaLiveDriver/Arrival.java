/*
 * Holds one arrival's item, client, pax, hotel, fly and airlineNote as strings, set once in the
 * constructor and read through getters. There are no setters, so an instance keeps its values
 * after creation.
 */
package com.BrariTo.other.UsaLiveDriver;

public class Arrival {
    private String item;
    private String client;
    private String pax;
    private String hotel;
    private String fly;
    private String airlineNote;

    public Arrival(String item, String client, String pax, String hotel, String fly, String airlineNote) {
        this.item = item;
        this.client = client;
        this.pax = pax;
        this.hotel = hotel;
        this.fly = fly;
        this.airlineNote = airlineNote;
    }

    public String getItem() {
        return item;
    }

    public String getClient() {
        return client;
    }

    public String getPax() {
        return pax;
    }

    public String getHotel() {
        return hotel;
    }

    public String getFly() {
        return fly;
    }

    public String getAirlineNote() {
        return airlineNote;
    }
}
