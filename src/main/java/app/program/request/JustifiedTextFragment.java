/*
 * Inflates a layout holding a JustifiedTextView and keeps references to that view, the host
 * activity and its default display, adding no behaviour of its own. hostActivity is set in
 * onAttach and cleared in onDetach, and onCreateView reads it, so the view can only be created
 * while attached.
 */
package app.program.request;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import ir.rensazo.gymShowAthlete.R;

public class JustifiedTextFragment extends Fragment
{
    private Activity hostActivity;
    private View rootView;
    private Display display;
    private JustifiedTextView justifiedText;

    private int pendingFlag = 0;

    private int textMode = 1;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Only an Activity context is kept; any other context leaves hostActivity null.
        if (context instanceof Activity)
        {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.justified_text_uleft, container, false);
        display = hostActivity.getWindowManager().getDefaultDisplay();

        justifiedText = rootView.findViewById(R.id.txt_justified);

        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        hostActivity = null;
    }
}
