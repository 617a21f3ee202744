/*
 * Plays short clips from the app's raw resources through MediaPlayer, usually through a
 * process-wide instance obtained with getInstance. Each play method first reads the sound-effects
 * switch from MyPreferences and returns silently when it is off. It then finds the resource by
 * name and starts a player whose completion listener stops, resets and releases it. playSound
 * keeps one player in a field and releases it before starting the next, so a new tagged sound
 * replaces the last one; playSF and playGhost each create their own player, so their clips can
 * overlap. Exceptions are caught and logged rather than thrown.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MySoundManager
{
    /**
     * Holds the application context of the first getInstance call for the life of the process;
     * later contexts are ignored.
     */
    private static MySoundManager _instance;
    /**
     * Background player that stopBackground stops, resets and releases.
     */
    private MediaPlayer mediaPlayerBG;
    /**
     * Current playSound player; each call releases it and then replaces it.
     */
    private MediaPlayer mMediaPlayer;
    private Context mContext;
    /**
     * Built once per instance by createMap; playSound treats its keys as the set of allowed tags.
     */
    private Map<String, Integer> mMap = createMap();

    /**
     * Public, so instances can also be made without getInstance, and they keep whatever context
     * they are given.
     */
    public MySoundManager(Context context)
    {
        mContext = context;
    }

    public synchronized static MySoundManager getInstance(Context context)
    {
        if (_instance == null)
        {
            // Only the first call creates the instance; because the static method is synchronized,
            // two threads cannot each create one.
            _instance = new MySoundManager(context.getApplicationContext());
        }
        return _instance;
    }

    public synchronized void playSound(String tag)
    {
        try
        {
            // A fresh MyPreferences is read on every call, so a change to the sound switch applies
            // to the very next sound.
            if (!(new MyPreferences(mContext).isSoundSettings()))
            {
                return;
            }

            Integer i = mMap.get(tag);

            // Unknown tags play nothing; the mapped integer plays no part in choosing the clip,
            // which is found by name below.
            if (i == null)
            {
                return;
            }
            Resources r = mContext.getResources();

            // getIdentifier returns 0 when no raw resource has this name; MediaPlayer.create then
            // returns null and the next call throws, which the outer catch logs.
            int id = r.getIdentifier(tag, "raw", mContext.getPackageName());
            if (mMediaPlayer != null)
            {
                try
                {
                    // The previous player is released before the next is created, so only one
                    // tagged sound plays at a time.
                    mMediaPlayer.release();
                } catch (Exception e)
                {
                    Log.e("MySoundManager1", e.toString());
                }
            }
            mMediaPlayer = MediaPlayer.create(mContext, id);

            mMediaPlayer.setVolume(1f, 1f);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    try
                    {
                        if (mp != null)
                        {
                            if (mp.isPlaying())
                            {
                                mp.stop();
                            }
                            mp.reset();
                            mp.release();
                        }
                    } catch (Exception e)
                    {
                        Log.e("completed", "error: " + e.toString());
                    }
                }
            });

            mMediaPlayer.start();
        } catch (Exception e)
        {
            Log.e("completed", "error: " + e.toString());
        }
    }

    // sf
    public synchronized void playSF()
    {
        try
        {
            if (!(new MyPreferences(mContext).isSoundSettings()))
            {
                return;
            }

            // nextInt(16) yields 0 to 15, matching names sf_0 to sf_15; a result of 7 selects raw
            // resource sf_7.
            int sf = new Random().nextInt(16);

            String SF = "sf_" + sf;
            Resources r = mContext.getResources();
            int id = r.getIdentifier(SF, "raw", mContext.getPackageName());

            // Kept in a local final so the listener below releases this exact player; no field
            // holds it, so several can play at once.
            final MediaPlayer mediaPlayer = MediaPlayer.create(mContext, id);

            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mp)
                {
                    try
                    {
                        if (mediaPlayer != null)
                        {
                            if (mediaPlayer.isPlaying())
                            {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }
                    } catch (Exception e)
                    {
                        Log.e("error_sound_inside", "error:" + e.toString());
                    }
                }

            });

            mediaPlayer.start();
        } catch (Exception e)
        {
            Log.e("error_sound", "error:" + e.toString());
        }
    }

    public synchronized void playGhost()
    {
        try
        {
            if (!(new MyPreferences(mContext).isSoundSettings()))
            {
                return;
            }

            // Same 0 to 15 pick as playSF, giving names ghost_0 to ghost_15.
            int sf = new Random().nextInt(16);

            String SF = "ghost_" + sf;
            Resources r = mContext.getResources();
            int id = r.getIdentifier(SF, "raw", mContext.getPackageName());

            final MediaPlayer mediaPlayer = MediaPlayer.create(mContext, id);

            // No setVolume call here, so the player's default volume applies.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mp)
                {
                    try
                    {
                        if (mediaPlayer != null)
                        {
                            if (mediaPlayer.isPlaying())
                            {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }
                    } catch (Exception e)
                    {
                        Log.e("error_sound_inside", "error:" + e.toString());
                    }
                }

            });

            mediaPlayer.start();
        } catch (Exception e)
        {
            Log.e("error_sound", "error:" + e.toString());
        }
    }

    /**
     * Unlike the play methods this is not synchronized and does not check the sound switch.
     */
    public void stopBackground()
    {
        try
        {
            if (mediaPlayerBG != null)
            {
                if (mediaPlayerBG.isPlaying())
                {
                    mediaPlayerBG.stop();
                }
                mediaPlayerBG.reset();
                mediaPlayerBG.release();
            }
        } catch (Exception e)
        {
            Log.e("error_sound_inside", "error:" + e.toString());
        }
    }

    /**
     * Keys are raw resource names; when a key is put twice the later value wins, so startup ends
     * as 13 and grey as 20.
     */
    private static Map<String, Integer> createMap()
    {
        Map<String, Integer> map = new HashMap<>();
        // ghost
        map.put("startup", 0);
        map.put("ghost_music_2", 1);
        map.put("ghost_music_3", 2);
        map.put("ghost_music_4", 3);

        // Keys are raw resource names, which have no extension.
        map.put("horror_background", 4);

        // free
        map.put("click_sound", 5);
        map.put("beep", 6);

        // ****************************PAINT ACTIVITY *************************/

        // colors
        map.put("crimpson", 7);
        map.put("gold", 9);
        map.put("green", 10);
        map.put("grey", 10);
        map.put("light_blue", 11);
        map.put("ding", 12);
        // Replaces the earlier startup value of 0.
        map.put("startup", 13);
        map.put("pink", 14);
        map.put("purple", 15);
        map.put("red", 16);
        map.put("violet", 17);
        map.put("white", 18);
        map.put("yellow", 19);
        map.put("eraser", 8);
        // Replaces the earlier grey value of 10.
        map.put("grey", 20);

        //cam

        map.put("z_camera", 30);
        map.put("z_tap", 31);

        map.put("z_textures_menu", 32);
        map.put("pencil", 33);
        map.put("paint_bucket", 34);
        map.put("magnifying_glass", 35);
        map.put("trash_bin", 36);
        map.put("share_your_art", 37);
        map.put("thats_pretty", 38);


        map.put("sf_eraser", 40);

        // ghost sf
        map.put("sf_0", 50);
        // sf_0 to sf_15 match the names playSF builds, though playSF finds its clip without
        // consulting this map.
        map.put("sf_1", 51);
        map.put("sf_2", 52);
        map.put("sf_3", 53);
        map.put("sf_4", 54);
        map.put("sf_5", 55);
        map.put("sf_6", 56);
        map.put("sf_7", 57);
        map.put("sf_8", 58);
        map.put("sf_9", 59);
        map.put("sf_10", 60);
        map.put("sf_11", 61);
        map.put("sf_12", 62);
        map.put("sf_13", 63);
        map.put("sf_14", 64);
        map.put("sf_15", 65);
        map.put("select", 100);
        // Returned read-only, so any later put on mMap throws UnsupportedOperationException.
        return Collections.unmodifiableMap(map);
    }
}
