/*
 * Holds one music track as eight Strings (id, category id, name, file name, duration, view,
 * playlist and download), all set by the constructor and each read or replaced by its own getter
 * or setter.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Music  {

    //<editor-fold desc="Variables">
    //music id
    String musicId;

    //category id
    String catId;

    //music name
    String name;

    //music file name
    String fileName;

    //duration
    String duration;

    //view
    String view;

    //added to playlist
    String playlist;

    //download
    String download;
    //</editor-fold>

    //constructor
    public Music(String musicId, String catId, String name, String fileName, String duration, String view, String playlist, String download) {
        //init
        this.musicId = musicId;
        // The constructor takes eight Strings in a row, so a swapped pair of arguments still
        // compiles; callers must follow the declared parameter order.
        this.catId = catId;
        this.name = name;
        this.fileName = fileName;
        // Duration and view are text as well, so nothing here checks or parses them, and any
        // numeric use needs parsing by the caller.
        this.duration = duration;
        this.view = view;
        // Playlist and download are Strings here, while Music2 keeps playlist as an int, so code
        // moving values between the two must convert them.
        this.playlist = playlist;
        this.download = download;
    }

    //<editor-fold desc="Get / Set">
    public String getCatId() {
        return catId;
    }

    public String getDownload() {
        return download;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getName() {
        return name;
    }

    public String getPlaylist() {
        return playlist;
    }

    public String getView() {
        return view;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaylist(String playlist) {
        this.playlist = playlist;
    }

    public void setView(String view) {
        this.view = view;
    }
    //</editor-fold>
}
