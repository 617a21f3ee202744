/*
 * Holds fixed strings for the wallpaper backend: listing endpoints, asset folders and local and
 * remote directory names.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util;

public class URLConstant
{

    //region http
    public static final String URL_BASE_ADDRESS = "http://www.wallhost.example/apps/officialquotes/assets/";
    public static final String URL_WALLS = "http://www.wallhost.example/apps/officialquotes/walls.php";
    public static final String URL_CATEGORY = "http://www.wallhost.example/apps/officialquotes/category.php";
    /**
     * The wall and category addresses extend URL_BASE_ADDRESS with a subfolder and end in a slash,
     * so a file name can be appended directly.
     */
    public static final String URL_WALL_ADDRESS = "http://www.wallhost.example/apps/officialquotes/assets/wall/";
    public static final String URL_CAT_ADDRESS = "http://www.wallhost.example/apps/officialquotes/assets/category/";
    //endregion

    public static final String APP_DIR= "RamcharanTejaWallpaper";


    // FB FOLDERS
    public static final String FIREBASE_DIR = "RamcharanTejaWall";
    /**
     * Child name kept apart from FIREBASE_DIR; this class does not join the two.
     */
    public static final String FIREBASE_WALLS = "walls";

}
