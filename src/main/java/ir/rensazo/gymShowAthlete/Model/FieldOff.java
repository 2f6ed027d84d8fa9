package ir.rensazo.gymShowAthlete.Model;

/**
 * A field of the offline movement list: its numeric id, its name and its English name.
 */
public class FieldOff {
    /**
     * Unlike Field, the id here is an int, so comparing the two needs a conversion.
     */
    int fieldId;
    String fieldName, fieldNameEn;

    public FieldOff(int fieldId, String fieldName, String fieldNameEn) {
        this.fieldId = fieldId;
        this.fieldName = fieldName;
        this.fieldNameEn = fieldNameEn;
    }

    public int getFieldId() {
        return fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldNameEn() {
        return fieldNameEn;
    }
}
