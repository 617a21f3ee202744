/*
 * Declares one string constant naming the app's C2D_MESSAGE permission inside a nested permission
 * class.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.permission.C2D_MESSAGE";
    }
}
