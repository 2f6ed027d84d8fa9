/*
 * Lists the moves of a training program, one row per ProgramItem, paired by index with a SetSimple
 * (set or time text) and a CompleteItem (done flag). The sets and completes lists need at least as
 * many entries as items, because each is read at the same position. Two arrays indexed by adapter
 * position map each position to the move row and check overlay of the holder currently bound
 * there. This lets highlightItem and toggleComplete restyle visible rows directly without a
 * rebind. Binding also loads a thumbnail through Glide and wires the play icon to open one of two
 * detail activities chosen by the move's workout value.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.transform.CornerTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import timber.log.Timber;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import app.transform.CornerTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import ir.rensazo.gymShowAthlete.Activities.TrainingCoachItemActivityOff;
import ir.rensazo.gymShowAthlete.Activities.TrainingItemActivityOff;
import ir.rensazo.gymShowAthlete.Model.CompleteItem;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.SetSimple;

import java.io.File;
import java.util.List;

public class MoveAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;
    private Display display;
    private ProgramItem currentItem;
    private SetSimple currentSet;
    private List sets;
    private List completes;
    /**
     * Sized once from items.size() in the constructor, so every bound position must stay below
     * that original count. A null slot means no holder currently shows that position.
     */
    private RelativeLayout[] moveLayouts;
    private RelativeLayout[] checkLayouts;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPos = -1;
    private File thumbFile = null;
    private File thumbDir = null;

    public MoveAdapter(List items, List sets, List completes, Context context, Display display) {
        this.items = items;
        this.sets = sets;
        this.completes = completes;
        this.context = context;
        this.display = display;
        moveLayouts = new RelativeLayout[items.size()];
        checkLayouts = new RelativeLayout[items.size()];
        // Only logs each set text for debugging and has no effect on what is displayed.
        for (int i = 0; i < sets.size(); i++) {
            Timber.tag("setOrTimeTxt11").d(((SetSimple) sets.get(i)).getText());
        }
    }

    /**
     * Resets every tracked row to the normal background and then marks the row at pos. Pos must be
     * inside the array bounds, and rows bound later pick up the highlight from selectedPos in
     * bindItem.
     */
    public void highlightItem(int pos) {
        selectedPos = pos;
        for (int i = 0; i < moveLayouts.length; i++) {
            if (moveLayouts[i] != null) {
                moveLayouts[i].setBackground(ContextCompat.getDrawable(context, R.drawable.move_item_background));
            }
        }
        // The slot holds the holder currently bound to this position, if any.
        if (moveLayouts[pos] != null) {
            moveLayouts[pos].setBackground(ContextCompat.getDrawable(context, R.drawable.move_item_background_selected));
        }
    }

    /**
     * Flips the complete flag between 0 and 1; any other stored value counts as complete and
     * becomes 0. Rows not currently bound only update the stored flag.
     */
    public void toggleComplete(int position) {
        if (((CompleteItem) completes.get(position)).getComplete() == 0) {
            ((CompleteItem) completes.get(position)).setComplete(1);
            if (checkLayouts[position] != null) {
                checkLayouts[position].setVisibility(View.VISIBLE);
            }
        } else {
            ((CompleteItem) completes.get(position)).setComplete(0);
            if (checkLayouts[position] != null) {
                checkLayouts[position].setVisibility(View.GONE);
            }
        }
    }

    public void bindItem(final MoveViewHolder holder, final int position) {
        // currentItem and currentSet are adapter-wide fields overwritten on every bind, which is
        // why the click listener re-reads the item instead of using them.
        currentItem = (ProgramItem) items.get(position);
        currentSet = (SetSimple) sets.get(position);
        holder.nameText.setText(currentItem.getMoveName());
        // A recycled holder may still be registered under the position it showed before. Clearing
        // those slots first keeps any position from pointing at a view that now shows another row;
        // for example, a holder moved from position 2 to 9 is removed from slot 2 before being
        // stored in slot 9.
        for (int i = 0; i < moveLayouts.length; i++) {
            if (moveLayouts[i] == holder.moveLayout) {
                moveLayouts[i] = null;
            }
            if (checkLayouts[i] == holder.checkLayout) {
                checkLayouts[i] = null;
            }
        }
        moveLayouts[position] = holder.moveLayout;
        checkLayouts[position] = holder.checkLayout;
        // The background is set on every bind from selectedPos, so recycled rows do not keep a
        // stale highlight.
        holder.moveLayout.setBackground(ContextCompat.getDrawable(context, position == selectedPos ? R.drawable.move_item_background_selected : R.drawable.move_item_background));
        // A move id of "0" gets no play icon and the placeholder thumbnail below.
        // setImageResource(0) clears any icon left from a recycled row.
        if (!currentItem.getMoveId().equals("0")) {
            holder.playImage.setImageResource(R.drawable.move_play_icon);
        } else {
            holder.playImage.setImageResource(0);
        }
        // The overlay is shown only for a stored flag of exactly 1.
        if (((CompleteItem) completes.get(position)).getComplete() == 1) {
            holder.checkLayout.setVisibility(View.VISIBLE);
        } else {
            holder.checkLayout.setVisibility(View.GONE);
        }
        // Move types "1" to "3" each get their own badge background and label. Any other value
        // clears both, so a recycled row shows no badge.
        if (currentItem.getMoveType().equals("1")) {
            holder.typeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.move_type_one_background));
            holder.typeText.setText(context.getString(R.string.moveTypeOneLabel));
        } else if (currentItem.getMoveType().equals("2")) {
            holder.typeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.move_type_two_background));
            holder.typeText.setText(context.getString(R.string.moveTypeTwoLabel));
        } else if (currentItem.getMoveType().equals("3")) {
            holder.typeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.move_type_three_background));
            holder.typeText.setText(context.getString(R.string.moveTypeThreeLabel));
        } else {
            holder.typeLayout.setBackground(null);
            holder.typeText.setText("");
        }
        // "set" shows the prefix and the text, for example prefix + " " + "3". "time" also appends
        // the time unit string, and any other type shows empty text.
        if (currentSet.getType().equals("set")) {
            String setText = context.getString(R.string.setPrefix) + " " + currentSet.getText();
            holder.setText.setText(setText);
            Timber.tag("setOrTimeTxt12").d(setText);
        } else if (currentSet.getType().equals("time")) {
            String setText = context.getString(R.string.timePrefix) + " " + currentSet.getText() + " " + context.getString(R.string.timeUnit);
            holder.setText.setText(setText);
            Timber.tag("setOrTimeTxt13").d(setText);
        } else {
            holder.setText.setText("");
        }

        // Thumbnails are files named by move id in one of two private directories, chosen by
        // workout value "1" or "2". For any other workout value no image load is started here.
        if (!currentItem.getMoveId().equals("0")) {
            if (currentItem.getMoveWorkout().equals("1")) {
                thumbDir = context.getDir("thumbs_gymshow", Context.MODE_PRIVATE);
                thumbFile = new File(thumbDir, "" + currentItem.getMoveId());
                String uri = thumbFile.getAbsolutePath();
                // The disk cache is skipped while the memory cache stays in use, and the image
                // crossfades in over 300 ms. Workout "1" applies the corner transform with
                // transform(), while workout "2" below uses bitmapTransform with the RIGHT corner
                // option.
                Glide.with(context).load(uri).apply(new RequestOptions().transform(new CornerTransformation(500, 0)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)).transition(DrawableTransitionOptions.withCrossFade(300)).into(holder.thumbImage);
            } else if (currentItem.getMoveWorkout().equals("2")) {
                thumbDir = context.getDir("thumbs_coach", Context.MODE_PRIVATE);
                thumbFile = new File(thumbDir, "" + currentItem.getMoveId());
                String uri = thumbFile.getAbsolutePath();
                Glide.with(context).load(uri).apply(RequestOptions.bitmapTransform(new CornerTransformation(500, 0, CornerTransformation.Corner.RIGHT)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)).transition(DrawableTransitionOptions.withCrossFade(300)).into(holder.thumbImage);
            }
        } else {
            // Moves with id "0" load a bundled placeholder drawable with the same corner option as
            // workout "2".
            Glide.with(context).load(R.drawable.move_thumb_placeholder).apply(RequestOptions.bitmapTransform(new CornerTransformation(500, 0, CornerTransformation.Corner.RIGHT)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)).transition(DrawableTransitionOptions.withCrossFade(300)).into(holder.thumbImage);
        }

        // The listener captures the position from bind time and re-reads the item from items, so
        // it does not depend on the shared currentItem field that later binds overwrite.
        holder.playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItem = (ProgramItem) items.get(position);
                if (currentItem.getMoveWorkout().equals("1")) {
                    Intent intent = new Intent(context, TrainingItemActivityOff.class);
                    intent.putExtra("moveId", currentItem.getMoveId());
                    context.startActivity(intent);
                } else if (currentItem.getMoveWorkout().equals("2")) {
                    Intent intent = new Intent(context, TrainingCoachItemActivityOff.class);
                    intent.putExtra("moveId", currentItem.getMoveId());
                    // Only the coach activity receives the showProf extra, with the fixed value
                    // "-1".
                    intent.putExtra("showProf", "-1");
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public MoveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.move_item, parent, false);
        MoveViewHolder mh = new MoveViewHolder(v);
        return mh;
    }

    public class MoveViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView typeText;
        private TextView setText;
        private ImageView thumbImage;
        private ImageView playImage;
        private RelativeLayout moveLayout;
        private RelativeLayout checkLayout;
        private RelativeLayout typeLayout;
        private LinearLayout extraLayout;


        public MoveViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.moveNameText);
            typeText = (TextView) v.findViewById(R.id.moveTypeText);
            setText = (TextView) v.findViewById(R.id.moveSetText);
            thumbImage = (ImageView) v.findViewById(R.id.moveThumbImage);
            playImage = (ImageView) v.findViewById(R.id.movePlayImage);
            moveLayout = (RelativeLayout) v.findViewById(R.id.moveLayout);
            typeLayout = (RelativeLayout) v.findViewById(R.id.moveTypeLayout);
            checkLayout = (RelativeLayout) v.findViewById(R.id.moveCheckLayout);
            extraLayout = (LinearLayout) v.findViewById(R.id.moveExtraLayout);
            // The font asset is loaded for every new holder rather than once per adapter, and it
            // is applied only to the set/time text.
            final Typeface font = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
            setText.setTypeface(font);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to MoveViewHolder holds.
        final MoveViewHolder itemHolder = (MoveViewHolder) holder;
        bindItem(itemHolder, position);
    }
}
