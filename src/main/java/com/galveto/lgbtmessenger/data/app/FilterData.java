package com.galveto.lgbtmessenger.data.app;

/**
 * The network list filter, loaded from the preferences by CacheUtility.getFilters.
 */
public class FilterData {

    public static String MIN_AGE;
    public static String MAX_AGE;
    // Kilometres; 5000 stands for no limit.
    public static int DISTANCE;
    // "default", "new" or "random".
    public static String SHORT_TYPE;
    // 1 shows only users with a photo.
    public static int PHOTO;
}
