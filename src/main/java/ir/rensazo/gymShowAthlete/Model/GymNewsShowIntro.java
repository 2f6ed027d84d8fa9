/*
 * Holds one news summary row as five Strings: id, image, title, view value and creation date. The
 * constructor takes them in declaration order, and each has a getter and setter.
 */
package ir.rensazo.gymShowAthlete.Model;

public class GymNewsShowIntro {
    /**
     * newsView and createDate are also Strings, so ordering by them compares text rather than
     * numbers or dates; for example, "9" sorts after "10".
     */
    String newsId,gymImage,newsTitle,newsView,createDate;

    public GymNewsShowIntro(String newsId, String gymImage, String newsTitle, String newsView, String createDate) {
        this.newsId = newsId;
        this.gymImage = gymImage;
        this.newsTitle = newsTitle;
        this.newsView = newsView;
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getGymImage() {
        return gymImage;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsView() {
        return newsView;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGymImage(String gymImage) {
        this.gymImage = gymImage;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsView(String newsView) {
        this.newsView = newsView;
    }
}
