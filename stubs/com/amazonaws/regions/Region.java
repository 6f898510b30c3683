// Stand-in for the AWS SDK's Region.
package com.amazonaws.regions;

public final class Region {

    private final String name;

    private Region(String name) {
        this.name = name;
    }

    public static Region getRegion(Regions region) {
        return new Region(region.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
