/*
 * Holds one program request as nine text fields. The constructor fills them once, and plain
 * getters and setters then read or replace them. No method parses, checks or converts a value, so
 * age, height, weight, dates and the seen value stay in whatever text form the caller supplied.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ProgramRequest {

    /**
     * The fields have no access modifier, so any class in the same package can read or change them
     * directly without going through the setters.
     */
    String requestId;
    String coachId;
    String age;
    String height;
    String weight;
    String requestRes;
    String seen;
    String requestDate;
    String responseDate;

    /**
     * Every parameter is a String, so the compiler cannot catch two arguments passed in the wrong
     * order. Callers must follow this exact sequence, from requestId to responseDate.
     */
    public ProgramRequest(String requestId, String coachId, String age, String height, String weight, String requestRes, String seen, String requestDate, String responseDate) {
        this.requestId = requestId;
        this.coachId = coachId;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.requestRes = requestRes;
        this.seen = seen;
        this.requestDate = requestDate;
        this.responseDate = responseDate;
    }

    public String getAge() {
        return age;
    }

    public String getCoachId() {
        return coachId;
    }

    public String getHeight() {
        return height;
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

    public String getResponseDate() {
        return responseDate;
    }

    public String getSeen() {
        return seen;
    }

    public String getWeight() {
        return weight;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setHeight(String height) {
        this.height = height;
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

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
