/*
 * Holds one playable entry as five strings set by the constructor: list image path, category name,
 * product name, sound file path and playSoundPlaySeconds. It also holds an int list position that
 * starts at 0. Every member is a plain getter or setter. Nothing validates, converts or links the
 * values, so playSoundPlaySeconds stays text and is never parsed here.
 */
package kr.co.normelio.dreamtok_global.item;

public class PlayFileListItem {

    private String playListImagePath;
    private String playCategoryName;
    private String playProductName;
    private String playSoundFilePath;
    private String playSoundPlaySeconds;
    /**
     * The constructor does not set this, so a new item reports position 0 until
     * setIntArrayListPosition is called.
     */
    private int intArrayListPosition = 0;

    /**
     * Stores the five references exactly as passed, nulls included. All five are Strings, so
     * arguments passed in the wrong order still compile.
     */
    public PlayFileListItem(String playListImagePath,
                            String playCategoryName,
                            String playProductName,
                            String playSoundFilePath,
                            String playSoundPlaySeconds)
    {
        this.playListImagePath = playListImagePath;
        this.playCategoryName = playCategoryName;
        this.playProductName = playProductName;
        this.playSoundFilePath = playSoundFilePath;
        this.playSoundPlaySeconds = playSoundPlaySeconds;
    }

    public String getPlayListImagePath() {
        return playListImagePath;
    }

    public void setPlayListImagePath(String playListImagePath) {
        this.playListImagePath = playListImagePath;
    }

    public String getPlayCategoryName() {
        return playCategoryName;
    }

    public void setPlayCategoryName(String playCategoryName) {
        this.playCategoryName = playCategoryName;
    }

    public String getPlayProductName() {
        return playProductName;
    }

    public void setPlayProductName(String playProductName) {
        this.playProductName = playProductName;
    }

    public String getPlaySoundFilePath() {
        return playSoundFilePath;
    }

    public void setPlaySoundFilePath(String playSoundFilePath) {
        this.playSoundFilePath = playSoundFilePath;
    }

    public String getPlaySoundPlaySeconds() {
        return playSoundPlaySeconds;
    }

    public void setPlaySoundPlaySeconds(String playSoundPlaySeconds) {
        this.playSoundPlaySeconds = playSoundPlaySeconds;
    }

    public int getIntArrayListPosition() {
        return intArrayListPosition;
    }

    public void setIntArrayListPosition(int intArrayListPosition) {
        this.intArrayListPosition = intArrayListPosition;
    }
}
