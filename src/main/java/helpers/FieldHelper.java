package helpers;

import android.content.Context;

import app.database.DatabaseHelper;
import ir.rensazo.gymShowAthlete.Model.Field;

import java.util.List;

/**
 * Names a sport field by its id, from the field list stored in the database.
 */
public class FieldHelper {

    /**
     * Returns "" when no stored field has this id.
     */
    public String getFieldName(Context context, String fieldId) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.open();
        // Scans every stored field on each call. The first field with an equal id wins.
        List fields = db.getFields();
        for (int i = 0; i < fields.size(); i++) {
            Field field = (Field) fields.get(i);
            // equals is called on the stored id, so a null fieldId argument just finds no match
            // and gives "".
            if (field.getFieldId().equals(fieldId))
                return field.getFieldName();
        }
        return "";
    }
}
