/*
 * Bundles the summary of one program request: names, flag-like text, a message, three separate
 * price strings, a period limit, a list of ParentRequest entries, and payment and timing text. The
 * constructor fills all nineteen values at once. Each field then has a matching getter and setter
 * that do no checks. Every value except the list is a String, so any number or date must be parsed
 * by whoever reads it.
 */
package ir.rensazo.gymShowAthlete.Model;

import java.util.List;

public class ProgramRequestIntro {

    /**
     * The fields are package-private, so code in the same package can bypass the accessors.
     */
    String requestId;
    String coachName;
    String athleteName;
    /**
     * isExpress is kept as text rather than as a boolean. No true/false form is enforced, and any
     * string can be stored.
     */
    String isExpress;
    String requestSeen;
    String athleteMessage;
    String training;
    String nutrition;
    String giftMonth;
    /**
     * The three prices are independent fields. Nothing here ties them to each other or to
     * maxPeriod.
     */
    String requestPrice1;
    String requestPrice2;
    String requestPrice3;
    String maxPeriod;
    /**
     * This is the only field that is not a String. It holds exactly what the caller passed,
     * including null.
     */
    List<ParentRequest> parentRequests;

    String paymentWay;
    String periodTime;
    String timeToNext;
    String coachDeadLine;
    String expireDate;

    /**
     * The constructor takes nineteen positional parameters, eighteen of them Strings, in the same
     * order as the field declarations. Mixing up two String arguments compiles without error.
     */
    public ProgramRequestIntro(String requestId, String coachName, String athleteName, String isExpress, String requestSeen, String athleteMessage, String training, String nutrition, String giftMonth, String requestPrice1, String requestPrice2, String requestPrice3, String maxPeriod, List<ParentRequest> parentRequests, String paymentWay, String periodTime, String timeToNext, String coachDeadLine, String expireDate) {
        this.requestId = requestId;
        this.coachName = coachName;
        this.athleteName = athleteName;
        this.isExpress = isExpress;
        this.requestSeen = requestSeen;
        this.athleteMessage = athleteMessage;
        this.training = training;
        this.nutrition = nutrition;
        this.giftMonth = giftMonth;
        this.requestPrice1 = requestPrice1;
        this.requestPrice2 = requestPrice2;
        this.requestPrice3 = requestPrice3;
        this.maxPeriod = maxPeriod;
        // The list reference is stored as given, not copied. Later changes the caller makes to
        // that list show up in this object too.
        this.parentRequests = parentRequests;
        this.paymentWay = paymentWay;
        this.periodTime = periodTime;
        this.timeToNext = timeToNext;
        this.coachDeadLine = coachDeadLine;
        this.expireDate = expireDate;
    }

    public String getAthleteMessage() {
        return athleteMessage;
    }

    public String getAthleteName() {
        return athleteName;
    }

    public String getCoachDeadLine() {
        return coachDeadLine;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getGiftMonth() {
        return giftMonth;
    }

    /**
     * Returns the raw text. A null or empty value is passed through unchanged.
     */
    public String getIsExpress() {
        return isExpress;
    }

    public String getMaxPeriod() {
        return maxPeriod;
    }

    public String getNutrition() {
        return nutrition;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes the
     * list this object holds.
     */
    public List<ParentRequest> getParentRequests() {
        return parentRequests;
    }

    public String getPaymentWay() {
        return paymentWay;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestPrice1() {
        return requestPrice1;
    }

    public String getRequestPrice2() {
        return requestPrice2;
    }

    public String getRequestPrice3() {
        return requestPrice3;
    }

    public String getRequestSeen() {
        return requestSeen;
    }

    public String getTimeToNext() {
        return timeToNext;
    }

    public String getTraining() {
        return training;
    }

    public void setAthleteMessage(String athleteMessage) {
        this.athleteMessage = athleteMessage;
    }

    public void setAthleteName(String athleteName) {
        this.athleteName = athleteName;
    }

    public void setCoachDeadLine(String coachDeadLine) {
        this.coachDeadLine = coachDeadLine;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setGiftMonth(String giftMonth) {
        this.giftMonth = giftMonth;
    }

    public void setIsExpress(String isExpress) {
        this.isExpress = isExpress;
    }

    public void setMaxPeriod(String maxPeriod) {
        this.maxPeriod = maxPeriod;
    }

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }

    /**
     * Only replaces the reference. The previous list is neither cleared nor merged.
     */
    public void setParentRequests(List<ParentRequest> parentRequests) {
        this.parentRequests = parentRequests;
    }

    public void setPaymentWay(String paymentWay) {
        this.paymentWay = paymentWay;
    }

    public void setPeriodTime(String periodTime) {
        this.periodTime = periodTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestPrice1(String requestPrice1) {
        this.requestPrice1 = requestPrice1;
    }

    public void setRequestPrice2(String requestPrice2) {
        this.requestPrice2 = requestPrice2;
    }

    public void setRequestPrice3(String requestPrice3) {
        this.requestPrice3 = requestPrice3;
    }

    public void setRequestSeen(String requestSeen) {
        this.requestSeen = requestSeen;
    }

    public void setTimeToNext(String timeToNext) {
        this.timeToNext = timeToNext;
    }

    public void setTraining(String training) {
        this.training = training;
    }
}
