/*
 * Edits three health fields of the express update request held in the static map
 * RequestExpressUpdateActivity.requestParams. fillFromRequest copies the fields into the form when
 * the view is created, and saveToRequest writes them back. The steroid text box is visible only
 * while its checkbox is checked, and its text is saved only then. uploadContainer is shown only
 * when bodyImages holds a medical document.
 */
package app.athlete.form;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressUpdateActivity;
import ir.rensazo.gymShowAthlete.Model.AthleteItem;
import ir.rensazo.gymShowAthlete.R;

/**
 * The health step of the express update: illness topics and text and the steroid note, read from
 * and written back to the request being edited. uploadContainer holds the medical documents,
 * which AthleteItemAdapter shows while there are any.
 */
public class ExpressPhotoFragment extends Fragment {

    /**
     * Static and reassigned on each onCreateView, so it refers to the most recently created view.
     */
    public static LinearLayout uploadContainer;

    private Activity activity;
    private View rootView;
    private EditText illnessTopicEdit, illnessEdit, estroidEdit;
    private CheckBox estroidCheck;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_express_photo, container, false);
        uploadContainer = rootView.findViewById(R.id.uploadContainer);
        illnessTopicEdit = rootView.findViewById(R.id.illnessTopicEdit);
        illnessEdit = rootView.findViewById(R.id.illnessEdit);
        estroidEdit = rootView.findViewById(R.id.estroidEdit);
        estroidCheck = rootView.findViewById(R.id.estroidCheck);
        // This listener is set before fillFromRequest, so checking the box from stored data also
        // shows the text box.
        estroidCheck.setOnCheckedChangeListener((b, checked) -> estroidEdit.setVisibility(checked ? View.VISIBLE : View.GONE));
        uploadContainer.setVisibility(hasPhotoDocument() ? View.VISIBLE : View.GONE);
        fillFromRequest();
        return rootView;
    }

    private String valueOf(String key) {
        Object value = RequestExpressUpdateActivity.requestParams.get(key);
        // A missing key and the literal text "null" both become an empty string, so "null" never
        // appears in the form.
        return value == null || value.equals("null") ? "" : value.toString();
    }

    public void fillFromRequest() {
        // Both fill and save return early until onCreateView has run, because the fields are null
        // before then.
        if (rootView == null)
            return;
        illnessTopicEdit.setText(valueOf("illnessTopic"));
        illnessEdit.setText(valueOf("illness"));
        estroidEdit.setText(valueOf("estroid"));
        // The box is checked exactly when a non-empty steroid note is stored.
        estroidCheck.setChecked(!valueOf("estroid").equals(""));
    }

    public void saveToRequest() {
        if (rootView == null)
            return;
        RequestExpressUpdateActivity.requestParams.put("illnessTopic", illnessTopicEdit.getText().toString());
        RequestExpressUpdateActivity.requestParams.put("illness", illnessEdit.getText().toString());
        // An unchecked box clears the stored note, even if text remains in the hidden box.
        RequestExpressUpdateActivity.requestParams.put("estroid", estroidCheck.isChecked() ? estroidEdit.getText().toString() : "");
    }

    /** True if a medical document (imgDoc 1) is among the images. */
    public boolean hasPhotoDocument() {
        for (Object o : RequestExpressUpdateActivity.bodyImages) {
            // Each element is cast to AthleteItem, so bodyImages must hold only that type.
            if (((AthleteItem) o).getImgDoc() == 1)
                return true;
        }
        return false;
    }
}
