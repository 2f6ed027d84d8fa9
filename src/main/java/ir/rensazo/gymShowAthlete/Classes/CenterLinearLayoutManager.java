/*
 * A linear layout manager subclass with only a protected constructor, which passes a null Context.
 */
package ir.rensazo.gymShowAthlete.Classes;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CenterLinearLayoutManager extends LinearLayoutManager {

    protected CenterLinearLayoutManager() {
        super(null);
    }
}
