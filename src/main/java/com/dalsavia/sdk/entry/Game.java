package com.dalsavia.sdk.entry;

/**
 * A game whose package is downloaded (FileUtil.getSavedApkFile names the apk after it).
 */
public class Game {
    public int id;
    public String name;
}
