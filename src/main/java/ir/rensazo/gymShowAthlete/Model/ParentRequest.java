/*
 * Carries one request record: its id and result text, training and nutrition texts with a version
 * string for each, a request date, a send date and an int upgrade value. All values are set in the
 * constructor and exposed through plain getters and setters. Dates and versions stay as raw
 * strings, so any comparison or ordering must parse them first.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ParentRequest {

    /**
     * Underscore names such as version_training carry through to the accessor names
     * getVersion_training and setVersion_training, so callers must use those exact spellings.
     */
    String requestId,requestRes,training,nutrition,version_training,version_nutrition,requestDate,sendDate;
    int upgrade;

    /**
     * The constructor takes nine arguments, eight strings followed by the int, in field
     * declaration order. Adjacent strings such as requestDate and sendDate are easy to swap
     * unnoticed.
     */
    public ParentRequest(String requestId, String requestRes, String training, String nutrition, String version_training, String version_nutrition, String requestDate, String sendDate, int upgrade) {
        this.requestId = requestId;
        this.requestRes = requestRes;
        this.training = training;
        this.nutrition = nutrition;
        this.version_training = version_training;
        this.version_nutrition = version_nutrition;
        this.requestDate = requestDate;
        this.sendDate = sendDate;
        this.upgrade = upgrade;
    }

    public String getNutrition() {
        return nutrition;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestRes() {
        return requestRes;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getTraining() {
        return training;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public String getVersion_nutrition() {
        return version_nutrition;
    }

    public String getVersion_training() {
        return version_training;
    }

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestRes(String requestRes) {
        this.requestRes = requestRes;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setTraining(String training) {
        this.training = training;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public void setVersion_nutrition(String version_nutrition) {
        this.version_nutrition = version_nutrition;
    }

    public void setVersion_training(String version_training) {
        this.version_training = version_training;
    }
}
