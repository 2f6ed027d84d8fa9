// Stand-in for DMAudioStreamer's MediaMetaData (the registry does not serve the library): one track of the player's queue.
package dm.audiostreamer;

/**
 * What the music lists hand to the player: the track's id, stream or file address, title and
 * the texts shown beside it. MusicActivity plays getMediaUrl() and shows getMediaTitle().
 */
public class MediaMetaData {

    private String mediaId;
    private String mediaUrl;
    private String mediaTitle;
    private String mediaArtist;
    private String mediaAlbum;
    private String mediaComposer;
    private String mediaDuration;
    private String mediaArt;

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaArtist(String mediaArtist) {
        this.mediaArtist = mediaArtist;
    }

    public void setMediaAlbum(String mediaAlbum) {
        this.mediaAlbum = mediaAlbum;
    }

    public void setMediaComposer(String mediaComposer) {
        this.mediaComposer = mediaComposer;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setMediaArt(String mediaArt) {
        this.mediaArt = mediaArt;
    }
}
