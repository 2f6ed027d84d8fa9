/*
 * Renders a chat list in which each Message becomes a bubble aligned to the left or the right
 * according to its direction field. Binding formats the body through TextFormatter and shows the
 * send date. It then sets layout direction, gravity, padding, background and text color together
 * for one side. Direction "1" selects the left-side look, and any other value selects the right
 * side.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import app.text.TextFormatter;
import ir.rensazo.gymShowAthlete.Model.Message;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    private List messages;
    private Context context;
    private Typeface typeface;

    public MessageAdapter(List messages1, Context context1) {
        messages = messages1;
        context = context1;
        // Loaded once per adapter and applied only to the date text of every holder.
        typeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView bodyText;
        private TextView dateText;
        private RelativeLayout bubble;
        private LinearLayout bubbleContainer;

        public MessageViewHolder(View v) {
            super(v);
            bodyText = (TextView) v.findViewById(R.id.messageBodyText);
            dateText = (TextView) v.findViewById(R.id.messageDateText);
            bubble = (RelativeLayout) v.findViewById(R.id.messageBubble);
            bubbleContainer = (LinearLayout) v.findViewById(R.id.messageBubbleContainer);
            dateText.setTypeface(typeface);
        }
    }

    public void bindMessage(final MessageViewHolder holder, final int position) {

        // The list holds raw objects, so each entry must be a Message or the cast throws.
        Message message = (Message) this.messages.get(position);
        holder.bodyText.setText(TextFormatter.format(message.getBody()));
        holder.dateText.setText(message.getSendDate());

        /* view from left - 1 */
        if (message.getDirection().equals("1")) {
            holder.bubble.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            holder.bubbleContainer.setGravity(Gravity.START);
            // Padding is given in pixels, on the same side as the alignment: the left edge in this
            // branch and the right edge in the other.
            holder.bubbleContainer.setPadding(60, 0, 0, 0);
            holder.bubble.setBackground(ContextCompat.getDrawable(context, R.drawable.message_left_background));
            holder.bodyText.setTextColor(context.getResources().getColor(R.color.defaultText));
        }

        /* view from right */
        else {
            holder.bubble.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            holder.bubbleContainer.setGravity(Gravity.END);
            holder.bubbleContainer.setPadding(0, 0, 60, 0);
            holder.bubble.setBackground(ContextCompat.getDrawable(context, R.drawable.message_right_background));
            holder.bodyText.setTextColor(context.getResources().getColor(R.color.messageRightText));
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
        MessageViewHolder mh = new MessageViewHolder(v);
        return mh;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the list, so callers must notify the adapter after changing
        // it.
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MessageViewHolder itemHolder = (MessageViewHolder) holder;
        bindMessage(itemHolder, position);
    }
}
