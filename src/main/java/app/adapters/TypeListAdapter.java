/*
 * Shows each Type in the list as a button labelled with its type name; rows have no click handling
 * here.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.Type;

import java.util.List;

public class TypeListAdapter extends RecyclerView.Adapter {
    private List types;

    private Context context;

    public class TypeViewHolder extends RecyclerView.ViewHolder {

        private Button typeButton;

        public TypeViewHolder(View itemView) {
            super(itemView);

            typeButton = itemView.findViewById(R.id.typeButton);
        }
    }

    public TypeListAdapter(List types, Context context) {
        this.types = types;
        this.context = context;
    }


    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates R.layout.message, which must contain a view with id typeButton.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message, parent, false);
        TypeViewHolder holder = new TypeViewHolder(view);

        return holder;
    }

    public void bindItem(TypeViewHolder holder, int position) {
        // Every entry in the list must be a Type, or this cast fails.
        Type type = (Type) types.get(position);

        holder.typeButton.setText(type.getTypeName());
    }


    @Override
    public int getItemCount() {
        return types.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns TypeViewHolder.
        TypeViewHolder holder1 = (TypeViewHolder) holder;

        bindItem(holder1, position);

    }


}
