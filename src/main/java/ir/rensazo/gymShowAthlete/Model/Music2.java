/*
 * Holds one music track with an int id, four Strings for category id, name, file name and
 * duration, and an int playlist value. The constructor sets all six, and each accessor reads or
 * replaces one field without checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Music2 {

    //<editor-fold desc="Variables">
    //music id
    int musicId;

    //category id
    String catId;

    //music name
    String name;

    //music file name
    String fileName;

    //duration
    String duration;

    //added to playlist
    int playlist;
    //</editor-fold>

    //constructor
    public Music2(int musicId, String catId, String name, String fileName, String duration, int playlist) {
        //init
        this.musicId = musicId;
        // The category id stays a String even though musicId is an int.
        this.catId = catId;
        this.name = name;
        this.fileName = fileName;
        this.duration = duration;
        // Playlist is an int here, so any int is stored as given, while Music keeps the same field
        // as a String.
        this.playlist = playlist;
    }

    //<editor-fold desc="Get / Set">
    public String getCatId() {
        return catId;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public int getMusicId() {
        return musicId;
    }

    public String getName() {
        return name;
    }

    public int getPlaylist() {
        return playlist;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaylist(int playlist) {
        this.playlist = playlist;
    }
    //</editor-fold>
}
