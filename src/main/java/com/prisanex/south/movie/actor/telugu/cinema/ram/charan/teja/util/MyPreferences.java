/*
 * Wraps the app's default SharedPreferences in typed getters and setters, one pair per stored
 * setting, grouped into launch and rating data, premium and social flags, per-id unlocks and
 * general app switches. Every setter opens an editor, puts one value and calls apply(). apply()
 * updates memory at once and writes to disk in the background, so a getter called right after a
 * setter sees the new value. Each getter gives its own default for keys never written. An instance
 * holds nothing but the preferences handle, so any number can be created, and they all read and
 * write the same store.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Callers construct it whenever they need it; MySoundManager, for instance, builds a new one on
 * every play call just to read the sound switch.
 */
public class MyPreferences
{
    // region --------------------------------------------------CONSTANTS--------------------------------------------

    public static final String NULL_STRING = null;
    /**
     * Sentinel values offered to callers; no getter in this class returns them, since each passes
     * its own default such as 0, 1, false or true.
     */
    public static final int NULL_INT = -1;
    public static final long NULL_LONG = -1;
    public static final double NULL_DOUBLE = -1;

    // endregion ---------------------------------------------end CONSTANTS-------------------------------------------

    // region --------------------------------------------------MEMBERS-----------------------------------------------

    private SharedPreferences mSharedPreferences;

    // endregion ----------------------------------------end MEMBERS—————----------------------------------------------

    // region ---------------------------------------------ADS & NETWORK----------------------------------------------

    private static final String PREFERENCES_NUMBER_LAUNCHED = "PREFERENCES_NUMBER_LAUNCHED";
    /**
     * Backs setRated and isRated; the stored key is the constant's own text, so changing the
     * string leaves previously saved values unreachable.
     */
    private static final String PREFERENCES_WAS_COMENTED = "PREFERENCES_WAS_COMENTED";
    /**
     * Stored as a long whose unit this class does not fix; 0 is returned when nothing was stored.
     */
    private static final String PREFERENCES_LAST_TIME_OPENED = "PREFERENCES_LAST_TIME_OPENED";
    // endregion -------------------------------------------end ADS & NETWORK--------------------------------------------

    // region -------------------------------------------------PREMIUM ----------------------------------------------
    private static final String PREFERECES_PREMIUM_ALL_IN_ONE = "PREFERECES_PREMIUM_ALL_IN_ONE";
    /**
     * The three premium flags are separate keys and this class never derives one from another, so
     * storing all-in-one does not set the remove-ads or more-images flags.
     */
    private static final String PREFERECES_PREMIUM_REMOVE_ADS = "PREFERECES_PREMIUM_REMOVE_ADS";
    private static final String PREFERECES_PREMIUM_MORE_IMAGES = "PREFERECES_PREMIUM_MORE_IMAGES";

    /**
     * Social flags kept beside the premium ones; both read false until set.
     */
    private static final String PREFERENCES_FACEBOOK_LIKE = "PREFERENCES_FACEBOOK_LIKE";
    private static final String PREFERENCES_TWITTER_FOLLOW = "PREFERENCES_TWITTER_FOLLOW";
    // endregion —————--------------------------------------------end PREMIUM —--------------------------------------

    // region -----------------------------------------STEP FREE--------------------------------------------
    private static final String PREFERENCES_UNLOCK_FRAME = "PREFERENCES_UNLOCK_FRAME_";
    /**
     * Both unlock constants are key prefixes rather than full keys: the trailing underscore
     * separates the prefix from the integer id that the unlock methods append.
     */
    private static final String PREFERENCES_UNLOCK_GHOST = "PREFERENCES_UNLOCK_GHOST_";
    // endregion -----------------------------------------end STEP FREE-----------------------------------------

    // region -----------------------------------------FREE-------------------------------------------
    private static final String PREFERENCES_SOUND_SETTINGS = "PREFERENCES_SOUND_SETTINGS";
    private static final String PREFERENCES_MUSIC_SETTINGS = "PREFERENCES_MUSIC_SETTINGS";
    /**
     * A different key from PREFERECES_PREMIUM_REMOVE_ADS; writing one leaves the other unchanged.
     */
    private static final String PREFERENCES_AD_REMOVED = "PREFERENCES_AD_REMOVED";
    private static final String PREFERENCES_FIRST_TIME_SETUP_DONE = "PREFERENCES_FIRST_TIME_SETUP_DONE";
    private static final String PREFERENCES_RECORD_AUDIO = "PREFERENCES_RECORD_AUDIO";
    private static final String PREFERENCES_NUMBER_PLAYED = "PREFERENCES_NUMBER_PLAYED";
    private static final String PREFERENCES_GUIDE_DONE = "PREFERENCES_GUIDE_DONE";
    private static final String PREFERENCES_RATE_FIRST_ITEM = "PREFERENCES_RATE_FIRST_ITEM";
    private static final String PREFERENCES_PRIVACY = "PREFERENCES_PRIVACY";
    private static final String PREFERENCES_VIDEO_QUALITY = "PREFERENCES_VIDEO_QUALITY";

    // endregion -----------------------------------------end FREE---------------------------------------------

    public MyPreferences(Context context)
    {
        // getDefaultSharedPreferences returns the package-wide default file, so every instance,
        // and any other code using the same call, shares these keys.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    // region ---------------------------------------------VIDEO QUALITY---------------------------------------------

    public int getVideoQuality()
    {
        // Returns 1 until setVideoQuality is first called; the meaning of each level is left to
        // callers.
        return mSharedPreferences.getInt(PREFERENCES_VIDEO_QUALITY, 1);
    }

    /**
     * Stores the given int as is, with no range check.
     */
    public void setVideoQuality(int permission)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PREFERENCES_VIDEO_QUALITY, permission);
        editor.apply();
    }
    // endregion ------------------------------------------end VIDEO QUALITY----------------------------------------

    // region --------------------------------------------CLEAR SHARED PREFERENCES-----------------------------------------

    public void clearPreferences()
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // clear() removes every key in the shared default file, not only those defined above, so
        // all getters fall back to their defaults: isSoundSettings becomes true again and
        // getVideoQuality returns 1.
        editor.clear();
        editor.apply();
    }

    // endregion ----------------------------------------end CLEAR SHARED PREFERENCES---------------------------------------------

    // region ---------------------------------------------ADS & NETWORK---------------------------------------------
    // region --------------------------------------------LAUNCH & RATED--------------------------------------------

    public void setLaunch(int value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Overwrites the count with the caller's value; nothing here increments it, so counting up
        // means a call such as setLaunch(getLaunch() + 1).
        editor.putInt(PREFERENCES_NUMBER_LAUNCHED, value);
        editor.apply();
    }

    public int getLaunch()
    {
        // 0 on a fresh install or after clearPreferences.
        return mSharedPreferences.getInt(PREFERENCES_NUMBER_LAUNCHED, 0);
    }

    public void setRated(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_WAS_COMENTED, value);
        editor.apply();
    }


    public boolean getFrameUnlock(int id)
    {
        // Builds the key by string concatenation: id 5 gives PREFERENCES_UNLOCK_FRAME_5 and id -1
        // gives PREFERENCES_UNLOCK_FRAME_-1, so each id has its own flag that reads false until
        // set.
        return mSharedPreferences.getBoolean(PREFERENCES_UNLOCK_FRAME + id, false);
    }

    public void setFrameUnlock(int id, boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Uses the same prefix-plus-id key as getFrameUnlock, which is what lets the value be read
        // back.
        editor.putBoolean(PREFERENCES_UNLOCK_FRAME + id, value);
        editor.apply();
    }

    public boolean getGhostUnlock(int id)
    {
        // Ghost unlocks use their own prefix, so frame id 2 and ghost id 2 are independent flags.
        return mSharedPreferences.getBoolean(PREFERENCES_UNLOCK_GHOST + id, false);
    }

    public void setGhostUnlock(int id, boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_UNLOCK_GHOST + id, value);
        editor.apply();
    }

    public boolean isRated()
    {
        // Reads the key setRated writes; false until a rating has been stored.
        return mSharedPreferences.getBoolean(PREFERENCES_WAS_COMENTED, false);
    }


    public void setLastTimeOpened(long value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(PREFERENCES_LAST_TIME_OPENED, value);
        editor.apply();
    }

    public long getLastTimeOpened()
    {
        // 0 means no time has been stored yet.
        return mSharedPreferences.getLong(PREFERENCES_LAST_TIME_OPENED, 0);
    }


    // endregion ------------------------------------------LAUNCH & RATED-------------------------------------------

    // endregion -------------------------------------------end ADS & NETWORK--------------------------------------------


    // region -------------------------------------------------PREMIUM ----------------------------------------------



    public void setPremiumAllInOne(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERECES_PREMIUM_ALL_IN_ONE, value);
        editor.apply();
    }

    public boolean isPremiumAllInOne()
    {
        // Defaults to false, as do every premium and social flag in this region.
        return mSharedPreferences.getBoolean(PREFERECES_PREMIUM_ALL_IN_ONE, false);
    }

    public void setPremiumRemoveAds(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERECES_PREMIUM_REMOVE_ADS, value);
        editor.apply();
    }

    public boolean isPremiumRemoveAds()
    {
        return mSharedPreferences.getBoolean(PREFERECES_PREMIUM_REMOVE_ADS, false);
    }

    public void setPremiumMoreImages(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERECES_PREMIUM_MORE_IMAGES, value);
        editor.apply();
    }

    public boolean isPremiumMoreImages()
    {
        return mSharedPreferences.getBoolean(PREFERECES_PREMIUM_MORE_IMAGES, false);
    }

    public void setFacebookLike(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_FACEBOOK_LIKE, value);
        editor.apply();
    }

    public boolean isFacebookLike()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_FACEBOOK_LIKE, false);
    }

    public void setTwitterFollow(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_TWITTER_FOLLOW, value);
        editor.apply();
    }

    public boolean isTwitterFollow()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_TWITTER_FOLLOW, false);
    }


    // endregion –-------------------------------------------------end PREMIUM -----------------------------------------


    // region --------------------------------------------FREE----------------------------------------------

    // region --------------------------------------------PRIVACY----------------------------------------------

    public boolean isPrivacy()
    {
        // false until setPrivacy(true) is stored, and again after clearPreferences.
        return mSharedPreferences.getBoolean(PREFERENCES_PRIVACY, false);
    }

    public void setPrivacy(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_PRIVACY, value);
        editor.apply();
    }

    // endregion ---------------------------------------------- end PRIVACY ---------------------------------------

    // region ------------------------------------------------RATE FIRST ITEM---------------------------------------

    public boolean isRateFirstTime()
    {
        // Unlike most flags here this defaults to true, so it keeps reporting a first time until
        // setRateFirstTime(false) is stored.
        return mSharedPreferences.getBoolean(PREFERENCES_RATE_FIRST_ITEM, true);
    }

    public void setRateFirstTime(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_RATE_FIRST_ITEM, value);
        editor.apply();
    }

    // endregion ------------------------------------------------end RATE FIRST ITEM---------------------------------

    // region ---------------------------------------RECORD AUDIO----------------------------------------------

    public boolean isRecordAudio()
    {
        // Defaults to false until a value is stored.
        return mSharedPreferences.getBoolean(PREFERENCES_RECORD_AUDIO, false);
    }

    public void setRecordAudio(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_RECORD_AUDIO, value);
        editor.apply();
    }

    // endregion --------------------------------------end RECORD AUDIO------------------------------------------

    // region ---------------------------------------GUIDE DONE----------------------------------------------

    public boolean isGuideDone()
    {
        // false until setGuideDone(true), so a fresh install or cleared store reads as not done.
        return mSharedPreferences.getBoolean(PREFERENCES_GUIDE_DONE, false);
    }

    public void setGuideDone(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_GUIDE_DONE, value);
        editor.apply();
    }

    // endregion --------------------------------------end GUIDE DONE------------------------------------------

    // region -------------------------------------- FIRST TIME SETUP DONE ------------------------------------

    public boolean isFirstTimeSetupDone()
    {
        // false until setFirstTimeSetupDone(true), and false again after clearPreferences.
        return mSharedPreferences.getBoolean(PREFERENCES_FIRST_TIME_SETUP_DONE, false);
    }

    public void setFirstTimeSetupDone(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_FIRST_TIME_SETUP_DONE, value);
        editor.apply();
    }

    // endregion -------------------------------------end FIRST TIME SETUP DONE-----------------------------------

    // region ----------------------------------------- AD REMOVED -------------------------------------------------

    public boolean isAdRemoved()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_AD_REMOVED, false);
    }

    public void setAdRemoved(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_AD_REMOVED, value);
        editor.apply();
    }

    // endregion -----------------------------------end AD REMOVED -------------------------------------------------

    // region ----------------------------------------- SOUND EFFECTS ON-OFF -------------------------------------------------

    public boolean isSoundSettings()
    {
        // Defaults to true, so sound effects are on until switched off; MySoundManager reads this
        // before each sound and plays nothing while it is false.
        return mSharedPreferences.getBoolean(PREFERENCES_SOUND_SETTINGS, true);
    }

    public void setSoundSettings(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_SOUND_SETTINGS, value);
        editor.apply();
    }

    // endregion -----------------------------------end SOUND EFFECTS ON-OFF -------------------------------------------------

    // region ----------------------------------------- MUSIC SETTINGS -------------------------------------------------

    public boolean isMusicSettings()
    {
        // Defaults to false, the opposite of the sound-effects switch.
        return mSharedPreferences.getBoolean(PREFERENCES_MUSIC_SETTINGS, false);
    }

    public void setMusicSettings(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_MUSIC_SETTINGS, value);
        editor.apply();
    }

    // endregion -----------------------------------end MUSIC SETTINGS -------------------------------------------------

    // region ----------------------------------------- NUMBER PLAYED SETTINGS -------------------------------------------------

    public void setNumberPlayed()
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Read-modify-write on the counter: with nothing stored getNumberPlayed gives 0, so the
        // first call stores 1 and the next 2; at Integer.MAX_VALUE the addition wraps to
        // Integer.MIN_VALUE.
        editor.putInt(PREFERENCES_NUMBER_PLAYED, getNumberPlayed() + 1);
        editor.apply();
    }

    public void setNumberPlayed(int num)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Overwrites the counter, so setNumberPlayed(0) resets it and the no-argument overload
        // counts on from whatever is stored here.
        editor.putInt(PREFERENCES_NUMBER_PLAYED, num);
        editor.apply();
    }

    public int getNumberPlayed()
    {
        // 0 until the first increment or explicit set.
        return mSharedPreferences.getInt(PREFERENCES_NUMBER_PLAYED, 0);
    }

    // endregion -----------------------------------end NUMBER PLAYED SETTINGS ------------------------------------------

    // endregion ----------------------------------------- end FREE ---------------------------------------------

}
