/*
 * Builds the body step and fills the parts of the request that come from it. Its static views and
 * bodyValue are shared with MoveCategoryDialog, which sets the body type and shows the preview.
 * getSportStatus checks the step before sending, and fillRequestParams writes the photos from
 * RequestExpressActivity.athleteItems along with the body type and sport. setSportVisible can be
 * called before the view exists, and the stored flag is applied in onCreateView.
 */
package app.request;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.database.MoveCategoryDialog;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.Model.AthleteItem;
import ir.rensazo.gymShowAthlete.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body step of the express request: the body type the athlete picks from the pictures
 * (MoveCategoryDialog, which writes bodyValue and previewImage) and, when the program has
 * training, the sport the athlete does. The athlete photos come from ExpressRequestFragment;
 * photoImage is the placeholder shown while there are none.
 */
public class ImageUploadFragment extends Fragment {

    /**
     * Static, so the dialog can reach these views. They are replaced each time a new view is
     * created.
     */
    public static ImageView photoImage;
    public static ImageView previewImage;
    /**
     * 0 means no body type has been picked yet. It is reset to 0 on every new view.
     */
    public static int bodyValue = 0;

    private Activity activity;
    private View rootView;
    private Button bodyTypeButton;
    private TextView sportTitle;
    private LinearLayout sportContainer;
    private RadioGroup sportGroup;
    private RadioButton sportOther;
    private EditText sportEditText;
    private boolean sportVisible = true;
    /**
     * One dialog instance is kept for the fragment's whole life and reused on every tap.
     */
    private MoveCategoryDialog bodyTypeDialog = new MoveCategoryDialog();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_upload, container, false);
        photoImage = rootView.findViewById(R.id.photoImage);
        previewImage = rootView.findViewById(R.id.previewImage);
        bodyTypeButton = rootView.findViewById(R.id.bodyTypeButton);
        sportTitle = rootView.findViewById(R.id.sport_title);
        sportContainer = rootView.findViewById(R.id.sport_container);
        sportGroup = rootView.findViewById(R.id.sport_radio_group);
        sportOther = rootView.findViewById(R.id.sport_radio_other);
        sportEditText = rootView.findViewById(R.id.sport_edit_text);
        bodyValue = 0;
        previewImage.setVisibility(View.GONE);
        // The placeholder shows only while athleteItems is empty.
        photoImage.setVisibility(RequestExpressActivity.athleteItems.isEmpty() ? View.VISIBLE : View.GONE);
        bodyTypeButton.setOnClickListener(v -> bodyTypeDialog.show(activity, activity.getWindowManager().getDefaultDisplay(), BodyMetricsFragment.genre, 2));
        // The text field is shown only while the "other" option is the checked one.
        sportGroup.setOnCheckedChangeListener((group, checkedId) ->
                sportEditText.setVisibility(checkedId == R.id.sport_radio_other ? View.VISIBLE : View.GONE));
        setSportVisible(sportVisible);
        return rootView;
    }

    public void setSportVisible(boolean visible) {
        // Stored before the rootView check, so onCreateView can apply it later.
        sportVisible = visible;
        if (rootView == null)
            return;
        sportTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        sportContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the sport part also clears its choice, so sportName returns "" and the "other"
        // check in getSportStatus is skipped.
        if (!visible)
            sportGroup.clearCheck();
    }

    /** The sport text: the chosen option, the typed one for "other", "" for none. */
    private String sportName() {
        // -1 is the id RadioGroup reports when no option is checked.
        if (rootView == null || !sportVisible || sportGroup.getCheckedRadioButtonId() == -1)
            return "";
        if (sportOther.isChecked())
            return sportEditText.getText().toString().trim();
        // For a listed sport, the radio button's own label is the value sent.
        RadioButton checked = rootView.findViewById(sportGroup.getCheckedRadioButtonId());
        return checked.getText().toString();
    }

    /** 0 ready, 1 no body type picked, 4 "other" sport without its name. */
    public int getSportStatus() {
        // A missing view returns 4, the same code as a missing sport name.
        if (rootView == null)
            return 4;
        // The sport name is checked before the body type, so when both are missing the result is
        // 4.
        if (sportVisible && sportOther.isChecked() && sportEditText.getText().toString().trim().equals(""))
            return 4;
        if (bodyValue == 0)
            return 1;
        return 0;
    }

    /** Whether an athlete photo (not a document) waits for upload. */
    public boolean hasPendingImage() {
        // Returns true at the first item with imgDoc 0. An empty list gives false.
        for (Object o : RequestExpressActivity.athleteItems) {
            if (((AthleteItem) o).getImgDoc() == 0)
                return true;
        }
        return false;
    }

    public void fillRequestParams() {
        JSONArray images = new JSONArray();
        for (Object o : RequestExpressActivity.athleteItems) {
            AthleteItem item = (AthleteItem) o;
            // Items with an empty imgUrl are left out of the array.
            if (!item.getImgUrl().equals("")) {
                JSONObject image = new JSONObject();
                try {
                    image.put("imgPos", item.getImgPos());
                    image.put("imgDoc", item.getImgDoc());
                    image.put("imgUrl", item.getImgUrl());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                images.put(image);
            }
        }
        // The photos are sent as a single JSON array string of objects with imgPos, imgDoc and
        // imgUrl.
        RequestExpressActivity.requestParams.put("image", images.toString());
        // For example, bodyValue 3 is sent as "3", and 0 is sent as "".
        RequestExpressActivity.requestParams.put("body", bodyValue == 0 ? "" : bodyValue + "");
        RequestExpressActivity.requestParams.put("sport", sportName());
    }
}
