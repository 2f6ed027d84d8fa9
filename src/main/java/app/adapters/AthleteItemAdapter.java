/*
 * Displays a row per image item with a thumbnail and a delete button, and on a confirmed delete
 * edits shared static image lists held by other screens. listTypeValue picks which group is
 * touched: 1, 2, or any other value. The delete click stores the row's item in selectedItem, and
 * showDeleteDialog opens a confirmation. Its confirm handler uses findSelectedIndex to locate that
 * item by imgPos in the group's main list, removes that index from every parallel list of the
 * group, renumbers imgPos, drops the row from this adapter and updates static views in other
 * screens. The parallel lists must stay equal in length and order, since one index is removed from
 * each.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.athlete.form.ExpressPhotoFragment;
import app.athlete.form.ExpressUpdateFragment;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.program.request.AthletePhotoFragment;
import app.request.ExpressRequestFragment;
import app.request.ImageUploadFragment;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressUpdateActivity;
import ir.rensazo.gymShowAthlete.Model.AthleteItem;

import java.util.ArrayList;
import java.util.List;

public class AthleteItemAdapter extends RecyclerView.Adapter {

    private List items = new ArrayList();
    /**
     * Scratch copy rebuilt on every findSelectedIndex call; it is only searched, so all removals
     * go to the static lists themselves.
     */
    private List tempList = new ArrayList();
    private Context context;
    /**
     * Holds 1, 2, or any other value, and selects the group of static lists and views that a
     * confirmed delete updates.
     */
    private int listTypeValue;
    private Typeface typeface;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleText;
    private TextView messageText;
    /**
     * Item awaiting delete confirmation; bindAthlete overwrites it on every bind, which is why the
     * delete click reassigns it before opening the dialog.
     */
    private AthleteItem selectedItem;


    public AthleteItemAdapter(Context applicationContext, int type, List list) {

        // When the type is anything other than 1, this must be the matching activity instance,
        // because the confirm handler casts it; otherwise the cast throws ClassCastException.
        this.context = applicationContext;
        this.listTypeValue = type;
        this.items = list;
        // Loaded once and used only for the delete dialog's title.
        typeface = Typeface.createFromAsset
                (applicationContext.getAssets(),
                        "IRANSans(FaNum)_Bold.ttf");

    }

    // Index of the selected item in the shared image list of the current type, or -1
    public int findSelectedIndex() {

        // Copies the main list of the current group and scans it linearly, so the result is an
        // index into that static list, not into items.
        tempList = new ArrayList();

        if (listTypeValue == 1) {

            tempList.addAll
                    (AthletePhotoFragment.athleteItems);

        }
        else if (listTypeValue == 2) {

            tempList.addAll
                    (RequestExpressActivity.athleteItems);

        }
        else {

            tempList.addAll
                    (RequestExpressUpdateActivity.bodyImages);

        }

        for (int i = 0; i < tempList.size(); i++) {

            // Matches on imgPos rather than on the object, so imgPos must be unique; after each
            // delete the remaining images are renumbered 0..n-1, so with positions 0,1,2 a
            // selected item at 2 returns 2.
            if (((AthleteItem) tempList.get(i)).getImgPos
                    () == selectedItem.getImgPos()) {

                return i;

            }

        }
        // Returned when no entry carries that imgPos; the confirm handler then deletes nothing and
        // only closes the dialog.
        return -1;

    }

    public void bindAthlete(AthleteViewHolder holder, int position) {

        // Overwritten for each row bound, so after binding it holds the last bound row, not
        // necessarily the one the user taps.
        selectedItem = (AthleteItem) items.get(position);

        // Both disk and memory caches are bypassed, so the thumbnail is decoded from the image
        // file on every bind.
        com.bumptech.glide.Glide.with(context)
                .load(selectedItem.getImgfile())
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache
                        (true).into(holder.photoImage);

        holder.deleteButton.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Re-read here because selectedItem has been overwritten by later binds;
                        // position is the one captured when this row was last bound.
                        selectedItem = (AthleteItem) items.get
                                (position);
                        showDeleteDialog
                                (position);

                    }
                });

    }

    @Override
    public AthleteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from
                (viewGroup.getContext()).inflate
                (R.layout.athlete_image_item, viewGroup, false);

        AthleteViewHolder athleteViewHolder = new AthleteViewHolder
                (view);

        return athleteViewHolder;

    }

    /**
     * Builds a new dialog on each call and overwrites the dialog and view fields, so the listeners
     * below act on the dialog just shown.
     */
    public void showDeleteDialog(int position) {

        final View deleteView = LayoutInflater.from
                (context).inflate
                (R.layout.delete_dialog, null);
        dialogBuilder = new AlertDialog.Builder
                (context, R.style.dialogTheme);
        dialogBuilder.setView(deleteView);
        dialogBuilder.setCancelable
                (true);
        dialog = dialogBuilder.create();
        dialog.show();
        // Set after show(), once the window exists; color 0 is fully transparent, so the inflated
        // layout supplies the visible background.
        dialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(0));

        confirmButton = deleteView.findViewById
                (R.id.dialogAccept);
        cancelButton = deleteView.findViewById
                (R.id.dialogCancel);
        titleText = deleteView.findViewById
                (R.id.dialogTitle);
        messageText = deleteView.findViewById
                (R.id.dialogMessage);

        titleText.setText
                (context.getString
                        (R.string.deleteDialogTitle));
        messageText.setText
                (context.getString
                        (R.string.deleteDialogMessage));
        titleText.setTypeface
                (typeface);

        confirmButton.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Looked up by imgPos in the static list instead of using position, since
                        // the static list and the adapter's list are indexed separately.
                        int pos = findSelectedIndex();

                        if (pos >= 0) {

                            if (listTypeValue == 1) {

                                // The same index comes out of each parallel list, so entry i still
                                // refers to the same image in all of them.
                                AthletePhotoFragment.athleteItems.remove
                                        (pos);
                                AthletePhotoFragment.originalFiles.remove
                                        (pos);
                                AthletePhotoFragment.compressedFiles.remove
                                        (pos);
                                AthletePhotoFragment.placeholders.remove
                                        (pos);
                                AthletePhotoFragment.cropStates.remove
                                        (pos);
                                AthletePhotoFragment.captions.remove
                                        (pos);

                                // Renumber the remaining images
                                int pos1 = 0;
                                // Example: removing index 1 from positions 0,1,2 leaves 0,2, which
                                // this loop turns into 0,1.
                                for (int j = 0; j < AthletePhotoFragment.athleteItems.size(); j++) {

                                    ((AthleteItem) AthletePhotoFragment.athleteItems.get
                                            (j))
                                            .setImgPos(pos1);
                                    ++pos1;

                                }
                                // position is the adapter row removed; notifyDataSetChanged
                                // rebinds every row, so each delete listener captures its new
                                // position.
                                items.remove
                                        (position);
                                notifyDataSetChanged();

                                // bannerImage is shown only while no images remain.
                                if (AthletePhotoFragment.athleteItems.isEmpty
                                        ()) {

                                    AthletePhotoFragment.bannerImage.setVisibility
                                            (View.VISIBLE);

                                }
                                else {

                                    AthletePhotoFragment.bannerImage.setVisibility
                                            (View.GONE);

                                }

                            } else if (listTypeValue == 2) {

                                // Same parallel-list removal, applied to the second group's six
                                // lists.
                                RequestExpressActivity.athleteItems.remove
                                        (pos);
                                RequestExpressActivity.bodyItems.remove
                                        (pos);
                                RequestExpressActivity.trainingItems.remove
                                        (pos);
                                RequestExpressActivity.nutritionItems.remove
                                        (pos);
                                RequestExpressActivity.supportItems.remove
                                        (pos);
                                RequestExpressActivity.extraItems.remove
                                        (pos);

                                int pos1 = 0;
                                for (int j = 0; j < RequestExpressActivity.athleteItems.size(); j++) {

                                    ((AthleteItem) RequestExpressActivity.athleteItems.get
                                            (j))
                                            .setImgPos(pos1);
                                    ++pos1;

                                }
                                items.remove
                                        (position);
                                notifyDataSetChanged();

                                // With no images left, photoImage shows and imageContainer hides;
                                // otherwise each follows the activity's own checks.
                                if (RequestExpressActivity.athleteItems.isEmpty
                                        ()) {

                                    ImageUploadFragment.photoImage.setVisibility
                                            (View.VISIBLE);
                                    ExpressRequestFragment.imageContainer.setVisibility
                                            (View.GONE);

                                }
                                else {

                                    // photoImage is hidden when isTrainingValid() is true and
                                    // shown otherwise.
                                    if (((RequestExpressActivity) context).isTrainingValid()) {

                                        ImageUploadFragment.photoImage.setVisibility
                                                (View.GONE);

                                    }
                                    else {

                                        ImageUploadFragment.photoImage.setVisibility
                                                (View.VISIBLE);

                                    }

                                    // imageContainer is shown only when isNutritionValid() is
                                    // true.
                                    if (((RequestExpressActivity) context).isNutritionValid()) {

                                        ExpressRequestFragment.imageContainer.setVisibility
                                                (View.VISIBLE);

                                    }

                                    else {

                                        ExpressRequestFragment.imageContainer.setVisibility
                                                (View.GONE);

                                    }

                                }

                            }
                            else {

                                // Any listTypeValue other than 1 or 2 lands here and edits the
                                // third group's six parallel lists.
                                RequestExpressUpdateActivity.bodyImages.remove
                                        (pos);
                                RequestExpressUpdateActivity.realImageFiles.remove
                                        (pos);
                                RequestExpressUpdateActivity.compressedImageFiles.remove
                                        (pos);
                                RequestExpressUpdateActivity.pendingDeleteFiles.remove
                                        (pos);
                                RequestExpressUpdateActivity.oldCompressedFiles.remove
                                        (pos);
                                RequestExpressUpdateActivity.imagePaths.remove
                                        (pos);

                                int pos1 = 0;

                                for (int j = 0; j < RequestExpressUpdateActivity.bodyImages.size(); j++) {

                                    ((AthleteItem) RequestExpressUpdateActivity.bodyImages.get
                                            (j))
                                            .setImgPos(pos1);
                                    ++pos1;

                                }
                                items.remove
                                        (position);
                                notifyDataSetChanged();

                                // With no images left, imagePreview shows and uploadContainer
                                // hides; otherwise hasMissingImages() and hasPhotoDocument()
                                // decide.
                                if (RequestExpressUpdateActivity.bodyImages.isEmpty
                                        ()) {

                                    ExpressUpdateFragment.imagePreview.setVisibility
                                            (View.VISIBLE);
                                    ExpressPhotoFragment.uploadContainer.setVisibility
                                            (View.GONE);

                                }
                                else {

                                    // imagePreview is hidden when hasMissingImages() is true and
                                    // shown otherwise.
                                    if (((RequestExpressUpdateActivity) context).hasMissingImages()) {

                                        ExpressUpdateFragment.imagePreview.setVisibility
                                                (View.GONE);

                                    }

                                    else {

                                        ExpressUpdateFragment.imagePreview.setVisibility
                                                (View.VISIBLE);

                                    }

                                    if (((RequestExpressUpdateActivity) context).hasPhotoDocument()) {

                                        ExpressPhotoFragment.uploadContainer.setVisibility
                                                (View.VISIBLE);

                                    }

                                    else {

                                        ExpressPhotoFragment.uploadContainer.setVisibility
                                                (View.GONE);

                                    }

                                }

                            }

                        }
                        // Runs whether or not a match was found.
                        dialog.dismiss();

                    }
                });

        cancelButton.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Closes without touching any list.
                        dialog.dismiss();

                    }
                });

    }


    @Override
    public int getItemCount() {

        return items.size();

    }

    /**
     * Delegates to the base class, which returns RecyclerView.NO_ID, so rows have no stable ids.
     */
    @Override
    public long getItemId(int position) {

        return super.getItemId(position);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only one view type exists, so every holder is an AthleteViewHolder.
        AthleteViewHolder athleteViewHolder = (AthleteViewHolder) holder;
        bindAthlete
                (athleteViewHolder, position);

    }

    /**
     * Inner class so bindAthlete can read its private views, which are looked up once per inflated
     * row.
     */
    public class AthleteViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private ImageView photoImage;
        private ImageView deleteButton;

        public AthleteViewHolder(View view) {

            super(view);

            itemLayout = view.findViewById
                    (R.id.athleteItemLayout);
            photoImage = view.findViewById
                    (R.id.athleteItemImage);
            deleteButton = view.findViewById
                    (R.id.athleteItemDelete);

        }

    }


}
