package ir.rensazo.gymShowAthlete.Model;

/**
 * A field as a push message lists it: name, id and sort order, all as the message's
 * Strings; the id and the order are parsed when they are stored.
 */
public class FieldData {
    /**
     * All three stay text here, so a non-numeric id or order fails only where it is parsed.
     */
    String fieldName, fieldId, fieldOrder;

    public FieldData(String fieldName, String fieldId, String fieldOrder) {
        this.fieldName = fieldName;
        this.fieldId = fieldId;
        this.fieldOrder = fieldOrder;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldOrder() {
        return fieldOrder;
    }
}
