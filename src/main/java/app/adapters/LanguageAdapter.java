/*
 * Lists LanguageItem entries as radio buttons, with the entry whose abbreviation equals
 * selectedAbbreviation checked. The starting choice comes from AppPrefs.getSubtitleLng in the
 * constructor. A click changes only the adapter's field and redraws the rows. Callers read the
 * result through getSelectedAbbreviation, because nothing here writes the choice back to
 * preferences.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.LanguageItem;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {

    Context context;
    private Typeface lightTypeface;
    private LanguageItem selectedLanguage;
    List languages;
    /**
     * Decides which radio is checked. Every bind sets each button's checked state from this value
     * rather than from the button itself.
     */
    private String selectedAbbreviation = "";

    public LanguageAdapter(List languages, Context context) {
        this.languages = languages;
        this.context = context;

        lightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");

        selectedAbbreviation = AppPrefs.peekInstance().getSubtitleLng();
    }

    /**
     * Returns the choice held in the adapter, which can differ from the stored preference until a
     * caller saves it.
     */
    public String getSelectedAbbreviation() {
        return selectedAbbreviation;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public void bind(final LanguageViewHolder holder, final int pos) {
        selectedLanguage = (LanguageItem) languages.get(pos);

        String langDesc = "";

        // Language id "0" shows the name alone. Any other id adds the abbreviation in parentheses,
        // so name "English" with abbreviation "en" shows "English (en)".
        if (selectedLanguage.getLanguageId().equals("0")) {
            langDesc = selectedLanguage.getLanguageName();
        } else {
            langDesc = (selectedLanguage.getLanguageName() + " (" + selectedLanguage.getLanguageAbbreviation() + ")");
        }

        // equals is called on the item's abbreviation, so items need a non-null abbreviation.
        if (selectedLanguage.getLanguageAbbreviation().equals(selectedAbbreviation)) {
            holder.radio.setChecked(true);
        } else {
            // Unchecking explicitly matters because a recycled holder may still be checked from an
            // earlier row.
            holder.radio.setChecked(false);
        }

        holder.radio.setText(langDesc);

        // A RadioButton checks itself when tapped. notifyDataSetChanged then rebinds every row, so
        // the row checked before is unchecked from selectedAbbreviation.
        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLanguage = (LanguageItem) languages.get(pos);
                selectedAbbreviation = selectedLanguage.getLanguageAbbreviation();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.language_item, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        bind((LanguageViewHolder) genericHolder, position);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        private RadioButton radio;
        private RelativeLayout container;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            radio = itemView.findViewById(R.id.radio_button);
            container = itemView.findViewById(R.id.language_container);
            // Typeface is set once per holder rather than on every bind. It comes from the outer
            // adapter, which loads it in the constructor.
            radio.setTypeface(lightTypeface);
        }
    }
}
