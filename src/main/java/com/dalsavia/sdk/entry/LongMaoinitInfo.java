/*
 * Mutable holder for the ids and screen settings used at SDK start-up. It does no checking and
 * makes no copies. Every field keeps Java's default (null, false or 0) until its setter is called,
 * so callers must set each value they rely on before handing the object over.
 */
package com.dalsavia.sdk.entry;

/**
 * The ids and screen settings GameSdk hands to SdkApi.init.
 */
public class LongMaoinitInfo {
    private String fromId;
    private String gameId;
    private String gameName;
    private String planId;
    private boolean landS;
    private int xLocation;
    private int yLocation;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Because the getter uses the boolean is- prefix, bean-style tools see this property as landS.
     */
    public boolean isLandS() {
        return landS;
    }

    public void setLandS(boolean landS) {
        this.landS = landS;
    }

    /**
     * The x and y values can only be written from outside; within this class they have no getter.
     */
    public void setxLocation(int xLocation) {
        this.xLocation = xLocation;
    }

    public void setyLocation(int yLocation) {
        this.yLocation = yLocation;
    }
}
