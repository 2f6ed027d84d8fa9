package ir.rensazo.gymShowAthlete.Model;

/**
 * A help video: its title, video, image and thumbnail addresses, "1" when the video is
 * portrait, and the date it was updated, which keys its cached thumbnail.
 */
public class HelpIntro {
    /**
     * Nothing in this class assigns these fields, so each getter returns null until something
     * outside sets them.
     */
    String title, videoUrl, imgUrl, thumbUrl, portrait, updateDate;

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getPortrait() {
        return portrait;
    }

    /**
     * Kept as text. A different value is a different thumbnail cache key.
     */
    public String getUpdateDate() {
        return updateDate;
    }
}
