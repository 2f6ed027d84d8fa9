/*
 * Lays out the goal road as a list of RoadItem rows, or spacer rows for null entries.
 * getItemViewType turns each item's road type, or failing that its road id, into a view type, and
 * onCreateViewHolder maps that type to one of six layouts. Values are shown through formatDecimal.
 * Goal and colored icons are drawn in grey or in full color by comparing the row value with
 * GoalRoadActivity's static currentWeight, in the direction given by isLosingWeight. The
 * pending-sync flag is read once in the constructor and only affects goal rows, and the next
 * goal's badge blinks.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DailyResetChecker;
import app.res.AttrIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.GoalRoadActivity;
import ir.rensazo.gymShowAthlete.Model.RoadItem;

import java.util.List;
import java.util.Locale;

/**
 * Adapter Class of Goal Road
 */

public class RoadListAdapter extends RecyclerView.Adapter {
    private List items;
    private Activity activity;
    private RecyclerView recyclerView;
    private Display display;
    private RoadItem roadItem;
    /**
     * Queried once in the constructor; its isSyncPending result is kept in goalHelperbol for every
     * later bind.
     */
    private DailyResetChecker goalHelper = new DailyResetChecker();
    private Typeface typefaceb;
    private Animation animBlink;
    /**
     * A single matrix shared by all rows; its saturation is reset before each grey filter is built
     * from it.
     */
    private ColorMatrix matrix;
    private boolean goalHelperbol = true;


    /**
     * The view type names do not match the holders they produce: onCreateViewHolder maps 1 to the
     * goal layout, -2 to the arrow layout and -3 to the expand layout.
     */
    private final int viewTypeValue = 2;
    private final int viewTypeArrow = 1;
    private final int viewTypeNegativeOne = -1;
    private final int viewTypeThree = 3;
    private final int viewTypeZero = 0;
    private final int viewTypeGoalId = -2;
    private final int viewTypeGoalAlt = -3;


    public RoadListAdapter(List items, Activity activity, RecyclerView recyclerView, Display display) {
        this.items = items;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.display = display;
        matrix = new ColorMatrix();


        // When false, every goal icon is drawn in full color whatever its value.
        goalHelperbol = goalHelper.isSyncPending();

        // load the animation for blinking effect
        animBlink = AnimationUtils.loadAnimation(activity, R.anim.blink);


        typefaceb = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

    }


    // format float to 1 decimal with symbol US
    public String formatDecimal(float number) {
        // format float to 1 decimal
        String formatedStr = String.format(Locale.US, "%.1f", number);
        float Value = parseFloatSafe(formatedStr);
        Float AfterDot = Value - (int) Value;
        if (AfterDot == 0) {
            formatedStr = "" + (int) Value;
        } else {
            formatedStr = "" + Value;
        }
        return formatedStr;
    }

    /**
     * Returns 0 for text that is not a number; a null string throws NullPointerException, which is
     * not caught here.
     */
    public float parseFloatSafe(String string) {
        try {
            return Float.parseFloat(string);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    public class RoadValueViewHolder extends RecyclerView.ViewHolder {

        private ImageView valueIcon;
        private TextView valueText;
        private RelativeLayout valueContainer;

        public RoadValueViewHolder(View itemView) {
            super(itemView);
            valueContainer = itemView.findViewById(R.id.MainValue);
            valueText = itemView.findViewById(R.id.values);
            valueIcon = itemView.findViewById(R.id.pointstonr);

            valueText.setTypeface(typefaceb);
        }
    }

    public class RoadPlainViewHolder extends RecyclerView.ViewHolder {

        private ImageView plainIcon;
        private TextView plainText;
        private RelativeLayout plainContainer;

        public RoadPlainViewHolder(View itemView) {
            super(itemView);
            plainContainer = itemView.findViewById(R.id.Main);
            plainText = itemView.findViewById(R.id.values);
            plainIcon = itemView.findViewById(R.id.pointstonr);

            plainText.setTypeface(typefaceb);
        }
    }

    public class RoadColoredViewHolder extends RecyclerView.ViewHolder {
        private ImageView coloredIcon;
        private TextView coloredText;
        private RelativeLayout coloredContainer;

        public RoadColoredViewHolder(View itemView) {
            super(itemView);
            coloredContainer = itemView.findViewById(R.id.Main);
            coloredText = itemView.findViewById(R.id.values);
            coloredIcon = itemView.findViewById(R.id.pointstonr);

            coloredText.setTypeface(typefaceb);
        }
    }


    /**
     * Goal rows have a badge that is shown only for the next goal and a label view that this
     * adapter does not fill.
     */
    public class RoadGoalViewHolder extends RecyclerView.ViewHolder {

        private ImageView goalIcon;
        private TextView goalValueText, goalLabelText;

        private RelativeLayout goalBadge, goalContainer;

        public RoadGoalViewHolder(View itemView) {
            super(itemView);
            goalContainer = itemView.findViewById(R.id.Main);
            goalBadge = itemView.findViewById(R.id.nullPoint_R5);
            goalValueText = itemView.findViewById(R.id.values);
            goalLabelText = itemView.findViewById(R.id.NowWeight);
            goalIcon = itemView.findViewById(R.id.pointstonr);
        }
    }


    public static class RoadArrowViewHolder extends RecyclerView.ViewHolder {
        private ImageView arrowIcon;

        public RoadArrowViewHolder(View itemView) {
            super(itemView);
            arrowIcon = itemView.findViewById(R.id.arrowR);
        }
    }

    public static class RoadExpandViewHolder extends RecyclerView.ViewHolder {

        private ImageView expandIcon;

        public RoadExpandViewHolder(View itemView) {
            super(itemView);
            expandIcon = itemView.findViewById(R.id.arrowR);
        }
    }

    public static class RoadSpacerViewHolder extends RecyclerView.ViewHolder {
        public RoadSpacerViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Road type is checked before road id, so an item with road type 2 and road id 1 becomes a
        // value row, not an arrow row. Null items and items matching none of the checks fall
        // through to the spacer type 0.
        if (items.get(position) != null) {
            if (((RoadItem) items.get(position)).getRoadType() == viewTypeNegativeOne)
                return viewTypeNegativeOne;
            if (((RoadItem) items.get(position)).getRoadType() == viewTypeThree)
                return viewTypeThree;
            if (((RoadItem) items.get(position)).getRoadType() == viewTypeValue)
                return viewTypeValue;
            if (((RoadItem) items.get(position)).getRoadType() == viewTypeArrow)
                return viewTypeArrow;
            if (((RoadItem) items.get(position)).getRoadId() == 1)
                return viewTypeGoalId;
            if (((RoadItem) items.get(position)).getRoadId() == 2)
                return viewTypeGoalAlt;

        }

        return viewTypeZero;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RoadValueViewHolder) {
            roadItem = (RoadItem) items.get(position);
            RoadValueViewHolder roadValueViewHolder = (RoadValueViewHolder) holder;
            roadValueViewHolder.valueText.setText(formatDecimal(roadItem.getRoadVal()));

        } else if (holder instanceof RoadGoalViewHolder) {
            roadItem = (RoadItem) items.get(position);
            RoadGoalViewHolder roadGoalViewHolder = (RoadGoalViewHolder) holder;
            roadGoalViewHolder.goalValueText.setText(formatDecimal(roadItem.getRoadVal()));

            /*
             * Make items gray and colorize them if new Goal is gained
             */
            if (GoalRoadActivity.isLosingWeight) {
                // The non-short-circuit "|" evaluates both sides but gives the same result as
                // "||". When losing weight, a goal at or above the current weight counts as
                // reached and is drawn in color: with a current weight of 80, a goal of 85 is
                // colored while 75 is grey, unless the sync flag is false.
                if (roadItem.getRoadVal() >= GoalRoadActivity.currentWeight | !goalHelperbol) {
                    roadGoalViewHolder.goalIcon.setColorFilter(null);
                } else {
                    matrix.setSaturation(0);
                    roadGoalViewHolder.goalIcon.setColorFilter(new ColorMatrixColorFilter(matrix));
                }
            } else {
                // When gaining weight the comparison flips: a goal at or below the current weight
                // is drawn in color, and higher goals are grey.
                if (roadItem.getRoadVal() <= GoalRoadActivity.currentWeight | !goalHelperbol) {
                    matrix.setSaturation(100);
                    roadGoalViewHolder.goalIcon.setColorFilter(null);
                } else {
                    matrix.setSaturation(0);
                    roadGoalViewHolder.goalIcon.setColorFilter(new ColorMatrixColorFilter(matrix));
                }
            }

            // Show the badge for the Next Goal Only
            if (roadItem.getRoadVal() == GoalRoadActivity.nextRoadValue) {
                roadGoalViewHolder.goalBadge.setVisibility(View.VISIBLE);
                roadGoalViewHolder.goalBadge.startAnimation(animBlink);
            } else {
                roadGoalViewHolder.goalBadge.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof RoadPlainViewHolder) {
            roadItem = (RoadItem) items.get(position);
            RoadPlainViewHolder roadPlainViewHolder = (RoadPlainViewHolder) holder;
            roadPlainViewHolder.plainText.setText(formatDecimal(roadItem.getRoadVal()));

        } else if (holder instanceof RoadColoredViewHolder) {
            roadItem = (RoadItem) items.get(position);
            RoadColoredViewHolder roadColoredViewHolder = (RoadColoredViewHolder) holder;
            roadColoredViewHolder.coloredText.setText(formatDecimal(roadItem.getRoadVal()));

            /*
             * Make items gray and colorize them if new Goal is gained
             */
            if (GoalRoadActivity.isLosingWeight) {
                // Same coloring rule as goal rows, but without the sync flag, so colored rows
                // depend only on the current weight.
                if (roadItem.getRoadVal() >= GoalRoadActivity.currentWeight) {
                    roadColoredViewHolder.coloredIcon.setColorFilter(null);
                } else {
                    matrix.setSaturation(0);
                    roadColoredViewHolder.coloredIcon.setColorFilter(new ColorMatrixColorFilter(matrix));
                }
            } else {
                if (roadItem.getRoadVal() <= GoalRoadActivity.currentWeight) {
                    matrix.setSaturation(100);
                    roadColoredViewHolder.coloredIcon.setColorFilter(null);
                } else {
                    matrix.setSaturation(0);
                    roadColoredViewHolder.coloredIcon.setColorFilter(new ColorMatrixColorFilter(matrix));
                }
            }

        } else if (holder instanceof RoadArrowViewHolder) {
            roadItem = (RoadItem) items.get(position);
            RoadArrowViewHolder roadArrowViewHolder = (RoadArrowViewHolder) holder;
            // Inactive rows hide the arrow with GONE, so it takes no space.
            if (roadItem.isActive())
                roadArrowViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            else
                roadArrowViewHolder.arrowIcon.setVisibility(View.GONE);

            // A value of 0 leaves the arrow unrotated; any other value turns it 180 degrees.
            if (roadItem.getRoadVal() == 0) {
                roadArrowViewHolder.arrowIcon.setRotation(0f);
            } else {
                roadArrowViewHolder.arrowIcon.setRotation(180f);
            }
        } else if (holder instanceof RoadExpandViewHolder) {
            roadItem = (RoadItem) items.get(position);
            RoadExpandViewHolder roadExpandViewHolder = (RoadExpandViewHolder) holder;
            if (roadItem.isActive())
                roadExpandViewHolder.expandIcon.setVisibility(View.VISIBLE);
            else
                roadExpandViewHolder.expandIcon.setVisibility(View.GONE);

            // Same visibility and rotation rule as the arrow row.
            if (roadItem.getRoadVal() == 0) {
                roadExpandViewHolder.expandIcon.setRotation(0f);
            } else {
                roadExpandViewHolder.expandIcon.setRotation(180f);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeValue) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_road_value, parent, false);
            return new RoadValueViewHolder(view);
        } else if (viewType == viewTypeNegativeOne) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_road_plain, parent, false);
            return new RoadPlainViewHolder(view);
        } else if (viewType == viewTypeThree) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_road_colored, parent, false);
            return new RoadColoredViewHolder(view);
        } else if (viewType == viewTypeArrow) {
            // Type 1 inflates the goal layout, which is why items with road type 1 are bound as
            // goals with badges and grey filters.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_road_goal, parent, false);
            return new RoadGoalViewHolder(view);
        } else if (viewType == viewTypeGoalId) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_road_arrow, parent, false);
            return new RoadArrowViewHolder(view);
        } else if (viewType == viewTypeGoalAlt) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_road_expand, parent, false);
            return new RoadExpandViewHolder(view);
        }
        // The fallback for type 0, which covers null items and unmatched items, inflates with the
        // parent's context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_road_spacer, parent, false);
        return new RoadSpacerViewHolder(view);

    }


}
