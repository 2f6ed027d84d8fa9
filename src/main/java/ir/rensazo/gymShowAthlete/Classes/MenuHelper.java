package ir.rensazo.gymShowAthlete.Classes;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.widget.ImageView;
import android.widget.PopupMenu;

import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGym_HealthActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGym_ProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGym_RequestActivity;
import ir.rensazo.gymShowAthlete.Activities.NewsActivity;
import ir.rensazo.gymShowAthlete.R;

/**
 * The menu of the old home screen, under its menu button: the user's profile, health records,
 * program requests, programs and the news. The button gets its menu icon back when the menu
 * closes.
 */
public class MenuHelper {

    public void showMenu(final Activity activity, Display display, final ImageView menuButton) {
        PopupMenu menu = new PopupMenu(activity, menuButton);
        // The order here must match main_menu_items: each menu item's id is its index into
        // screens.
        final Class<?>[] screens = {Athlete_ProfileActivity.class, MyGym_HealthActivity.class,
                MyGym_RequestActivity.class, MyGym_ProgramActivity.class, NewsActivity.class};
        String[] titles = activity.getResources().getStringArray(R.array.main_menu_items);
        // Stops at the shorter of the two arrays, so a title without a screen, or a screen without
        // a title, is left out.
        for (int i = 0; i < screens.length && i < titles.length; i++)
            menu.getMenu().add(0, i, i, titles[i]);
        menu.setOnMenuItemClickListener(item -> {
            activity.startActivity(new Intent(activity, screens[item.getItemId()]));
            return true;
        });
        // Dismiss also follows an item tap, so the icon comes back either way.
        menu.setOnDismissListener(popup -> menuButton.setImageResource(R.drawable.ic_menu));
        menu.show();
    }
}
