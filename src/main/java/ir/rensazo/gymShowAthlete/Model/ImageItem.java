/*
 * Pairs an int position with a URL string and a File as a mutable record, exposing each through a
 * plain getter and setter with no checks, so any value, null included, is stored exactly as given.
 */
package ir.rensazo.gymShowAthlete.Model;

import java.io.File;

public class ImageItem {
   int imgPos;
   String imgUrl;
   File imgfile;

    public ImageItem(int imgPos, String imgUrl, File imgfile) {
        this.imgPos = imgPos;
        this.imgUrl = imgUrl;
        this.imgfile = imgfile;
    }

    public int getImgPos() {
        return imgPos;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public File getImgfile() {
        return imgfile;
    }

    public void setImgPos(int imgPos) {
        this.imgPos = imgPos;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgfile(File imgfile) {
        this.imgfile = imgfile;
    }
}
