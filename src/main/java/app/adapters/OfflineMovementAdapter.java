/*
 * Lists the movements saved for offline use within one field category, as cards with a name, a
 * blurred thumbnail, four difficulty bars and a delete icon.
 * TrainingOfflineActivity.returnToTraining chooses the English name, left-to-right layout and the
 * abel font, or the other name, right-to-left layout and IRANSans. Files and thumbnails are keyed
 * by "catId_moveId". The shared move field carries the tapped item from a click listener into
 * showConfirmDialog. Confirming deletes the movement's files and database row, then asks
 * TrainingOfflineActivity to refresh its fragment.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import ir.rensazo.gymShowAthlete.Activities.TrainingItemActivityOffline;
import ir.rensazo.gymShowAthlete.Activities.TrainingOfflineActivity;
import ir.rensazo.gymShowAthlete.Model.FieldCat;
import ir.rensazo.gymShowAthlete.Model.MovementIntro;
import timber.log.Timber;
import app.transform.BlurTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;
import java.util.List;

public class OfflineMovementAdapter extends RecyclerView.Adapter {
    private List items;
    private DatabaseHelper downloadStore;
    private Context context;
    private FieldCat fieldCat;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private TextView messageTv;
    private Button cancelBtn;
    private Typeface abelTf;
    private TextView titleTv;
    private Button okBtn;
    private Typeface iranSansBold;
    /**
     * Set by each bind and by each click listener. showConfirmDialog reads it, so it must hold the
     * chosen movement before that method is called.
     */
    private MovementIntro move;
    /**
     * App-private thumbnail directory, resolved once. bindMovement builds each thumbnail path in
     * it.
     */
    private File thumbDir = null;
    private File thumbFile = null;
    private String tokenId = AppPrefs.peekInstance().getTokenId();
    private Typeface iranSansTf;

    /**
     * Loads the three typefaces from assets once per adapter, so binding never reads font files.
     */
    public OfflineMovementAdapter(List items1, Context context, FieldCat fieldCat) {
        this.items = items1;
        this.context = context;
        this.fieldCat = fieldCat;
        abelTf = Typeface.createFromAsset(context.getAssets(), "abel.ttf");
        iranSansTf = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");
        thumbDir = context.getDir("offline_thumb", Context.MODE_PRIVATE);
        iranSansBold = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        downloadStore = new DatabaseHelper(context);
    }

    /**
     * Removes the movement's thumbnail, image and video, all named catId_moveId; for example,
     * category 3 and movement 17 give "3_17" in each of the three private directories. Files that
     * are not there are skipped.
     */
    private void deleteFiles(int catId, int moveId) {
        String res = catId + "_" + moveId;
        String FilePath = context.getDir("offline_thumb", Context.MODE_PRIVATE).getAbsolutePath();
        File f = new File(FilePath, res);
        if (f.exists()) {
            f.delete();
        }
        String FilePath2 = context.getDir("offline_image", Context.MODE_PRIVATE).getAbsolutePath();
        File f2 = new File(FilePath2, res);
        if (f2.exists()) {
            f2.delete();
        }
        String FilePath3 = context.getDir("offline_video", Context.MODE_PRIVATE).getAbsolutePath();
        File f3 = new File(FilePath3, res);
        if (f3.exists()) {
            f3.delete();
        }
    }

    /**
     * Builds a right-to-left delete confirmation whose message is the start text, the movement's
     * name and the end text, separated by spaces.
     */
    public void showConfirmDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View promptView = layoutInflater.inflate(R.layout.dialog_confirm_delete, null);
        dialogBuilder = new AlertDialog.Builder(context, R.style.dialog_style);
        dialogBuilder.setView(promptView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imgCat = promptView.findViewById(R.id.img_cat);
        // The view with id btn_cancel gets the delete label and performs the deletion, while the
        // view with id btn_ok only dismisses the dialog.
        okBtn = promptView.findViewById(R.id.btn_cancel);
        cancelBtn = promptView.findViewById(R.id.btn_ok);
        titleTv = promptView.findViewById(R.id.title_tv);
        messageTv = promptView.findViewById(R.id.message_tv);
        titleTv.setTypeface(iranSansBold);
        String messageDialog = context.getString(R.string.delete_move_title);
        titleTv.setText(messageDialog);
        String okBtnText = context.getString(R.string.delete_confirm_btn);
        okBtn.setText(okBtnText);
        imgCat.setImageResource(R.drawable.delete_dialog_img);
        String ConfirmMsg1 = context.getString(R.string.delete_move_msg_start);
        String ConfirmMsg2 = context.getString(R.string.delete_move_msg_end);
        String ConfirmMsg = ConfirmMsg1 + " " + move.getMoveName() + " " + ConfirmMsg2;
        messageTv.setText(ConfirmMsg);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids must be numeric strings; parseInt throws otherwise, and nothing is
                // deleted. The files go first, then the database row, then the fragment is
                // refreshed before the dialog closes.
                int FieldId = Integer.parseInt(fieldCat.getCatId());
                int MoveId = Integer.parseInt(move.getMoveId());
                deleteFiles(FieldId, MoveId);
                downloadStore.deleteMoveItem(FieldId, MoveId);
                ((TrainingOfflineActivity) context).refreshFragment();
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public MovementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recycler_offline_item, parent, false);
        return new MovementViewHolder(view);
    }

    /**
     * Chooses the language-specific name, size, font, alignment and direction, loads the
     * thumbnail, colors the difficulty bars and installs listeners bound to this position.
     */
    public void bindMovement(MovementViewHolder holder, final int position) {
        move = (MovementIntro) items.get(position);
        // The flag is read at bind time, so a change only shows on rows bound afterwards.
        if (TrainingOfflineActivity.returnToTraining) {
            holder.cv.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            holder.name.setText(move.getMoveNameEn());
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimension(R.dimen.move_name_size_en));

            holder.moveDetailsAlign.setGravity(Gravity.START);
            holder.name.setTypeface(abelTf);
        } else {
            holder.cv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            holder.name.setText(move.getMoveName());
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimension(R.dimen.move_name_size_fa));

            holder.moveDetailsAlign.setGravity(Gravity.END);
            holder.name.setTypeface(iranSansTf);
        }
        // The thumbnail path uses the same catId_moveId name that deleteFiles removes.
        String fname = fieldCat.getCatId() + "_" + move.getMoveId();
        thumbFile = new File(thumbDir, fname);
        String imgUrl0 = thumbFile.getAbsolutePath();
        Timber.tag("imgUrl0").d(imgUrl0);
        holder.deleteImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.delete_icon));
        // Glide loads the local path with the placeholder shown meanwhile, keeps original data in
        // its disk cache, blurs the result and cross-fades it in over 300 ms.
        Glide.with(context).load(imgUrl0)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .skipMemoryCache(false)
                            .placeholder(R.drawable.thumb_placeholder)
                        .transform(new BlurTransformation(10))
                )
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(holder.thumb);
        // The level fills that many bars from the left in its own color and leaves the rest in the
        // empty color; "3" gives three bars in difficulty_3 and the fourth empty. For any other
        // value the bars are not touched, so a recycled holder keeps its previous colors.
        if (move.getMoveDif().equals("1")) {

            holder.dif_1.setBackgroundColor(context.getResources().getColor(R.color.difficulty_1));
            holder.dif_2.setBackgroundColor(context.getResources().getColor(R.color.difficulty_empty));
            holder.dif_3.setBackgroundColor(context.getResources().getColor(R.color.difficulty_empty));
            holder.dif_4.setBackgroundColor(context.getResources().getColor(R.color.difficulty_empty));

        } else if (move.getMoveDif().equals("2")) {
            holder.dif_1.setBackgroundColor(context.getResources().getColor(R.color.difficulty_2));
            holder.dif_2.setBackgroundColor(context.getResources().getColor(R.color.difficulty_2));
            holder.dif_3.setBackgroundColor(context.getResources().getColor(R.color.difficulty_empty));
            holder.dif_4.setBackgroundColor(context.getResources().getColor(R.color.difficulty_empty));

        } else if (move.getMoveDif().equals("3")) {

            holder.dif_1.setBackgroundColor(context.getResources().getColor(R.color.difficulty_3));
            holder.dif_2.setBackgroundColor(context.getResources().getColor(R.color.difficulty_3));
            holder.dif_3.setBackgroundColor(context.getResources().getColor(R.color.difficulty_3));
            holder.dif_4.setBackgroundColor(context.getResources().getColor(R.color.difficulty_empty));

        } else if (move.getMoveDif().equals("4")) {

            holder.dif_1.setBackgroundColor(context.getResources().getColor(R.color.difficulty_4));
            holder.dif_2.setBackgroundColor(context.getResources().getColor(R.color.difficulty_4));
            holder.dif_3.setBackgroundColor(context.getResources().getColor(R.color.difficulty_4));
            holder.dif_4.setBackgroundColor(context.getResources().getColor(R.color.difficulty_4));
        }
        // Opens the offline detail screen with the category id and the movement id, both as
        // strings.
        holder.moveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                move = (MovementIntro) items.get(position);
                Intent detailIntent = new Intent(context, TrainingItemActivityOffline.class);
                detailIntent.putExtra("fieldId", fieldCat.getCatId());
                detailIntent.putExtra("moveId", "" + move.getMoveId());
                context.startActivity(detailIntent);
            }
        });
        // Stores the tapped movement in the shared field before showing the dialog, which reads
        // its name and id.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                move = (MovementIntro) items.get(position);
                showConfirmDialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMovement((MovementViewHolder) holder, position);
    }

    public class MovementViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private TextView name;
        private LinearLayout moveLayout;
        private LinearLayout txtLayout;
        private View dif_1;
        private View dif_2;
        private View dif_3;
        private View dif_4;
        private ImageView deleteImg;
        private LinearLayout moveDetailsAlign;


        /**
         * Its layout direction is switched per bind to match the chosen language.
         */
        private CardView cv;

        public MovementViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.moveName);
            thumb = itemView.findViewById(R.id.moveImgThumb);
            dif_1 = itemView.findViewById(R.id.dif_1);
            dif_2 = itemView.findViewById(R.id.dif_2);
            dif_3 = itemView.findViewById(R.id.dif_3);
            dif_4 = itemView.findViewById(R.id.dif_4);
            deleteImg = itemView.findViewById(R.id.delete);
            moveLayout = itemView.findViewById(R.id.move_layout);
            txtLayout = itemView.findViewById(R.id.linearLayout);
            moveDetailsAlign = itemView.findViewById(R.id.move_details_align);
            cv = itemView.findViewById(R.id.cv);
        }
    }
}
