/*
 * Holds the fixed string identifiers of the native exit, native list and app wall ad units.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.mobvista;

public class MobVistaUnitID {
    public static final String
            NATIVE_EXIT_UNIT_ID = "YOUR_NATIVE_EXIT_UNIT_ID",
            NATIVE_LIST_UNIT_ID = "YOUR_NATIVE_LIST_UNIT_ID";

    public static final String mAppWallUnitId = "YOUR_APP_WALL_UNIT_ID";
}
