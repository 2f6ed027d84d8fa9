/*
 * Holds one online track as six Strings (category id, name, file name, address, duration and
 * view), set in the constructor and each read or replaced by its own getter or setter. Unlike
 * Music and Music2, it has no id field of its own.
 */
package ir.rensazo.gymShowAthlete.Model;

public class MusicOnline {

    //<editor-fold desc="Variables">
    //category id
    String catId;

    //music name
    String name;

    //music file name
    String fileName;

    //music file address
    String address;

    //duration
    String duration;

    //view
    String view;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public MusicOnline(String catId, String name, String fileName, String address, String duration, String view) {
        //init
        this.catId = catId;
        this.name = name;
        this.fileName = fileName;
        // The address is stored beside the file name as a separate String, and nothing here joins
        // the two or checks their form.
        this.address = address;
        this.duration = duration;
        // View is kept as a String, so it is stored as given with no numeric check.
        this.view = view;
    }
    //</editor-fold>

    //<editor-fold desc="Get / Set">
    public String getAddress() {
        return address;
    }

    public String getCatId() {
        return catId;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return name;
    }

    public String getView() {
        return view;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setView(String view) {
        this.view = view;
    }
    //</editor-fold>

}
