package ir.rensazo.gymShowAthlete.Model;

/**
 * A row of the music download queue. The ids are Strings as in Music; progress is the
 * percent downloaded and status is 1 while the track waits or downloads.
 */
public class DownloadMusic {
    String musicId, catId, name, fileName, duration;
    /**
     * progress has no setter and no range check, so a new object is needed to change it.
     */
    int progress, status;

    public DownloadMusic(String musicId, String catId, String name, String fileName,
                         String duration, int progress, int status) {
        this.musicId = musicId;
        this.catId = catId;
        this.name = name;
        this.fileName = fileName;
        this.duration = duration;
        this.progress = progress;
        this.status = status;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDuration() {
        return duration;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    /**
     * status is the only field that can change in place, and any int is accepted.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
