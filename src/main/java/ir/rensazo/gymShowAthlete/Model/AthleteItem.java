/*
 * Holds one image item as two ints, a URL String and a File, all set by the constructor and
 * changeable through setters.
 */
package ir.rensazo.gymShowAthlete.Model;

import java.io.File;

public class AthleteItem
{
    int imgPos;
    int imgDoc;
    /**
     * imgUrl and imgfile are stored independently, so either may be null and nothing ensures that
     * they refer to the same image.
     */
    String imgUrl;
    File imgfile;

    public AthleteItem(int imgPos, int imgDoc, String imgUrl, File imgfile)
    {
        this.imgPos = imgPos;
        this.imgDoc = imgDoc;
        this.imgUrl = imgUrl;
        this.imgfile = imgfile;
    }

    public int getImgDoc()
    {
        return imgDoc;
    }

    public int getImgPos()
    {
        return imgPos;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public File getImgfile()
    {
        return imgfile;
    }

    public void setImgDoc(int imgDoc)
    {
        this.imgDoc = imgDoc;
    }

    public void setImgPos(int imgPos)
    {
        this.imgPos = imgPos;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setImgfile(File imgfile)
    {
        this.imgfile = imgfile;
    }
}
