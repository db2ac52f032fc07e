/*
 * Folder names for app storage. Each subfolder name has a slash at both ends, so it joins straight
 * after the app folder name with no doubled slash.
 */
package com.galveto.inviand.ffmpeg;

public class Config {
    public static final String APPLICATION_DIR_NAME = "LGBTMessenger";
    public static final String AUDIOS_DIR = "/Audios/";
    public static final String IMAGES_DIR = "/Images/";
    public static final String MESSAGE_DIR = "/store/";
    public static final String TEMP_DIR = "/Temp/";
    public static final String VIDEOS_DIR = "/Videos/";
    public static final String VIDEOS_DIR_THUMBS = "/Videos/thumbs/";
}
