package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model;

/**
 * A wallpaper folder of the server: its name, its cover file and its folder path.
 */
public class Category {
    private String name;
    private String cover;
    private String dir;

    public Category(String name, String cover, String dir) {
        this.name = name;
        this.cover = cover;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDir() {
        return dir;
    }
}
