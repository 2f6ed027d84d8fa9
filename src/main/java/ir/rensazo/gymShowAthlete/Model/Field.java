package ir.rensazo.gymShowAthlete.Model;

/**
 * A sport field from the field list: its name, its id as a String, and "1" when it is one
 * of the fields of the coach on show.
 */
public class Field {
    /**
     * fieldSel has no getter; here it is only written through the setter.
     */
    String fieldName, fieldId, fieldSel;

    public Field(String fieldName, String fieldId, String fieldSel) {
        this.fieldName = fieldName;
        this.fieldId = fieldId;
        this.fieldSel = fieldSel;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldId() {
        return fieldId;
    }

    /**
     * Any String is stored; nothing limits it to "1".
     */
    public void setFieldSel(String fieldSel) {
        this.fieldSel = fieldSel;
    }
}
