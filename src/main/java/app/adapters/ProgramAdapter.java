/*
 * Lists saved training programs from the static list ProgramCache.programs; the adapter reads its
 * item count and rows from that list and edits it directly on delete. Each row shows the program
 * name, a day count label, the coach name and edit date, and has three buttons. Open shows the
 * program. Start makes it the default program in the local database and restarts the app into the
 * training calendar. Delete removes it from the database and the cache. Starting a program whose
 * progFree is 0 while hasAccess is false shows an account prompt dialog instead.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.program.ProgramCache;
import app.res.AppResourceIds;
import app.res.AttrIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.ShowProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingCalendarActivity;
import ir.rensazo.gymShowAthlete.Model.ProgramIntro;

public class ProgramAdapter extends RecyclerView.Adapter {
    private Display display;
    private DatabaseHelper localStore;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Button positiveButton;
    private Button negativeButton;
    private TextView dialogTitleView;
    private TextView dialogMessageView;
    private Typeface boldFont;
    private ProgramIntro selectedProgram;

    /**
     * Read once, in the constructor; the start button does not see a later change until a new
     * adapter is built.
     */
    private boolean hasAccess = false;
    private DailyResetChecker userPrefs = new DailyResetChecker();
    private Context context;

    public ProgramAdapter(Context context, Display display) {
        this.context = context;
        this.display = display;
        localStore = new DatabaseHelper(context);
        boldFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        //check user access
        hasAccess = userPrefs.isSyncPending();
    }

    /**
     * Builds a new dialog on each call and keeps it in the dialog field, which the button handlers
     * use to dismiss it. The layout direction is forced right-to-left, and the window background
     * is made transparent after show().
     */
    public void showFreeDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_account_prompt, null);
        dialogBuilder = new AlertDialog.Builder(context, R.style.dialog_theme);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        positiveButton = view.findViewById(R.id.dialog_positive);
        negativeButton = view.findViewById(R.id.dialog_negative);
        dialogTitleView = view.findViewById(R.id.dialog_title);
        dialogMessageView = view.findViewById(R.id.dialog_message);
        dialogTitleView.setTypeface(boldFont);
        dialogMessageView.setText(R.string.account_prompt_message);
        // Confirming closes the dialog and opens the account screen with a trackId extra of "25".
        positiveButton.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(context, AccountActivity.class);
                intent.putExtra("trackId", "25");
                context.startActivity(intent);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void bindProgram(ProgramViewHolder viewHolder, final int position) {
        // Rows are read straight from ProgramCache.programs, so any change to that list needs a
        // notify call or the positions drift out of step.
        selectedProgram = (ProgramIntro) ProgramCache.programs.get(position);
        String name = selectedProgram.getName();
        String coachText = " " + selectedProgram.getCoachName();
        String editDateText = " " + selectedProgram.getEditDate();
        Float.parseFloat(selectedProgram.getRate());
        String dayCountText = "";
        // Only the strings "1" through "7" map to a label; any other day count leaves the label
        // empty.
        if (selectedProgram.getDayCount().equals("1")) {
            dayCountText = context.getString(R.string.day_count_1);
        } else if (selectedProgram.getDayCount().equals("2")) {
            dayCountText = context.getString(R.string.day_count_2);
        } else if (selectedProgram.getDayCount().equals("3")) {
            dayCountText = context.getString(R.string.day_count_3);
        } else if (selectedProgram.getDayCount().equals("4")) {
            dayCountText = context.getString(R.string.day_count_4);
        } else if (selectedProgram.getDayCount().equals("5")) {
            dayCountText = context.getString(R.string.day_count_5);
        } else if (selectedProgram.getDayCount().equals("6")) {
            dayCountText = context.getString(R.string.day_count_6);
        } else if (selectedProgram.getDayCount().equals("7")) {
            dayCountText = context.getString(R.string.day_count_7);
        }
        viewHolder.titleView.setText(name);
        viewHolder.dayCountView.setText(dayCountText);
        viewHolder.coachView.setText(coachText);
        viewHolder.editDateView.setText(editDateText);
        viewHolder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler reloads the program at its bind-time position rather than using
                // selectedProgram, which holds whichever row was bound last.
                selectedProgram = (ProgramIntro)ProgramCache.programs.get(position);
                Intent intent = new Intent(context, ShowProgramActivity.class);
                intent.putExtra("requestId", selectedProgram.getRequestId());
                intent.putExtra("progId", selectedProgram.getProgId());
                context.startActivity(intent);
            }
        });
        viewHolder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                selectedProgram = (ProgramIntro) ProgramCache.programs.get(position);
                // The bitwise & evaluates both sides. A program with progFree 0 shows the account
                // prompt when hasAccess is false; any other combination proceeds to start it.
                if ((selectedProgram.getProgFree() == 0) & !hasAccess) {
                    showFreeDialog();
                    return;
                }
                localStore.setDefaultProgram(selectedProgram.getRequestId(), selectedProgram.getProgId());
                Intent intent = new Intent(context, TrainingCalendarActivity.class);
                // CLEAR_TASK together with NEW_TASK replaces the whole task, so the calendar
                // becomes the root activity and Back does not return to this list.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The transition override that follows casts context to MainActivity, so starting
                // a program requires that activity as host.
                context.startActivity(intent);
                ((MainActivity) context).overridePendingTransition(R.anim.transition_enter, R.anim.transition_exit);
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                selectedProgram = (ProgramIntro) ProgramCache.programs.get(position);
                // ProgramIntro stores the ids as strings; parseIntOrZero turns any unparsable id
                // into 0 before the delete.
                localStore.deleteProgram(parseIntOrZero(selectedProgram.getProgId()), parseIntOrZero(selectedProgram.getRequestId()));
                ProgramCache.programs.remove(position);
                // A full refresh rebinds every row, which also gives the click handlers their new
                // positions after the removal.
                notifyDataSetChanged();
                // When the last program is removed, the host is cast to MainActivity and asked to
                // rebuild the program tab.
                if (ProgramCache.programs.isEmpty()) {
                    ((MainActivity) context).reloadProgramTab();
                }
            }
        });
    }

    @Override 
    public ProgramViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ProgramViewHolder(LayoutInflater.from(context).inflate(R.layout.item_program, viewGroup, false));
    }

    /**
     * Integer.parseInt with a fallback: "12" gives 12, while "12a", "" or null throw
     * NumberFormatException and give 0.
     */
    public int parseIntOrZero(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override 
    public int getItemCount() {
        // Counts the shared cache, not a list held by the adapter.
        return ProgramCache.programs.size();
    }

    @Override 
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindProgram((ProgramViewHolder) viewHolder, position);
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView rateView;
        private TextView coachView;
        private TextView levelView;
        private TextView editDateView;
        private TextView dayCountView;
        private LinearLayout headerLayout;
        private LinearLayout openButton;
        private LinearLayout startButton;
        private LinearLayout deleteButton;

        public ProgramViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.program_title);
            rateView = view.findViewById(R.id.program_rate);
            coachView = view.findViewById(R.id.program_coach);
            levelView = view.findViewById(R.id.program_level);
            editDateView = view.findViewById(R.id.program_edit_date);
            dayCountView = view.findViewById(R.id.program_day_count);
            headerLayout = view.findViewById(R.id.program_header);
            openButton = view.findViewById(R.id.program_open);
            startButton = view.findViewById(R.id.program_start);
            deleteButton = view.findViewById(R.id.program_delete);
            // The title keeps its layout font; the other text views get the light font, which is
            // loaded from assets for each holder.
            Typeface lightFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
            Typeface.createFromAsset(context.getAssets(), "dsdigi.ttf");
            dayCountView.setTypeface(lightFont);
            rateView.setTypeface(lightFont);
            coachView.setTypeface(lightFont);
            levelView.setTypeface(lightFont);
            editDateView.setTypeface(lightFont);
        }
    }
}
