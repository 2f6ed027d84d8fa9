/*
 * Holds five String values for one field entry, set in order by the constructor and exposed
 * through getters and setters, with no parsing.
 */
package ir.rensazo.gymShowAthlete.Model;

public class AllField
{
    String fieldId,fieldName,fieldNameEn;
    /**
     * fieldActive is a String rather than a boolean, so this class never decides whether an entry
     * is active; the caller interprets the stored text.
     */
    String fieldActive,coachStyle;

    /**
     * All five parameters are String, so the arguments must follow fieldId, fieldName,
     * fieldNameEn, fieldActive, coachStyle exactly.
     */
    public AllField(String fieldId, String fieldName, String fieldNameEn,
                    String fieldActive, String coachStyle)
    {
        this.fieldId = fieldId;
        this.fieldName = fieldName;
        this.fieldNameEn = fieldNameEn;
        this.fieldActive = fieldActive;
        this.coachStyle = coachStyle;
    }

    public String getCoachStyle()
    {
        return coachStyle;
    }

    public String getFieldActive()
    {
        return fieldActive;
    }

    public String getFieldId()
    {
        return fieldId;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public String getFieldNameEn()
    {
        return fieldNameEn;
    }

    public void setCoachStyle(String coachStyle)
    {
        this.coachStyle = coachStyle;
    }

    public void setFieldActive(String fieldActive)
    {
        this.fieldActive = fieldActive;
    }

    public void setFieldId(String fieldId)
    {
        this.fieldId = fieldId;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public void setFieldNameEn(String fieldNameEn)
    {
        this.fieldNameEn = fieldNameEn;
    }
}
